/*
 * Server-side handler for a clan leader's request to claim the chunk they are standing in, capped
 * at MAX_CLAIMED_CHUNKS per clan. The empty packet only triggers the work. On the server's work
 * queue the handler checks clan membership, then leadership, then the cap, and asks ClanWorldData
 * to record the claim. After a successful claim it creates a matching ability protection and
 * resyncs the clan's members. Every refusal except a missing sender or clan is reported to the
 * player in red.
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

public class CClaimChunkPacket {
    /**
     * Checked before claiming, so a clan can hold at most 50 chunks. At 49 a claim goes through
     * and reports (50/50); at 50 it is refused.
     */
    private static final int MAX_CLAIMED_CHUNKS = 50;

    public static void encode(CClaimChunkPacket msg, FriendlyByteBuf buf) {}

    public static CClaimChunkPacket decode(FriendlyByteBuf buf) {
        return new CClaimChunkPacket();
    }

    public static void handle(CClaimChunkPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();

        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            ClanWorldData data = ClanWorldData.get(level);
            Clan clan = data.getClanOf(player.m_20148_());
            // A player without a clan gets no reply at all.
            if (clan == null) return;

            if (!clan.getLeader().equals(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("Only the clan leader can claim chunks.").m_130940_(ChatFormatting.RED));
                return;
            }

            // The chunk containing the player's current block position, e.g. a block x of 37 lands
            // in chunk x 2 (37 >> 4).
            ChunkPos chunk = new ChunkPos(player.m_20183_());

            if (clan.getClaimedChunks().size() >= MAX_CLAIMED_CHUNKS) {
                player.m_213846_(Component.m_237113_("Your clan has reached the max claim limit of " + MAX_CLAIMED_CHUNKS + " chunks.").m_130940_(ChatFormatting.RED));
                return;
            }

            boolean success = data.claimChunk(clan, chunk.f_45578_, chunk.f_45579_);
            if (success) {
                // Protection is created only after the claim has been recorded, so a refused claim
                // never adds one.
                ClanAbilityProtectionBridge.createProtection(level, clan, chunk);

                player.m_213846_(
                        Component.m_237113_("Chunk claimed for clan ").m_130940_(ChatFormatting.GREEN)
                                .m_7220_(Component.m_237113_(clan.getName()).m_130940_(ChatFormatting.GOLD))
                                .m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.GREEN))
                                .m_7220_(Component.m_237113_("(" + clan.getClaimedChunks().size() + "/" + MAX_CLAIMED_CHUNKS + ")")
                                        .m_130940_(ChatFormatting.GRAY))
                );
                ClanNetworkHelper.syncClanMembers(level, clan);
            } else {
                player.m_213846_(Component.m_237113_("This chunk is already claimed.").m_130940_(ChatFormatting.RED));
            }
        });

        context.setPacketHandled(true);
    }
}
