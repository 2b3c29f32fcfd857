/*
 * Server-side handler for a client's request to join a clan that invited it. The packet carries no
 * data, so encode writes nothing and decode builds an empty instance. On the server's work queue
 * the handler finds the first clan holding an invite for the sender, swaps that invite for
 * membership, and pushes the new state to the joiner and to the clan's members.
 */
package net.selbevia.zaysking.network.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.network.ClanNetworkHelper;

public class CAcceptClanInvitePacket {
    public static void encode(CAcceptClanInvitePacket msg, FriendlyByteBuf buf) {}

    public static CAcceptClanInvitePacket decode(FriendlyByteBuf buf) {
        return new CAcceptClanInvitePacket();
    }

    public static void handle(CAcceptClanInvitePacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            ClanWorldData data = ClanWorldData.get(player.m_284548_());
            // Players already in a clan are ignored, so accepting can never give anyone a second
            // clan.
            if (data.hasClan(player.m_20148_())) return;

            for (Clan clan : data.getAllClans()) {
                if (clan.hasInvite(player.m_20148_())) {
                    clan.removeInvite(player.m_20148_());
                    data.addMember(clan, player.m_20148_(), player.m_7755_().getString());

                    data.m_77762_();
                    ClanNetworkHelper.syncPlayer(player);
                    ClanNetworkHelper.syncClanMembers(player.m_284548_(), clan);
                    break;
                }
            }
        });

        context.setPacketHandled(true);
    }
}
