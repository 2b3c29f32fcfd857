/*
 * Lets a clan leader remove a member by UUID, which is all the packet carries. On the server's
 * work queue the handler checks that the sender leads a clan and drops the target from it through
 * ClanWorldData. It then resyncs the removed player, when found, and the clan's member list.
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

public class CKickClanMemberPacket {
    private final UUID target;

    public CKickClanMemberPacket(UUID target) {
        this.target = target;
    }

    public static void encode(CKickClanMemberPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.target);
    }

    public static CKickClanMemberPacket decode(FriendlyByteBuf buf) {
        return new CKickClanMemberPacket(buf.m_130259_());
    }

    public static void handle(CKickClanMemberPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            ClanWorldData world = ClanWorldData.get(sender.m_284548_());
            Clan clan = world.getClanOf(sender.m_20148_());
            if (clan == null) return;
            // Non-leaders are ignored silently.
            if (!clan.getLeader().equals(sender.m_20148_())) return;
            // UUIDs outside the sender's clan are ignored, so a leader cannot remove players from
            // another clan, nor themselves.
            if (!clan.isMember(msg.target) || msg.target.equals(clan.getLeader())) return;

            world.removeMember(clan, msg.target);
            world.m_77762_();

            // When no player comes back for the UUID, only the saved data changes and nothing is
            // sent to the removed player.
            ServerPlayer kicked = sender.f_8924_.m_6846_().m_11259_(msg.target);
            if (kicked != null) {
                ClanNetworkHelper.syncPlayer(kicked);
            }

            ClanNetworkHelper.syncClanMembers(sender.m_284548_(), clan);
        });

        ctx.get().setPacketHandled(true);
    }
}
