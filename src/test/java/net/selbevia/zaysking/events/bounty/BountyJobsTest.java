/*
 * Checks how bounty ("fame") is earned from mob kills and stolen in player kills, how it reaches
 * client caches on join and respawn, the static BountyTracker API that other mods call (including
 * UUIDs with no online player), and tab titles per faction. Each test starts a Session with Alice
 * and Bob joined. Server values are read through BountyTracker, and what the client received is
 * read through ClientBountyCache, ClientClanCache and ClientTabVisualCache. fameForAKill parses
 * the amount from Alice's action-bar message, so stored values can be compared with what she was
 * told.
 */
package net.selbevia.zaysking.events.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.selbevia.zaysking.Session;
import net.selbevia.zaysking.client.bounty.ClientBountyCache;
import net.selbevia.zaysking.client.bounty.ClientTabVisualCache;
import net.selbevia.zaysking.data.clan.ClientClanCache;

/** Jobs 15 to 19: fame, stealing, syncing, the API for other mods and the tab titles. */
class BountyJobsTest {
    /**
     * Captures the awarded amount in group 1 and the mob's display name in group 2.
     */
    private static final Pattern FAME = Pattern.compile("\\[Alice actionbar] \\+(\\d+) Fame for defeating (\\w+)!");

    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void start() {
        session = new Session(world);
        session.run("join Alice", "join Bob");
    }

    private ServerPlayer player(String name) {
        return session.host.player(name);
    }

    private long fameForAKill() {
        session.run("spawn minecraft:zombie 3 64 3");
        // Alice and Bob are entities 0 and 1, so index 2 is the zombie just spawned. "by Alice"
        // makes her the killer.
        String out = session.run("kill " + session.level().getEntities().get(2).getId() + " by Alice");
        Matcher fame = FAME.matcher(out);
        assertTrue(fame.find(), out);
        assertEquals("Zombie", fame.group(2));
        return Long.parseLong(fame.group(1));
    }

    @Test
    void killingAMobEarnsFameAndSendsTheLeaderboard() {
        long fame = fameForAKill();
        // The announced amount is exactly what the tracker stored, and it was sent to Alice's
        // client cache along with her leaderboard rank.
        assertEquals(fame, BountyTracker.getBounty(player("Alice")));
        assertEquals(fame, ClientBountyCache.get(player("Alice").m_20148_()));
        assertEquals(1, ClientBountyCache.getRank(player("Alice").m_20148_()));
    }

    @Test
    void fameStaysWithinItsTiers() {
        // The kill is repeated 300 times, and every award has to fall between 1,000 and 999,999.
        for (int i = 0; i < 300; i++) {
            long fame = fameForAKill();
            assertTrue(fame >= 1_000 && fame <= 999_999, "fame " + fame);
        }
    }

    @Test
    void onlyPlayersKillingMobsEarnFame() {
        session.run("spawn minecraft:zombie 3 64 3");
        // The zombie dies with no killer, and Alice is a player killed by Bob, so neither earns
        // fame.
        String out = session.run("kill " + session.level().getEntities().get(2).getId(), "kill Alice by Bob");
        assertFalse(out.contains("Fame"), out);
        assertEquals(0, BountyTracker.getBounty(player("Bob")));
    }

    @Test
    void aPlayerKillStealsAQuarterOfTheBounty() {
        // A quarter of 1,000 is 250, so Alice ends at 10 + 250 = 260 and Bob at 1,000 − 250 = 750.
        BountyTracker.setBounty(player("Bob"), 1_000);
        BountyTracker.setBounty(player("Alice"), 10);
        String out = session.run("kill Bob by Alice");
        assertTrue(out.contains("[Alice actionbar] You stole 250 bounty from Bob!"), out);
        assertTrue(out.contains("[Bob actionbar] You lost 250 bounty!"), out);
        assertEquals(260, BountyTracker.getBounty(player("Alice")));
        assertEquals(750, BountyTracker.getBounty(player("Bob")));
        assertFalse(session.run("kill Alice by Alice").contains("stole"));
        assertEquals(260, BountyTracker.getBounty(player("Alice")));
        BountyTracker.setBounty(player("Bob"), 0);
        assertFalse(session.run("kill Bob by Alice").contains("stole"));
        assertEquals(260, BountyTracker.getBounty(player("Alice")));
    }

