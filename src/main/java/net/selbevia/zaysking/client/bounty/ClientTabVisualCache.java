/*
 * Client-side map from player id to tab visuals, replaced whole on each update. get gives null for
 * unknown ids, and isReady is true once the map holds any entry.
 */
package net.selbevia.zaysking.client.bounty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selbevia.zaysking.network.data.TabVisualData;

public final class ClientTabVisualCache {

    public static final Map<UUID, TabVisualData> DATA = new HashMap<>();

    public static void update(Map<UUID, TabVisualData> data) {
        DATA.clear();
        DATA.putAll(data);
    }

    public static TabVisualData get(UUID uuid) {
        return DATA.get(uuid);
    }

    public static boolean isReady() {
        return !DATA.isEmpty();
    }
}
