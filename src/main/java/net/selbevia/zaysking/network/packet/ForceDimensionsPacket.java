/*
 * Carries an entity id from server to client, and on the client refreshes the dimensions of that
 * entity if it is a living entity in the current client level. encode and decode use a matching
 * pair of buffer calls, so the id read back is the id written.
 */
package net.selbevia.zaysking.network.packet;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class ForceDimensionsPacket {
    private final int entityId;

    public ForceDimensionsPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(ForceDimensionsPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
    }

    public static ForceDimensionsPacket decode(FriendlyByteBuf buf) {
        return new ForceDimensionsPacket(buf.m_130242_());
    }

    public static void handle(ForceDimensionsPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // When received on the server, the packet is acknowledged and ignored, so the handler
        // never reaches client-only classes there.
        if (!ctx.getDirection().getReceptionSide().isClient()) {
            ctx.setPacketHandled(true);
            return;
        }
        ctx.enqueueWork(() -> {
            final Minecraft mc = Minecraft.m_91087_();
            // With no client level loaded there is no entity to look up.
            if (mc.f_91073_ == null) return;
            final var e = mc.f_91073_.m_6815_(msg.entityId);
            // Unknown ids and entities that are not living are ignored.
            if (e instanceof LivingEntity le) {
                // Refresh right away and once more through the client executor.
                le.m_6210_();
                mc.execute(le::m_6210_);
            }
        });
        ctx.setPacketHandled(true);
    }
}
