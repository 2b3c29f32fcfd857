/*
 * Keeps each player's bounty in the server's BountySavedData and pushes every change out to
 * clients. The mutators work either on an online player or on a bare id. The online variants also
 * store the player's current name and send that player a personal BountySyncPacket; every mutator
 * then broadcasts the whole leaderboard to all clients. Forge event handlers move a quarter of a
 * victim's bounty to the killer on player kills, carry the bounty across death clones, and resync
 * on login and respawn. Read helpers return a single amount, a rank, a copy of the map, and sorted
 * or formatted top lists.
 */
package net.selbevia.zaysking.events.bounty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.selbevia.zaysking.network.FexrNetwork;
import net.selbevia.zaysking.network.packets.BountyLeaderboardSyncPacket;
import net.selbevia.zaysking.network.packets.BountySyncPacket;

@Mod.EventBusSubscriber(modid = "zaysking")
public class BountyTracker {

    /**
     * Resolves the stored bounty data for a server; with a null server it returns a new
     * BountySavedData instead of the instance from BountySavedData.get, so nothing written to it
     * lands in that server's data.
     */
    private static BountySavedData data(MinecraftServer server) {

        if (server == null) {
            return new BountySavedData();
        }

        return BountySavedData.get(server);
    }

    // =========================
    // GETTERS
    // =========================

    public static double getBounty(Player player) {

        // A null player, or a player with no server, reads as 0 rather than throwing.
        if (player == null) {
            return 0;
        }

        MinecraftServer server =
                player.m_20194_();

        if (server == null) {
            return 0;
        }

        // Looks up by the id from m_20148_, the same key the offline variants take, so online and
        // offline reads see one value.
        return data(server)
                .get(player.m_20148_());
    }

    /**
     * Reads a bounty by id alone, for players who may not be online; a null server or null id
     * gives 0.
     */
    public static double getBountyOffline(
            MinecraftServer server,
            UUID uuid
    ) {

        if (server == null || uuid == null) {
            return 0;
        }

        return data(server).get(uuid);
    }

    // =========================
    // SETTERS
    // =========================

    public static void setBounty(
            Player player,
            double amount
    ) {

        if (player == null) {
            return;
        }

        MinecraftServer server =
                player.m_20194_();

        if (server == null) {
            return;
        }

        BountySavedData d =
                data(server);

        // The amount is written first because sync reads it back through getBounty; the name is
        // stored so leaderboard entries keep a label after the player leaves.
        d.set(player.m_20148_(), amount);
        d.setName(player.m_20148_(), player.m_7755_().getString());

        sync(player);

        broadcastLeaderboardNow(server);
    }

    /**
     * Changes only the stored amount: there is no name update and no personal sync packet, only
     * the leaderboard broadcast.
     */
    public static void setBountyOffline(
            MinecraftServer server,
            UUID uuid,
            double amount
    ) {

        if (server == null || uuid == null) {
            return;
        }

        BountySavedData d =
                data(server);

        d.set(uuid, amount);

        broadcastLeaderboardNow(server);
    }

    // =========================
    // ADD
    // =========================

    public static void addBounty(
            Player player,
            double amount
    ) {

        if (player == null) {
            return;
        }

        MinecraftServer server =
                player.m_20194_();

        if (server == null) {
            return;
        }

        BountySavedData d =
                data(server);

        // Follows the same order as setBounty: change the amount, refresh the name, sync the
        // player, then broadcast.
        d.add(player.m_20148_(), amount);
        d.setName(player.m_20148_(), player.m_7755_().getString());

        sync(player);

        broadcastLeaderboardNow(server);
    }

    public static void addBountyOffline(
            MinecraftServer server,
            UUID uuid,
            double amount
    ) {

        if (server == null || uuid == null) {
            return;
        }

        BountySavedData d =
                data(server);

        d.add(uuid, amount);

        broadcastLeaderboardNow(server);
    }

    // =========================
    // REMOVE
    // =========================

    public static void removeBounty(
            Player player,
            double amount
    ) {

        if (player == null) {
            return;
        }

        MinecraftServer server =
                player.m_20194_();

        if (server == null) {
            return;
        }

        BountySavedData d =
                data(server);

        // How remove treats the amount is up to BountySavedData; this method only records the name
        // and pushes the result out.
        d.remove(player.m_20148_(), amount);
        d.setName(player.m_20148_(), player.m_7755_().getString());

        sync(player);

        broadcastLeaderboardNow(server);
    }

