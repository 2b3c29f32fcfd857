/*
 * Sends a single bounty value to the client: encode writes one double, decode reads it back, and
 * handle queues the client handler on the main thread.
 */
package net.selbevia.zaysking.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.client.network.ClientPacketHandlers;

public class BountySyncPacket {
    private final double bounty;

    public BountySyncPacket(double bounty) {
        this.bounty = bounty;
    }

    public double getBounty() {
        return bounty;
    }

    public static void encode(BountySyncPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.bounty);
    }

    public static BountySyncPacket decode(FriendlyByteBuf buf) {
        return new BountySyncPacket(buf.readDouble());
    }

    /**
     * The packet is marked handled as soon as the work is queued, before the client handler has
     * actually run.
     */
    public static void handle(BountySyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handleBountySync(msg)));
        ctx.setPacketHandled(true);
    }
}
