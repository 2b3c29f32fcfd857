/*
 * Handles a client request, with no payload, to start a war against the clan that owns the chunk
 * the sender is standing in. On the main thread it checks, in order, that the sender is in a clan,
 * leads it, stands in another clan's chunk, that both clans have a member online, and that no
 * cooldown is running. Each failed check messages the sender and stops. On success it announces
 * the war to every player and resyncs both clans' members.
 */
package net.selbevia.zaysking.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.network.ClanNetworkHelper;

public class CStartClanWarPacket {

    /**
     * Nothing is written because the request is fully defined by who sends it and where they
     * stand.
     */
    public static void encode(CStartClanWarPacket msg, FriendlyByteBuf buf) {}
    public static CStartClanWarPacket decode(FriendlyByteBuf buf) { return new CStartClanWarPacket(); }

    public static void handle(CStartClanWarPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            ClanWorldData data = ClanWorldData.get(level);
            Clan attackerClan = data.getClanOf(player.m_20148_());

            if (attackerClan == null) {
                player.m_5661_(Component.m_237113_("§cYou are not in a clan."), true);
                return;
            }

            if (!attackerClan.getLeader().equals(player.m_20148_())) {
                player.m_5661_(Component.m_237113_("§cOnly the clan leader can start a war."), true);
                return;
            }

            // Territory is chosen by the sender's current chunk, passed to getClanByChunk as
            // separate chunk x and z values.
            ChunkPos pos = player.m_146902_();
            Clan defenderClan = data.getClanByChunk(pos.f_45578_, pos.f_45579_);

            if (defenderClan == null) {
                player.m_5661_(Component.m_237113_("§cYou must be standing in another clan's territory."), true);
                return;
            }

            if (defenderClan.getId().equals(attackerClan.getId())) {
                player.m_5661_(Component.m_237113_("§cYou cannot start a war in your own territory."), true);
                return;
            }

            if (!data.hasOnlineMember(attackerClan, player.f_8924_) || !data.hasOnlineMember(defenderClan, player.f_8924_)) {
                player.m_5661_(Component.m_237113_("§cWar requires at least one member from each clan online."), true);
                return;
            }

            // The cooldown is in milliseconds: 5,400,000 becomes 90 minutes and then "1h 30m", and
            // leftover seconds are dropped, so 59,999 shows "0h 0m".
            long cooldownLeft = data.getWarCooldownLeft(attackerClan, defenderClan);
            if (cooldownLeft > 0) {
                long mins = cooldownLeft / (1000 * 60);
                long hrs = mins / 60;
                mins = mins % 60;
                player.m_5661_(Component.m_237113_("§cWar cooldown active: " + hrs + "h " + mins + "m left."), true);
                return;
            }

            // startWar can still refuse after all checks above, and that case gets only a generic
            // message.
            boolean started = data.startWar(attackerClan, defenderClan, player.f_8924_);
            if (started) {
                // Sent to every online player, and the "2 hours" wording is fixed text rather than
                // read from the war data.
                player.f_8924_.m_6846_().m_240416_(
                    Component.m_237113_("§4WAR STARTED: §c" + attackerClan.getName() + " §7vs §c" + defenderClan.getName() + " §7for 2 hours!"), false
                );
                
                // Both clans are resynced so that members of either side receive the new state.
                ClanNetworkHelper.syncClanMembers(player.m_284548_(), attackerClan);
                ClanNetworkHelper.syncClanMembers(player.m_284548_(), defenderClan);
            } else {
                player.m_5661_(Component.m_237113_("§cCould not start war."), true);
            }
        });
        // Marked handled at once, while the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