    /**
     * Offline counterpart of removeBounty, with the same limits as setBountyOffline.
     */
    public static void removeBountyOffline(
            MinecraftServer server,
            UUID uuid,
            double amount
    ) {

        if (server == null || uuid == null) {
            return;
        }

        BountySavedData d =
                data(server);

        d.remove(uuid, amount);

        broadcastLeaderboardNow(server);
    }

    // =========================
    // DEATH EVENT
    // =========================

    public static void stealBounty(
            ServerPlayer killer,
            ServerPlayer victim
    ) {

        if (killer == null || victim == null) {
            return;
        }

        // Both players must be non-null; the server comes from the killer.
        MinecraftServer server =
                killer.m_20194_();

        if (server == null) {
            return;
        }

        BountySavedData d =
                data(server);

        double victimBounty =
                d.get(victim.m_20148_());

        // A victim with no positive bounty loses nothing, and no messages, syncs or broadcasts are
        // sent.
        if (victimBounty <= 0) {
            return;
        }

        // The killer takes a quarter of the victim's current bounty; for example, 10,000 gives
        // 2,500, which is removed from the victim and added to the killer.
        double stolen =
                victimBounty * 0.25;

        d.remove(victim.m_20148_(), stolen);
        d.add(killer.m_20148_(), stolen);
        // Both names are refreshed so the leaderboard labels match the current players.
        d.setName(killer.m_20148_(), killer.m_7755_().getString());
        d.setName(victim.m_20148_(), victim.m_7755_().getString());

        // The amount is cast to long before formatting, so the fraction is dropped and the digits
        // are grouped by the default locale; for example, 2500.75 shows as 2,500.
        killer.m_5661_(
                Component.m_237113_(
                        "§cYou stole §6"
                                + String.format(
                                "%,d",
                                (long) stolen
                        )
                                + "§c bounty from "
                                + victim.m_7755_().getString()
                                + "!"
                ),
                true
        );

        victim.m_5661_(
                Component.m_237113_(
                        "§cYou lost §6"
                                + String.format(
                                "%,d",
                                (long) stolen
                        )
                                + "§c bounty!"
                ),
                true
        );

        // Both players receive their new values before the leaderboard goes to everyone.
        sync(killer);
        sync(victim);

        broadcastLeaderboardNow(server);
    }

    @SubscribeEvent
    public static void onPlayerKill(
            LivingDeathEvent event
    ) {

        // Only deaths whose source entity from m_7639_ is a ServerPlayer count; any other source
        // entity, or none, ends here.
        if (!(event.getSource().m_7639_()
                instanceof ServerPlayer killer)) {
            return;
        }

        if (!(event.getEntity()
                instanceof ServerPlayer victim)) {
            return;
        }

        // Self-kills are skipped, so the same id is never drained and refilled.
        if (killer == victim) {
            return;
        }

        stealBounty(killer, victim);
    }

    // =========================
    // JOIN
    // =========================

    @SubscribeEvent
    public static void onPlayerJoin(
            PlayerEvent.PlayerLoggedInEvent event
    ) {

        if (!(event.getEntity()
                instanceof ServerPlayer player)) {
            return;
        }

        MinecraftServer server =
                player.m_20194_();

        if (server == null) {
            return;
        }

        BountySavedData d =
                data(server);

        // Only the name is recorded on login; no amount is written.
        d.setName(player.m_20148_(), player.m_7755_().getString());

        sync(player);

        // Tab visuals are rebuilt and sent to all clients at once, so the joining player receives
        // them too.
        ServerTabVisualTicker.requestImmediateSync();

        broadcastLeaderboardNow(server);
    }

    // =========================
    // RESPAWN
    // =========================

    @SubscribeEvent
    public static void onPlayerRespawn(
            PlayerEvent.PlayerRespawnEvent event
    ) {

        if (!(event.getEntity()
                instanceof ServerPlayer player)) {
            return;
        }

        MinecraftServer server =
                player.m_20194_();

        if (server == null) {
            return;
        }

        // Respawn changes no data; it only resends the player's value and both broadcasts.
        sync(player);

        broadcastLeaderboardNow(server);
        ServerTabVisualTicker.requestImmediateSync();
    }

    // =========================
    // CLONE
    // =========================

    @SubscribeEvent
    public static void onClone(
            PlayerEvent.Clone event
    ) {

        // Non-death clones are ignored.
        if (!event.isWasDeath()) {
            return;
        }

        Player oldP =
                event.getOriginal();

        Player newP =
                event.getEntity();

        MinecraftServer server =
                newP.m_20194_();

        if (server == null) {
            return;
        }

        BountySavedData d =
                data(server);

        // The value is read under the original entity's id and written under the new entity's id,
        // so it follows even if the two ids differ.
        double oldVal =
                d.get(oldP.m_20148_());

        d.set(newP.m_20148_(), oldVal);
        d.setName(newP.m_20148_(), newP.m_7755_().getString());

        sync(newP);

        broadcastLeaderboardNow(server);
    }

