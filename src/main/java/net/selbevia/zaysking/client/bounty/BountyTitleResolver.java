/*
 * Turns bounty and faction data into a tab title and colors on the client. getTitle ranks only
 * positive bounties of the given player's faction and maps that rank to a faction-specific title.
 * getTitleColor blends the faction's two colors and scales the result by rank, while
 * getSecondaryColor returns the unblended accent. Faction comes from the StatsSnapshot flags in a
 * fixed order, so the first set flag wins.
 */
package net.selbevia.zaysking.client.bounty;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.selbevia.zaysking.events.bounty.StatsSnapshot;

public class BountyTitleResolver {

    /* =========================
       TITLE LOGIC
       ========================= */

    public static String getTitle(UUID player,
                                  StatsSnapshot stats,
                                  Map<UUID, Double> bounties,
                                  Map<UUID, StatsSnapshot> statsMap) {

        if (player == null || stats == null || bounties == null || statsMap == null)
            return null;

        // Only consider same faction
        List<UUID> leaderboard = bounties.entrySet().stream()
                .filter(e -> e.getValue() != null && e.getValue() > 0)
                .filter(e -> sameFaction(stats, statsMap.get(e.getKey())))
                .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        // Rank is the 1-based position in the filtered list. indexOf gives -1 when the player has
        // no positive bounty, or no statsMap entry of the same faction as stats; rank then becomes
        // 0 and the result is null. Example: pirates A 500, B 300 and C 100 give B rank 2, so B is
        // Yonko.
        int rank = leaderboard.indexOf(player) + 1;
        if (rank <= 0) return null;

        // Only the first leaderboard entry keeps rank 1
        if (rank == 1) {
            UUID top = leaderboard.get(0);
            if (!player.equals(top)) rank = 2;
        }

        // FACTION SPECIFIC TITLE LOGIC
        if (stats.pirate) {
            // Thresholds are inclusive: rank 1, ranks 2 to 5, 6 to 12, 13 to 25, then every lower
            // rank.
            if (rank == 1) return "Pirate King";
            if (rank <= 5) return "Yonko";
            if (rank <= 12) return "Great Pirate";
            if (rank <= 25) return "Notorious Pirate";
            return "Rising Pirate";
        }

        if (stats.marine) {
            if (rank == 1) return "Fleet Admiral";
            if (rank <= 3) return "Admiral";
            if (rank <= 10) return "Vice Admiral";
            return "Marine Officer";
        }

        if (stats.worldGovernment) {
            if (rank == 1) return "Supreme Holy Knight";
            if (rank <= 5) return "Holy Knight";
            if (rank <= 12) return "Cipher Pol Director";
            return "World Government Operative";
        }

        if (stats.revolutionary) {
            if (rank == 1) return "Supreme Leader";
            if (rank <= 3) return "Chief";
            if (rank <= 8) return "Commander";
            return "Revolutionary Operative";
        }

        if (stats.bountyHunter) {
            if (rank == 1) return "Legendary Bounty Hunter";
            if (rank <= 5) return "Elite Bounty Hunter";
            return "Bounty Hunter";
        }

        if (stats.bandit) {
            if (rank == 1) return "Infamous Bandit Lord";
            if (rank <= 10) return "Bandit Captain";
            return "Bandit";
        }

        // A snapshot with none of the six flags set, such as a civilian-only one, gets no title.
        return null;
    }

    /**
     * Snapshots with no faction flag both map to 0, so they count as the same faction.
     */
    private static boolean sameFaction(StatsSnapshot a, StatsSnapshot b) {
        if (a == null || b == null) return false;

        return getFaction(a) == getFaction(b);
    }

    /**
     * A snapshot with several flags set is classed by the first one checked here, which is the
     * same order getTitle and the color methods use.
     */
    private static int getFaction(StatsSnapshot s) {
        if (s.pirate) return 1;
        if (s.marine) return 2;
        if (s.worldGovernment) return 3;
        if (s.revolutionary) return 4;
        if (s.bountyHunter) return 5;
        if (s.bandit) return 6;
        return 0;
    }


    /* =========================
       COLOR SYSTEM
       ========================= */

    private static int blend(int c1, int c2, float ratio) {
        // Linear mix per 8-bit channel: ratio weights c1 and the remainder weights c2, and the
        // result is truncated toward zero. Bits above the low 24 are dropped. Example: 0xAA0000
        // and 0x000000 at 0.7 give red 170 × 0.7 = 119, so 0x770000.
        float inv = 1f - ratio;

        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = c1 & 0xFF;

        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;

        int r = (int) (r1 * ratio + r2 * inv);
        int g = (int) (g1 * ratio + g2 * inv);
        int b = (int) (b1 * ratio + b2 * inv);

        return (r << 16) | (g << 8) | b;
    }

    private static int applyIntensity(int color, float intensity) {
        // Each channel is scaled and capped at 255, which matters for the 1.15 intensity. Scaling
        // 0x770000 by 1.15 gives red 136, so 0x880000.
        int r = Math.min(255, (int)(((color >> 16) & 0xFF) * intensity));
        int g = Math.min(255, (int)(((color >> 8) & 0xFF) * intensity));
        int b = Math.min(255, (int)((color & 0xFF) * intensity));

        return (r << 16) | (g << 8) | b;
    }

    /**
     * Rank only sets brightness: rank 1 brightens, ranks 2 to 3 stay unchanged, and lower ranks
     * dim in steps. A rank of 0 or below, such as the -1 from ClientBountyCache.getRank, falls
     * into the unscaled 1.0 branch.
     */
    public static int getTitleColor(StatsSnapshot stats, int rank) {

        if (stats == null) return 0xFFFFFF;

        float intensity;

        if (rank == 1) intensity = 1.15f;
        else if (rank <= 3) intensity = 1.0f;
        else if (rank <= 5) intensity = 0.9f;
        else if (rank <= 12) intensity = 0.8f;
        else intensity = 0.65f;

        int primary;
        int secondary;

        if (stats.pirate) {
            primary = 0xAA0000;   // crimson
            secondary = 0x000000;
        }
        else if (stats.marine) {
            primary = 0x1E90FF;
            secondary = 0xFFFFFF;
        }
        else if (stats.worldGovernment) {
            primary = 0x0E0E0E;
            secondary = 0x2B0033;
        }
        else if (stats.revolutionary) {
            primary = 0x2E7D32;
            secondary = 0x5D4037;
        }
        else if (stats.bountyHunter) {
            primary = 0x6E6E6E;
            secondary = 0xC9A24D;
        }
        else if (stats.bandit) {
            primary = 0x8B5A2B;
            secondary = 0xD2B48C;
        }
        else {
            primary = 0xFFFFFF;
            secondary = 0xFFFFFF;
        }

        // The blend leans 70 percent toward the primary color.
        int blended = blend(primary, secondary, 0.7f);

        return applyIntensity(blended, intensity);
    }

    /**
     * Returns the same secondary colors that getTitleColor blends, unchanged and with no rank
     * scaling. Null stats give black, while a snapshot with no flag gives white.
     */
    public static int getSecondaryColor(StatsSnapshot stats) {
        if (stats == null) return 0x000000;

        if (stats.pirate) return 0x000000;
        if (stats.marine) return 0xFFFFFF;
        if (stats.worldGovernment) return 0x2B0033;
        if (stats.revolutionary) return 0x5D4037;
        if (stats.bountyHunter) return 0xC9A24D;
        if (stats.bandit) return 0xD2B48C;

        return 0xFFFFFF;
    }

}
