/*
 * Checks persistence in two ways. An end-to-end run plays a session, stops it, then opens a second
 * Session on the same world folder and reads clan, bounty and spawner state back through console
 * output. Three round-trip tests write a data object into a fresh CompoundTag and rebuild it with
 * that class's static load.
 */
package net.selbevia.zaysking.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.selbevia.zaysking.Session;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.events.bounty.BountySavedData;
import net.selbevia.zaysking.events.bounty.StatsSnapshot;

/** Job 27: the world's saved data survives a restart. */
class SavedDataTest {
    /**
     * War and cooldown ends are millisecond instants based on System.currentTimeMillis, so an hour
     * is counted in milliseconds.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    void aSavedWorldIsWholeInTheNextRun(@TempDir Path world) {
        Session first = new Session(world);
        // The first run: Alice becomes an op and a pirate, creates Red and claims the chunk she
        // stands in. Bob creates Blue and starts a war. Alice, holding a diamond, sets a zombie
        // spawner with 30 and adds loot at 0.5. Then a pig spawns.
        first.run("join Alice", "join Bob", "op Alice", "faction Alice pirate", "key O", "type Red", "click Create",
                "click Claim Chunk", "seat Bob", "key O", "type Blue", "click Create", "click War",
                "hold Alice minecraft:diamond", "Alice /zaysspawner set minecraft:zombie 30", "Alice /zaysspawner addloot 0.5",
                "spawn minecraft:pig 1 64 1");
        // Killing the entity at index 2 of the level list gives Alice the bounty that the later
        // title and leaderboard lines need. "stop" ends the run before the second Session opens
        // the same folder.
        first.run("kill " + first.level().getEntities().get(2).getId() + " by Alice", "stop");

        // The new Session replaces the shared output stream, so only the second run's text is
        // captured.
        Session second = new Session(world);
        String out = second.run("join Alice", "op Alice", "key O", "screen", "Alice /zaysspawner list", "tab",
                "click Fame Leaderboard", "screen", "click Back", "click Unclaim Chunk");
        // Red comes back with its level, its one member and one of its 50 chunks.
        assertTrue(out.contains("  Clan: Red\n  Level: 1\n  Members: 1\n  Chunks: 1/50\n"), out);
        assertTrue(out.contains("[Alice] minecraft:zombie @ 0 64 0"), out);
        // The title shows only if both Alice's bounty and her pirate snapshot were restored.
        assertTrue(out.contains("[ Pirate King ] Alice"), out);
        assertTrue(out.contains("#1 Alice - "), out);
        // "_1 removed" shows that the saved protection index was kept, so unclaiming removes the
        // protection made in the first run.
        assertTrue(out.contains("_1 removed\n[Alice] Chunk unclaimed."), out);
        ClanWorldData clans = ClanWorldData.get(second.level());
        Clan red = clans.getClanOf(second.host.player("Alice").m_20148_());
        // Wars are keyed by the other clan's id, so Blue is found through the one key in Red's war
        // map.
        Clan blue = clans.getClan(red.getWars().keySet().iterator().next());
        assertEquals("Blue", blue.getName());
        assertTrue(clans.areAtWar(red, blue));
        // The one loot tag added in the first run is still stored on the spawner at 0 64 0.
        assertEquals(1, TimedSpawnerData.get().spawners.get(new TimedSpawnerData.BlockKey(0, 64, 0)).storedLoot.size());
    }

    @Test
    void clanDataKeepsEveryFieldAndRebuildsItsIndexes() {
        UUID alice = UUID.randomUUID(), bob = UUID.randomUUID(), carol = UUID.randomUUID();
        ClanWorldData data = new ClanWorldData();
        Clan red = data.createClan("red", "Red", alice);
        data.addMember(red, alice, "Alice");
        data.addMember(red, bob, "Bob");
        red.addInvite(carol);
        red.setLevel(3);
        red.setBounty(77);
        data.claimChunk(red, -5, 7);
        // This call uses up index 1, so the loaded data must hand out 2 next.
        data.nextProtectionIndex("red");
        data.setChunkProtectionLabel(new ChunkPos(-5, 7), "clan_red_1");
        long now = System.currentTimeMillis();
        // The first time is the war's end and the second is the cooldown's end, as the later map
        // checks show: one hour and three hours from now.
        red.startWarWith("blue", now + HOUR, now + 3 * HOUR);
        // The green entries have already expired (now - 1), so loading must drop them.
        red.getWars().put("green", now - 1);
        red.getWarCooldowns().put("green", now - 1);

        // The tag returned by the write call is passed straight to load, with no server or file
        // involved.
        ClanWorldData loaded = ClanWorldData.load(data.m_7176_(new CompoundTag()));
        Clan back = loaded.getClan("red");
        assertEquals("Red", back.getName());
        assertEquals(alice, back.getLeader());
        assertEquals(Map.of(alice, "Alice", bob, "Bob"), back.getMembers());
        assertTrue(back.hasInvite(carol));
        assertEquals(3, back.getLevel());
        assertEquals(77, back.getBounty());
        // The member-to-clan and chunk-to-clan lookups must be rebuilt on load, because they are
        // checked here on the loaded object.
        assertEquals(back, loaded.getClanOf(bob));
        assertEquals(back, loaded.getClanByChunk(-5, 7));
        assertEquals("clan_red_1", loaded.getChunkProtectionLabel(new ChunkPos(-5, 7)));
        assertEquals(2, loaded.nextProtectionIndex("red"));
        assertEquals(Map.of("blue", now + HOUR), back.getWars());
        assertEquals(Map.of("blue", now + 3 * HOUR), back.getWarCooldowns(), "expired wars and cooldowns are dropped");
    }

    @Test
    void bountyDataKeepsNamesAndSnapshotsWhereThereAreAny() {
        UUID alice = UUID.randomUUID(), bob = UUID.randomUUID();
        BountySavedData data = new BountySavedData();
        data.set(alice, 1234.5);
        data.setName(alice, "Alice");
        StatsSnapshot snap = new StatsSnapshot();
        snap.revolutionary = true;
        data.setSnapshot(alice, snap);
        // Bob gets a bounty but no name and no snapshot, so the optional parts are checked when
        // they are absent.
        data.set(bob, 10);

        BountySavedData loaded = BountySavedData.load(data.m_7176_(new CompoundTag()));
        assertEquals(1234.5, loaded.get(alice));
        assertEquals("Alice", loaded.getName(alice));
        assertTrue(loaded.getSnapshot(alice).revolutionary);
        assertFalse(loaded.getSnapshot(alice).pirate);
        assertEquals(10, loaded.get(bob));
        // getName falls back to "Unknown", while the name map itself holds no entry for Bob.
        assertEquals("Unknown", loaded.getName(bob));
        assertFalse(loaded.getNameMap().containsKey(bob));
        assertNull(loaded.getSnapshot(bob));
    }

    @Test
    void spawnerDataKeepsEveryEntry() {
        TimedSpawnerData data = new TimedSpawnerData();
        TimedSpawnerData.SpawnerEntry entry = new TimedSpawnerData.SpawnerEntry();
        entry.entityId = new ResourceLocation("minecraft:cow");
        entry.cooldownTicks = 600;
        entry.nextSpawnTick = 1600;
        entry.currentEntity = UUID.randomUUID();
        CompoundTag loot = new CompoundTag();
        loot.m_128347_("Chance", 0.25);
        entry.storedLoot.add(loot);
        data.spawners.put(new TimedSpawnerData.BlockKey(-1, 70, 9), entry);
        // This entry sets only entityId, through an instance initializer. "pig" without a
        // namespace takes the default minecraft namespace. The entry checks that a null
        // currentEntity and empty loot also survive the round trip.
        data.spawners.put(new TimedSpawnerData.BlockKey(2, 3, 4), new TimedSpawnerData.SpawnerEntry() {{ entityId = new ResourceLocation("pig"); }});

        TimedSpawnerData loaded = TimedSpawnerData.load(data.m_7176_(new CompoundTag()));
        TimedSpawnerData.SpawnerEntry back = loaded.spawners.get(new TimedSpawnerData.BlockKey(-1, 70, 9));
        assertEquals(entry.entityId, back.entityId);
        assertEquals(600, back.cooldownTicks);
        assertEquals(1600, back.nextSpawnTick);
        assertEquals(entry.currentEntity, back.currentEntity);
        // The first stored loot tag keeps its Chance of 0.25.
        assertEquals(0.25, back.storedLoot.m_128728_(0).m_128459_("Chance"));
        TimedSpawnerData.SpawnerEntry plain = loaded.spawners.get(new TimedSpawnerData.BlockKey(2, 3, 4));
        assertNull(plain.currentEntity);
        assertTrue(plain.storedLoot.isEmpty());
    }
}
