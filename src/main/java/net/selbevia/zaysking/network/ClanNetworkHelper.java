/*
 * Pushes clan state to clients. syncPlayer reads the player's clan and pending-invite flag from
 * ClanWorldData and sends one SClanSyncPacket to that player only. syncClanMembers repeats this
 * for each member whose UUID matches an online player.
 */
package net.selbevia.zaysking.network;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.network.packets.client.SClanSyncPacket;

public class ClanNetworkHelper {

    public static void syncPlayer(ServerPlayer player) {
        ClanWorldData data = ClanWorldData.get(player.m_284548_());
        Clan clan = data.getClanOf(player.m_20148_());
        boolean hasInvite = data.hasInvite(player.m_20148_());

        // clan is passed as returned and may be null for a player with no clan.
        FexrNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new SClanSyncPacket(clan, hasInvite));
    }

    public static void syncClanMembers(ServerLevel level, Clan clan) {
        for (UUID uuid : clan.getMembers().keySet()) {
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(uuid);
            // Members who are offline are skipped and receive no update.
            if (p != null) {
                syncPlayer(p);
            }
        }
    }
}
