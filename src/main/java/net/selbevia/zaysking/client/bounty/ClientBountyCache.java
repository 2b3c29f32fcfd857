/*
 * Static client-side store of bounties, ranks, names and stat snapshots. update and updateNames
 * replace their maps whole, and clear wipes everything. Getters return defaults for unknown ids:
 * 0.0 bounty, "Unknown" name, rank -1, null stats. getAllBounties and getAllNames hand out the
 * live maps, so changes callers make alter the cache.
 */
package net.selbevia.zaysking.client.bounty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selbevia.zaysking.events.bounty.StatsSnapshot;

public class ClientBountyCache {

    public static final Map<UUID, Double> BOUNTIES = new HashMap<>();
    private static final Map<UUID, String> NAME_MAP = new HashMap<>();
    public static final Map<UUID, Integer> RANKS = new HashMap<>();
    public static final Map<UUID, StatsSnapshot> STATS = new HashMap<>();

    public static double SELF_BOUNTY = 0;

    public static void clear() {
        BOUNTIES.clear();
        RANKS.clear();
        STATS.clear();
        NAME_MAP.clear();
        SELF_BOUNTY = 0;
    }

    /**
     * Ranks every entry by bounty, highest first, numbering from 1 through the growing size of
     * RANKS. Unlike BountyTitleResolver, it ignores faction and keeps zero bounties. Example: A
     * 500, B 300, C 100 give A 1, B 2, C 3.
     */
    public static void update(Map<UUID, Double> data) {
        BOUNTIES.clear();
        BOUNTIES.putAll(data);
        RANKS.clear();
        data.entrySet().stream()
                .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
                .forEachOrdered(e -> RANKS.put(e.getKey(), RANKS.size() + 1));
    }

    public static void updateSelf(UUID self, double bounty) {
        SELF_BOUNTY = bounty;

        if (self != null) {
            BOUNTIES.put(self, bounty);
            // A copy is passed because update clears BOUNTIES before copying its argument; passing
            // BOUNTIES itself would empty it. With a null id only SELF_BOUNTY changes.
            update(new HashMap<>(BOUNTIES));
        }
    }

    public static double get(UUID id) {
        return BOUNTIES.getOrDefault(id, 0.0);
    }

    public static void updateNames(Map<UUID, String> data) {
        NAME_MAP.clear();
        NAME_MAP.putAll(data);
    }

    public static String getName(UUID id) {
        return NAME_MAP.getOrDefault(id, "Unknown");
    }

    public static boolean isReady() {
        return !BOUNTIES.isEmpty() || !STATS.isEmpty() || SELF_BOUNTY > 0;
    }

    public static Map<UUID, Double> getAllBounties() {
        return BOUNTIES;
    }

    public static Map<UUID, String> getAllNames() {
        return NAME_MAP;
    }

    public static int getRank(UUID id) {
        return RANKS.getOrDefault(id, -1);
    }

    public static StatsSnapshot getStats(UUID id) {
        return STATS.get(id);
    }

}
