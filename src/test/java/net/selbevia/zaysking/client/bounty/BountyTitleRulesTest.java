/*
 * Tests BountyTitleResolver and ClientBountyCache on in-memory maps, without a running host. The
 * faction helper fills the three shared collections with one faction's players in falling bounty
 * order. It also adds one richer player of another faction, so a title follows the rank within the
 * faction and not the overall rank. The colour tests pin exact RGB ints for the primary and
 * secondary colours. The cache test checks that leaderboard ranks follow falling bounty.
 */
package net.selbevia.zaysking.client.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.selbevia.zaysking.events.bounty.StatsSnapshot;

class BountyTitleRulesTest {
    /**
     * Each snapshot has exactly one faction flag set by the consumer, and every other field keeps
     * the StatsSnapshot default.
     */
    private static StatsSnapshot snap(Consumer<StatsSnapshot> faction) {
        StatsSnapshot snap = new StatsSnapshot();
        faction.accept(snap);
        return snap;
    }

    private static final StatsSnapshot PIRATE = snap(s -> s.pirate = true);
    private static final StatsSnapshot MARINE = snap(s -> s.marine = true);
    private static final StatsSnapshot GOVERNMENT = snap(s -> s.worldGovernment = true);
    private static final StatsSnapshot REVOLUTIONARY = snap(s -> s.revolutionary = true);
    private static final StatsSnapshot HUNTER = snap(s -> s.bountyHunter = true);
    private static final StatsSnapshot BANDIT = snap(s -> s.bandit = true);
    private static final StatsSnapshot CIVILIAN = snap(s -> s.civilian = true);

    /**
     * The bounties, stats and ranked collections are shared by the helpers. The table test clears
     * them before each row, so each row sees only its own faction.
     */
    private final Map<UUID, Double> bounties = new HashMap<>();
    private final Map<UUID, StatsSnapshot> stats = new HashMap<>();
    private final List<UUID> ranked = new ArrayList<>();

    /** Players of one faction ranked 1..count by falling bounty, with a richer player of another faction. */
    private void faction(StatsSnapshot faction, int count) {
        // The outsider's bounty of 1e9 beats every faction player. If titles came from the overall
        // rank, each player would slip one place and the table would fail. The outsider is a
        // marine when the faction under test is pirate, and a pirate otherwise.
        UUID other = UUID.randomUUID();
        bounties.put(other, 1e9);
        stats.put(other, faction == PIRATE ? MARINE : PIRATE);
        for (int rank = 1; rank <= count; rank++) {
            UUID id = UUID.randomUUID();
            // A bounty of 1,000,000 minus the rank gives strictly falling values: rank 1 gets
            // 999,999 and rank 2 gets 999,998. The list index rank - 1 therefore matches the rank
            // the resolver computes.
            bounties.put(id, 1_000_000.0 - rank);
            stats.put(id, faction);
            ranked.add(id);
        }
    }

    private String title(StatsSnapshot faction, int rank) {
        return BountyTitleResolver.getTitle(ranked.get(rank - 1), faction, bounties, stats);
    }

    @Test
    void titlesFollowTheRankWithinTheFaction() {
        // Each row holds a faction, the ranks to probe and the expected titles. Neighbouring ranks
        // such as 5 and 6 pin the last rank of one tier and the first of the next. For pirates: 1
        // is the top title, 2 to 5, 6 to 12 and 13 to 25 each share a tier, and 26 starts the
        // lowest tier.
        Object[][] table = {
                { PIRATE, new int[] { 1, 2, 5, 6, 12, 13, 25, 26 },
                        new String[] { "Pirate King", "Yonko", "Yonko", "Great Pirate", "Great Pirate", "Notorious Pirate", "Notorious Pirate", "Rising Pirate" } },
                { MARINE, new int[] { 1, 2, 3, 4, 10, 11 },
                        new String[] { "Fleet Admiral", "Admiral", "Admiral", "Vice Admiral", "Vice Admiral", "Marine Officer" } },
                { GOVERNMENT, new int[] { 1, 2, 5, 6, 12, 13 },
                        new String[] { "Supreme Holy Knight", "Holy Knight", "Holy Knight", "Cipher Pol Director", "Cipher Pol Director", "World Government Operative" } },
                { REVOLUTIONARY, new int[] { 1, 2, 3, 4, 8, 9 },
                        new String[] { "Supreme Leader", "Chief", "Chief", "Commander", "Commander", "Revolutionary Operative" } },
                { HUNTER, new int[] { 1, 2, 5, 6 },
                        new String[] { "Legendary Bounty Hunter", "Elite Bounty Hunter", "Elite Bounty Hunter", "Bounty Hunter" } },
                { BANDIT, new int[] { 1, 2, 10, 11 },
                        new String[] { "Infamous Bandit Lord", "Bandit Captain", "Bandit Captain", "Bandit" } },
        };
        for (Object[] row : table) {
            bounties.clear();
            stats.clear();
            ranked.clear();
            StatsSnapshot faction = (StatsSnapshot) row[0];
            int[] ranks = (int[]) row[1];
            // The faction is filled up to the largest rank in the row, which is the last entry of
            // the ranks array.
            faction(faction, ranks[ranks.length - 1]);
            for (int i = 0; i < ranks.length; i++) {
                assertEquals(((String[]) row[2])[i], title(faction, ranks[i]), "rank " + ranks[i]);
            }
        }
    }