    @Test
    void joiningAndRespawningSyncTheClient() {
        // Alice creates clan Red through the clan screen and joins the pirate faction before
        // leaving.
        session.run("key O", "type Red", "click Create", "faction Alice pirate");
        BountyTracker.setBounty(player("Alice"), 500);
        session.run("leave Alice");
        // The client caches are emptied, so the asserts below pass only if the rejoin sends
        // bounty, clan and tab title again.
        ClientBountyCache.clear();
        ClientClanCache.clear();
        ClientTabVisualCache.DATA.clear();
        session.run("join Alice");
        UUID alice = player("Alice").m_20148_();
        assertEquals(500, ClientBountyCache.SELF_BOUNTY);
        assertEquals(500, ClientBountyCache.get(alice));
        assertEquals("Red", ClientClanCache.getClan().getName());
        assertEquals("Pirate King", ClientTabVisualCache.get(alice).title);
        ClientBountyCache.clear();
        // A death with no killer leaves the bounty at 500 and resends it to the client after the
        // cache was cleared.
        session.run("kill Alice");
        assertEquals(500, ClientBountyCache.SELF_BOUNTY);
        assertEquals(500, BountyTracker.getBounty(player("Alice")));
    }

    @Test
    void otherModsReadAndChangeBounties() {
        MinecraftServer server = session.host.server;
        UUID carol = UUID.randomUUID();
        BountyTracker.setBounty(player("Alice"), 300);
        BountyTracker.addBounty(player("Alice"), 200);
        BountyTracker.removeBounty(player("Bob"), 50);
        // Offline changes work by UUID alone. Here 1,234,567.9 + 1 − 2,000,000 goes below zero and
        // is clamped to 0.
        BountyTracker.setBountyOffline(server, carol, 1_234_567.9);
        BountyTracker.addBountyOffline(server, carol, 1);
        BountyTracker.removeBountyOffline(server, carol, 2_000_000);
        assertEquals(500, BountyTracker.getBounty(player("Alice")));
        assertEquals(0, BountyTracker.getBounty(player("Bob")), "removal clamps at 0");
        assertEquals(0, BountyTracker.getBountyOffline(server, carol));
        BountyTracker.setBountyOffline(server, carol, 1_234_567.9);

        // Ranks sort by bounty, highest first: Carol 1,234,567.9, Alice 500, Bob 0.
        assertEquals(1, BountyTracker.getRank(carol, server));
        assertEquals(2, BountyTracker.getRank(player("Alice").m_20148_(), server));
        assertEquals(3, BountyTracker.getRank(player("Bob").m_20148_(), server));
        // A UUID with no entry still gets rank 1.
        assertEquals(1, BountyTracker.getRank(UUID.randomUUID(), server), "no entry ranks first");
        assertEquals(List.of(carol, player("Alice").m_20148_()), BountyTracker.getTop(2, server).stream().map(e -> e.getKey()).toList());
        assertEquals(3, BountyTracker.getMap(server).size());
        BountyTracker.getMap(server).clear();
        // Clearing the returned map leaves the tracker's three entries in place.
        assertEquals(3, BountyTracker.getMap(server).size(), "getMap gives a copy");

        List<String> lines = BountyTracker.getFormattedTop(player("Bob"), 2).stream().map(c -> c.getString()).toList();
        // Only the top 2 are listed. Carol has no known name, so she is shown as "Unknown". Her
        // bounty is shown grouped and without its fraction.
        assertEquals(List.of("§6===== Bounty Leaderboard =====", "§e1. §bUnknown §f- §61,234,567",
                "§e2. §bAlice §f- §6500", "§6============================="), lines);
    }

    @Test
    void tabTitlesFollowFactionAndBounty() {
        session.run("faction Alice pirate", "faction Bob marine", "join Carol");
        BountyTracker.setBounty(player("Alice"), 100);
        BountyTracker.setBounty(player("Bob"), 200);
        BountyTracker.setBounty(player("Carol"), 300);
        session.run("join Dave");
        String tab = session.run("tab");
        // Each tab line gives the plain text, then the styled segments: brackets in #000000 and a
        // bold "Pirate King" in #770000 for the pirate faction.
        assertTrue(tab.contains("[ Pirate King ] Alice    \"[ \"#000000 \"Pirate King\"#770000,bold \" ] \"#000000 \"Alice\""), tab);
        assertTrue(tab.contains("[ Fleet Admiral ] Bob    \"[ \"#FFFFFF \"Fleet Admiral\"#61B1FF,bold"), tab);
        // Carol has no faction, so she gets no title even though she has the highest bounty.
        assertTrue(tab.contains("\nCarol    \"Carol\"\n"), tab);
    }
}
