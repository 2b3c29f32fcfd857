/*
 * Turns a player's stats into a StatsSnapshot with exactly one faction flag set, falling back to
 * civilian when there are no stats or no faction matches.
 */
package net.selbevia.zaysking.events.bounty;

import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class StatsSnapshotBuilder {

    public static StatsSnapshot build(IEntityStats stats) {

        StatsSnapshot snap = new StatsSnapshot();

        if (stats == null) {
            snap.civilian = true;
            return snap;
        }

        // The checks run in this order, so stats that report both pirate and marine are recorded
        // as pirate only.
        if (stats.isPirate()) {
            snap.pirate = true;
        } else if (stats.isMarine()) {
            snap.marine = true;
        } else if (stats.isWorldGovernment()) {
            snap.worldGovernment = true;
        } else if (stats.isRevolutionary()) {
            snap.revolutionary = true;
        } else if (stats.isBountyHunter()) {
            snap.bountyHunter = true;
        } else if (stats.isBandit()) {
            snap.bandit = true;
        } else {
            snap.civilian = true;
        }

        return snap;
    }
}
