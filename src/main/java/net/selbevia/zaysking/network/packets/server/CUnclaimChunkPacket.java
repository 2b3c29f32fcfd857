/*
 * Handles a leader's request to give up the chunk they stand in. On the server's work queue it
 * checks clan membership and leadership, then reads the chunk's protection label. It asks
 * ClanWorldData to unclaim the chunk for this clan. On success it removes the ability protection
 * when a label was present and resyncs the clan's members. Every refusal after the clan check is
 * reported to the player.
 */
package net.selbevia.zaysking.network.packets.server;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.integrations.ClanAbilityProtectionBridge;
import net.selbevia.zaysking.network.ClanNetworkHelper;

public class CUnclaimChunkPacket {
    public static void encode(CUnclaimChunkPacket msg, FriendlyByteBuf buf) {}

    public static CUnclaimChunkPacket decode(FriendlyByteBuf buf) {
        return new CUnclaimChunkPacket();
    }

    public static void handle(CUnclaimChunkPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            ClanWorldData data = ClanWorldData.get(level);
            Clan clan = data.getClanOf(player.m_20148_());
            // Players with no clan get no reply.
            if (clan == null) return;

            if (!clan.getLeader().equals(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("Only the clan leader can unclaim chunks.").m_130940_(ChatFormatting.RED));
                return;
            }

            ChunkPos chunk = new ChunkPos(player.m_20183_());
            // Read before unclaimChunk runs, so the check below sees the chunk's state from before
            // the claim was dropped.
            String label = data.getChunkProtectionLabel(chunk);
            boolean success = data.unclaimChunk(clan, chunk.f_45578_, chunk.f_45579_);
            if (success) {
                if (label != null) {
                    ClanAbilityProtectionBridge.removeProtection(level, chunk);
                }
                player.m_213846_(Component.m_237113_("Chunk unclaimed.").m_130940_(ChatFormatting.YELLOW));
                ClanNetworkHelper.syncClanMembers(level, clan);
            } else {
                // Any false result from unclaimChunk gets this single reply.
                player.m_213846_(Component.m_237113_("Your clan does not own this chunk.").m_130940_(ChatFormatting.RED));
            }
        });

        context.setPacketHandled(true);
    }
}