    // =========================
    // RANK
    // =========================

    public static int getRank(
            UUID uuid,
            MinecraftServer server
    ) {

        // A null server and an id with no entry both report rank 1, the same as the top player.
        if (server == null) {
            return 1;
        }

        Map<UUID, Double> map =
                data(server).getMap();

        if (!map.containsKey(uuid)) {
            return 1;
        }

        // Entries are sorted highest first, and the sort is stable, so equal bounties keep the
        // map's iteration order; for example, A=500, B=900, C=300 gives A rank 2.
        List<Map.Entry<UUID, Double>> sorted =
                map.entrySet()
                        .stream()
                        .sorted(
                                Map.Entry.<UUID, Double>comparingByValue(
                                        Comparator.reverseOrder()
                                )
                        )
                        .toList();

        int rank = 1;

        for (Map.Entry<UUID, Double> e : sorted) {

            if (e.getKey().equals(uuid)) {
                return rank;
            }

            rank++;
        }

        return rank;
    }

    // =========================
    // SYNC
    // =========================

    public static void sync(Player player) {

        // Only server-side players with a server get a packet; the value sent is read back through
        // getBounty.
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }

        if (sp.m_20194_() == null) {
            return;
        }

        // This goes to this one player, while the leaderboard goes to all clients.
        FexrNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> sp),
                new BountySyncPacket(
                        getBounty(player)
                )
        );
    }

    // =========================
    // LEADERBOARD
    // =========================

    public static void broadcastLeaderboardNow(MinecraftServer server) {

        if (server == null) {
            return;
        }

        BountySavedData d = data(server);
        // Both maps are copied so the packet holds its own snapshot; the names of online players
        // then overwrite the stored names, so current names win.
        Map<UUID, Double> bounties = new HashMap<>(d.getMap());
        Map<UUID, String> names = new HashMap<>(d.getNameMap());

        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            names.put(online.m_20148_(), online.m_7755_().getString());
        }

        FexrNetwork.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new BountyLeaderboardSyncPacket(bounties, names)
        );
    }

    /**
     * Returns a copy that callers may change without touching the stored data; a null server gives
     * an empty map.
     */
    public static Map<UUID, Double> getMap(MinecraftServer server) {

        if (server == null) {
            return new HashMap<>();
        }

        return new HashMap<>(
                data(server).getMap()
        );
    }

    /**
     * Uses the same descending order as getRank, cut to limit entries; a limit of zero gives an
     * empty list, and a negative limit makes Stream.limit throw IllegalArgumentException.
     */
    public static List<Map.Entry<UUID, Double>> getTop(
            int limit,
            MinecraftServer server
    ) {

        if (server == null) {
            return List.of();
        }

        return data(server).getMap()
                .entrySet()
                .stream()
                .sorted(
                        Map.Entry.<UUID, Double>comparingByValue(
                                Comparator.reverseOrder()
                        )
                )
                .limit(limit)
                .toList();
    }

    public static List<Component> getFormattedTop(
            ServerPlayer viewer,
            int limit
    ) {

        // With no viewer or no server, the list is empty, with no header or footer.
        if (viewer == null || viewer.m_20194_() == null) {
            return List.of();
        }

        MinecraftServer server =
                viewer.m_20194_();

        BountySavedData d =
                data(server);

        // The result is a header, one line per entry and a footer, so it holds at most limit + 2
        // components.
        List<Map.Entry<UUID, Double>> top =
                getTop(limit, server);

        List<Component> lines =
                new ArrayList<>();

        lines.add(
                Component.m_237113_("§6===== Bounty Leaderboard =====")
        );

        int rank = 1;

        for (Map.Entry<UUID, Double> entry : top) {

            UUID uuid =
                    entry.getKey();

            double amount =
                    entry.getValue();

            String name =
                    d.getName(uuid);

            // Each line reads like "1. Name - 12,345": the rank is counted here, the name comes
            // from the saved names, and the amount is truncated to a whole number.
            lines.add(
                    Component.m_237113_(
                            "§e"
                                    + rank
                                    + ". §b"
                                    + name
                                    + " §f- §6"
                                    + String.format(
                                    "%,d",
                                    (long) amount
                            )
                    )
            );

            rank++;
        }

        lines.add(
                Component.m_237113_("§6=============================")
        );

        return lines;
    }
}
