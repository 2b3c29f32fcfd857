/*
 * Unit tests on a bare ClanWorldData covering wars and cooldowns, chunk key packing, claim limits,
 * clan creation rules, dissolution, and protection labels and indexes. Only the war test starts a
 * Session, because startWar takes the server and needs online members on both sides.
 */
package net.selbevia.zaysking.data.clan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.selbevia.zaysking.Session;
import net.selbevia.zaysking.integrations.ClanAbilityProtectionBridge;

class ClanRulesTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private final UUID alice = UUID.randomUUID();
    private final UUID bob = UUID.randomUUID();
    /**
     * JUnit creates a new instance for each test method, so each test gets a new, empty
     * ClanWorldData.
     */
    private final ClanWorldData data = new ClanWorldData();

    @Test
    void warsStartOnceThenExpireIntoTheirCooldown(@TempDir Path world) {
        Session session = new Session(world);
        session.run("join Alice", "join Bob");
        MinecraftServer server = session.host.server;
        // The clans live in this bare data object, not in the level's saved data. The session only
        // supplies the online players.
        Clan red = data.createClan("red", "Red", session.host.player("Alice").m_20148_());
        Clan blue = data.createClan("blue", "Blue", session.host.player("Bob").m_20148_());
        red.addMember(session.host.player("Alice").m_20148_(), "Alice");
        blue.addMember(session.host.player("Bob").m_20148_(), "Bob");

        assertTrue(data.startWar(red, blue, server));
        assertTrue(data.areAtWar(blue, red));
        // A war shows from both sides, and starting it again from the defender's side is refused.
        assertFalse(data.startWar(blue, red, server));
        long left = data.getWarCooldownLeft(blue, red);
        // The cooldown runs for 14 hours, the 2-hour war plus 12 hours. The lower bound allows up
        // to a minute to pass during the test.
        assertTrue(left > 14 * HOUR - 60_000 && left <= 14 * HOUR, "cooldown runs 12 h past the 2 h war: " + left);

        long now = System.currentTimeMillis();
        // Setting the war end to now makes the war expired. areAtWar then reports false and
        // removes the entry from red's map.
        red.getWars().put("blue", now);
        blue.getWars().put("red", now);
        assertFalse(data.areAtWar(red, blue));
        assertTrue(red.getWars().isEmpty());
        // The war is over but the cooldown is still running, so a new war is refused.
        assertFalse(data.startWar(red, blue, server));

        // Only red's cooldown has expired. Blue's still counts, so the time left stays above zero
        // until both sides have expired.
        red.getWarCooldowns().put("blue", now - 1);
        assertTrue(data.getWarCooldownLeft(red, blue) > 0, "the defender's cooldown still counts");
        blue.getWarCooldowns().put("red", now - 1);
        assertEquals(0, data.getWarCooldownLeft(red, blue));
        // After Bob leaves, Blue has no member online.
        session.run("leave Bob");
        assertFalse(data.startWar(red, blue, server), "no defender online");
        // A clan cannot start a war with itself.
        assertFalse(data.startWar(red, red, server));
    }

    @Test
    void chunkKeysPackXLowAndZHigh() {
        Clan red = data.createClan("red", "Red", alice);
        assertTrue(data.claimChunk(red, -2, 3));
        long key = red.getClaimedChunks().iterator().next();
        assertEquals(new ChunkPos(-2, 3).m_45588_(), key);
        // x goes in the low 32 bits and z in the high 32 bits: x = -2 becomes 0xFFFFFFFE, and z =
        // 3 shifted up 32 fills the high half.
        assertEquals(0xFFFFFFFEL | (3L << 32), key);
        ChunkPos back = new ChunkPos(key);
        assertEquals(-2, back.f_45578_);
        assertEquals(3, back.f_45579_);
        assertSame(red, data.getClanByChunk(-2, 3));
        // Swapping x and z gives a different key, so no clan is found.
        assertNull(data.getClanByChunk(3, -2));
        assertTrue(red.ownsChunk(-2, 3));
    }

    @Test
    void claimsStopAtFiftyAndAtAnotherClansChunk() {
        Clan red = data.createClan("red", "Red", alice);
        Clan blue = data.createClan("blue", "Blue", bob);
        // The first 50 claims succeed and the 51st fails. Another clan can neither claim nor
        // unclaim a chunk that Red owns. Unclaiming an unowned chunk also fails.
        for (int x = 0; x < 50; x++) assertTrue(data.claimChunk(red, x, 0));
        assertFalse(data.claimChunk(red, 50, 0));
        assertFalse(data.claimChunk(blue, 0, 0));
        assertFalse(data.unclaimChunk(blue, 0, 0));
        assertFalse(data.unclaimChunk(blue, 99, 99));
        assertTrue(data.unclaimChunk(red, 0, 0));
        // Once Red gives up chunk 0,0, Blue can claim it.
        assertTrue(data.claimChunk(blue, 0, 0));
    }

    @Test
    void createClanRefusesATakenIdOrAClannedLeader() {
        assertNotNull(data.createClan("red", "Red", alice));
        // A taken clan id is refused, and so is a leader who already has a clan.
        assertNull(data.createClan("red", "Other", bob));
        assertNull(data.createClan("blue", "Blue", alice));
        assertNotNull(data.createClan("blue", "Blue", bob));
    }

    @Test
    void aClanDissolvesWhenItsLastMemberGoes() {
        Clan red = data.createClan("red", "Red", alice);
        data.addMember(red, alice, "Alice");
        data.addMember(red, bob, "Bob");
        // Removing the leader does not dissolve the clan while Bob remains. Removing the last
        // member does.
        data.removeMember(red, alice);
        assertSame(red, data.getClan("red"));
        assertNull(data.getClanOf(alice));
        data.claimChunk(red, 1, 1);
        data.removeMember(red, bob);
        assertNull(data.getClan("red"));
        assertTrue(data.claimChunk(data.createClan("blue", "Blue", bob), 1, 1), "a dissolved clan's chunks are free");
    }

    @Test
    void protectionLabelsAndIndexes() {
        // "ab-cd-ef-gh-ij" loses its dashes to become "abcdefghij", which is cut to "abcdefgh".
        // The shorter "a-b-c" gives "abc" in full.
        assertEquals("clan_abcdefgh_3", ClanAbilityProtectionBridge.makeLabel(new Clan("ab-cd-ef-gh-ij", "X", alice), 3));
        assertEquals("clan_abc_1", ClanAbilityProtectionBridge.makeLabel(new Clan("a-b-c", "X", alice), 1));
        // Each clan id has its own counter, starting at 1.
        assertEquals(1, data.nextProtectionIndex("red"));
        assertEquals(2, data.nextProtectionIndex("red"));
        assertEquals(1, data.nextProtectionIndex("blue"));
    }
}
