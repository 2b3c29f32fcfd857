/*
 * Carries a requested clan name from client to server. On the server's work queue the handler
 * creates a clan led by the sender, using a random UUID string as its id. It then adds the sender
 * as the first member and syncs the clan's member list.
 */
package net.selbevia.zaysking.network.packets.server;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.network.ClanNetworkHelper;

public class CCreateClanPacket {
    private final String clanName;

    public CCreateClanPacket(String clanName) {
        this.clanName = clanName;
    }

    public static void encode(CCreateClanPacket msg, FriendlyByteBuf buf) {
        // The wire limit of 32 characters is looser than the 16 the handler accepts, so longer
        // names still decode and are rejected afterwards.
        buf.m_130072_(msg.clanName, 32);
    }

    public static CCreateClanPacket decode(FriendlyByteBuf buf) {
        return new CCreateClanPacket(buf.m_130136_(32));
    }

    public static void handle(CCreateClanPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;

            String name = msg.clanName.trim();
            if (name.isEmpty()) return;
            // Checks run on the trimmed name, e.g. "  Wolves  " becomes "Wolves" (6 characters)
            // and passes. Every refusal here is silent.
            if (name.length() > 16) return;
            ClanWorldData worldData = ClanWorldData.get(sender.m_284548_());
            if (worldData.hasClan(sender.m_20148_())) return;

            String clanId = UUID.randomUUID().toString();
            Clan clan = worldData.createClan(clanId, name, sender.m_20148_());
            if (clan == null) return;

            clan.addMember(sender.m_20148_(), sender.m_7755_().getString());
            ClanNetworkHelper.syncClanMembers(sender.m_284548_(), clan);
        });

        context.setPacketHandled(true);
    }
}
