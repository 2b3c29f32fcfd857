/*
 * Builds tab-list titles and colours for every player with a positive bounty, and sends them with
 * their faction snapshots to all clients in one TabVisualSyncPacket. An online player gets a fresh
 * snapshot from the stats capability, which is also stored for later use. An offline player falls
 * back to the stored snapshot, and a player with neither is left out.
 */
package net.selbevia.zaysking.events.bounty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.selbevia.zaysking.client.bounty.BountyTitleResolver;
import net.selbevia.zaysking.network.FexrNetwork;
import net.selbevia.zaysking.network.data.TabVisualData;
import net.selbevia.zaysking.network.packets.TabVisualSyncPacket;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class ServerTabVisualBuilder {

    public static void broadcast(MinecraftServer server) {

        Map<UUID, Double> bountyMap = BountyTracker.getMap(server);

        // An empty bounty map sends nothing at all.
        if (bountyMap.isEmpty()) return;

        // Null, zero and negative amounts drop out, and the rest are ordered highest first.
        List<UUID> sorted = bountyMap.entrySet().stream()
                .filter(e -> e.getValue() != null && e.getValue() > 0)
                .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        Map<UUID, TabVisualData> visuals = new HashMap<>();
        Map<UUID, StatsSnapshot> snapshots = new HashMap<>();

        BountySavedData data = BountySavedData.get(server);
        if (data == null) return;

        for (UUID id : sorted) {

            StatsSnapshot snap = null;

            ServerPlayer online = server.m_6846_().m_11259_(id);

            if (online != null) {
                IEntityStats stats = EntityStatsCapability.get(online).orElse(null);
                if (stats != null) {
                    snap = StatsSnapshotBuilder.build(stats);
                    data.setSnapshot(id, snap);
                }
            } else {
                snap = data.getSnapshot(id);
            }

            if (snap == null) continue;

            snapshots.put(id, snap);

            // The rank is the 1-based position in the sorted list; for example, the third-highest
            // bounty gets rank 3.
            int rank = sorted.indexOf(id) + 1;
            if (rank <= 0) continue;

            // The snapshots map fills in rank order, so when a title is resolved it holds only
            // players ranked at or above this one.
            String title = BountyTitleResolver.getTitle(id, snap, bountyMap, snapshots);

            if (title == null || title.isEmpty()) continue;

            int primary = BountyTitleResolver.getTitleColor(snap, rank);
            int secondary = BountyTitleResolver.getSecondaryColor(snap);

            visuals.put(id, new TabVisualData(title, primary, secondary));
        }

        FexrNetwork.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new TabVisualSyncPacket(visuals, snapshots)
        );
    }
}
