/*
 * Handles a player's request to leave their clan, with two paths chosen by whether the sender is
 * the leader. A plain member is removed and resynced. A leader's leave unclaims every chunk the
 * clan holds, removing ability protection where a label existed. It then removes every member and
 * resyncs each one who is online. In both cases the clan's member list is synced at the end.
 */
package net.selbevia.zaysking.network.packets.server;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.integrations.ClanAbilityProtectionBridge;
import net.selbevia.zaysking.network.ClanNetworkHelper;

public class CLeaveClanPacket {
    public static void encode(CLeaveClanPacket msg, FriendlyByteBuf buf) {}

    public static CLeaveClanPacket decode(FriendlyByteBuf buf) {
        return new CLeaveClanPacket();
    }

    public static void handle(CLeaveClanPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            ServerLevel level = sender.m_284548_();
            ClanWorldData world = ClanWorldData.get(level);
            Clan clan = world.getClanOf(sender.m_20148_());
            if (clan == null) return;

            boolean isLeader = clan.getLeader().equals(sender.m_20148_());

            if (isLeader) {
                // Iterates a copy, since unclaimChunk may change the clan's claimed set while the
                // loop runs. Each long is a packed chunk position.
                for (Long chunkLong : new ArrayList<>(clan.getClaimedChunks())) {
                    ChunkPos chunk = new ChunkPos(chunkLong);
                    // The label is read before unclaiming. Protection is removed only when the
                    // unclaim succeeded and a label was present.
                    String label = world.getChunkProtectionLabel(chunk);
                    boolean success = world.unclaimChunk(clan, chunk.f_45578_, chunk.f_45579_);
                    if (success && label != null) {
                        ClanAbilityProtectionBridge.removeProtection(level, chunk);
                    }
                }
                // Also iterates a copy, because removeMember changes the member map being walked.
                for (UUID member : new ArrayList<>(clan.getMembers().keySet())) {
                    world.removeMember(clan, member);
                    ServerPlayer player = sender.f_8924_.m_6846_().m_11259_(member);
                    if (player != null) {
                        ClanNetworkHelper.syncPlayer(player);
                    }
                }
            } else {
                world.removeMember(clan, sender.m_20148_());
                ClanNetworkHelper.syncPlayer(sender);
            }

            ClanNetworkHelper.syncClanMembers(level, clan);
        });

        ctx.get().setPacketHandled(true);
    }
}