    @Test
    void noTitleWithoutFactionBountyOrSnapshot() {
        // A civilian who holds a bounty still gets no title.
        faction(CIVILIAN, 1);
        assertNull(title(CIVILIAN, 1));
        UUID poor = UUID.randomUUID();
        // A zero bounty gives no title, even with a pirate snapshot.
        bounties.put(poor, 0.0);
        stats.put(poor, PIRATE);
        assertNull(BountyTitleResolver.getTitle(poor, PIRATE, bounties, stats));
        UUID unknown = UUID.randomUUID();
        // This player has a bounty but no snapshot in stats, so the result is null. Passing a null
        // bounty map also gives null rather than an exception.
        bounties.put(unknown, 5.0);
        assertNull(BountyTitleResolver.getTitle(unknown, PIRATE, bounties, stats));
        assertNull(BountyTitleResolver.getTitle(unknown, PIRATE, null, stats));
    }

    @Test
    void colourIsSeventyPercentPrimaryScaledByRank() {
        // The red channel falls step by step with the rank: 0x88 (136) at rank 1, 0x77 (119) at
        // rank 3, 0x6B (107) at rank 5, 0x5F (95) at rank 12 and 0x4D (77) at rank 13. A rank of
        // -1, which the cache returns for an unranked player, gets the same colour as rank 3.
        assertEquals(0x880000, BountyTitleResolver.getTitleColor(PIRATE, 1));
        assertEquals(0x770000, BountyTitleResolver.getTitleColor(PIRATE, 3));
        assertEquals(0x770000, BountyTitleResolver.getTitleColor(PIRATE, -1));
        assertEquals(0x6B0000, BountyTitleResolver.getTitleColor(PIRATE, 5));
        assertEquals(0x5F0000, BountyTitleResolver.getTitleColor(PIRATE, 12));
        assertEquals(0x4D0000, BountyTitleResolver.getTitleColor(PIRATE, 13));
        assertEquals(0x6FCBFF, BountyTitleResolver.getTitleColor(MARINE, 1), "each channel stops at 255");
        // A civilian snapshot or a null snapshot falls back to white.
        assertEquals(0xFFFFFF, BountyTitleResolver.getTitleColor(CIVILIAN, 2));
        assertEquals(0xFFFFFF, BountyTitleResolver.getTitleColor(null, 1));
    }

    @Test
    void secondaryColoursMatchTheBlend() {
        // Each faction has one fixed secondary colour, and civilians get white.
        assertEquals(0x000000, BountyTitleResolver.getSecondaryColor(PIRATE));
        assertEquals(0xFFFFFF, BountyTitleResolver.getSecondaryColor(MARINE));
        assertEquals(0x2B0033, BountyTitleResolver.getSecondaryColor(GOVERNMENT));
        assertEquals(0x5D4037, BountyTitleResolver.getSecondaryColor(REVOLUTIONARY));
        assertEquals(0xC9A24D, BountyTitleResolver.getSecondaryColor(HUNTER));
        assertEquals(0xD2B48C, BountyTitleResolver.getSecondaryColor(BANDIT));
        assertEquals(0xFFFFFF, BountyTitleResolver.getSecondaryColor(CIVILIAN));
    }

    @Test
    void clientRanksComeFromTheLeaderboard() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID();
        // The cache is reached through static methods, so its state is static. Ranks follow
        // falling bounty: b (50) is 1, a (5) is 2, c (1) is 3, and an unknown id gets -1.
        ClientBountyCache.update(Map.of(a, 5.0, b, 50.0, c, 1.0));
        assertEquals(1, ClientBountyCache.getRank(b));
        assertEquals(2, ClientBountyCache.getRank(a));
        assertEquals(3, ClientBountyCache.getRank(c));
        assertEquals(-1, ClientBountyCache.getRank(UUID.randomUUID()));
        // updateSelf sets c's own value to 2.0, and get returns it. 2.0 is still below a's 5, so
        // the order 50 > 5 > 2 leaves the ranks as they were.
        ClientBountyCache.updateSelf(c, 2.0);
        assertEquals(3, ClientBountyCache.getRank(c));
        assertEquals(1, ClientBountyCache.getRank(b));
        assertEquals(2.0, ClientBountyCache.get(c));
    }
}
