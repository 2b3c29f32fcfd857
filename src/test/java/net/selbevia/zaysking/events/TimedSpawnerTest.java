/*
 * Tests the /zaysspawner operator command and the timed spawning it drives, by scripting a Session
 * in a temporary world and reading spawner state back through TimedSpawnerData. Each test starts
 * with Alice joined and made operator, standing at 0 64 0, so every spawner she sets there is
 * found by entry() under BlockKey(0, 64, 0). Ticks are advanced with "tick N". Spawn checks fire
 * on multiples of 20, so timings below are traced in steps of 20 ticks. mobs() reads what actually
 * spawned, for comparison with the stored entry.
 */
package net.selbevia.zaysking.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.selbevia.zaysking.Session;
import net.selbevia.zaysking.data.TimedSpawnerData;

/** Jobs 20 to 26: Alice, an operator, sets spawners where she stands (0 64 0 at first). */
class TimedSpawnerTest {
    /**
     * Each test gets its own directory, so no spawner state carries over from one Session to the
     * next.
     */
    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void start() {
        session = new Session(world);
        // run executes its lines in order; Alice has to be op before any /zaysspawner line, as
        // Bob's failures in setNeedsAKnownIdAndAnOperator show.
        session.run("join Alice", "op Alice");
    }

    private List<Mob> mobs() {
        // Only Mob instances are kept, so the player entities in the level are never counted as
        // spawned mobs.
        return session.level().getEntities().stream().filter(Mob.class::isInstance).map(Mob.class::cast).toList();
    }

    private TimedSpawnerData.SpawnerEntry entry() {
        // This lookup works with a freshly built key only because BlockKey compares by
        // coordinates, which blockKeysMatchByCoordinates checks.
        return TimedSpawnerData.get().spawners.get(new TimedSpawnerData.BlockKey(0, 64, 0));
    }

    @Test
    void setNeedsAKnownIdAndAnOperator() {
        assertEquals("[Alice] Spawner set at 0 64 0\n", session.run("Alice /zaysspawner set minecraft:zombie 30"));
        // The cooldown argument is in seconds and is stored in ticks: 30 × 20 = 600.
        assertEquals(600, entry().cooldownTicks);
        assertEquals("[Alice] Invalid entity id.\n", session.run("Alice /zaysspawner set minecraft:dragon 30"));
        // The cooldown has a minimum of 1, so 0 is rejected by the argument parser before the
        // command runs.
        assertTrue(session.run("Alice /zaysspawner set minecraft:zombie 0").contains("Integer must not be less than 1, found 0"));
        assertEquals("minecraft:zombie\n", session.run("suggest Alice /zaysspawner set minecraft:z"));
        session.run("join Bob");
        assertTrue(session.run("Bob /zaysspawner list").contains("[Bob] Unknown or incomplete command"));
        assertEquals("(no suggestions)\n", session.run("suggest Bob /zaysspawner set z"));
    }

    @Test
    void removeTakesTheSpawnerHere() {
        session.run("Alice /zaysspawner set minecraft:zombie 30");
        assertEquals("[Alice] Spawner removed.\n", session.run("Alice /zaysspawner remove"));
        assertEquals("[Alice] No spawner at this position.\n", session.run("Alice /zaysspawner remove"));
    }

    @Test
    void lootIsAddedFromTheMainHandAndRemovedByIndex() {
        // The position check comes before the main-hand check, because the hand is empty here too
        // and that message does not appear.
        assertEquals("[Alice] No spawner at this position.\n", session.run("Alice /zaysspawner addloot 0.5"));
        session.run("Alice /zaysspawner set minecraft:zombie 30");
        assertEquals("[Alice] Hold an item in your main hand.\n", session.run("Alice /zaysspawner addloot 0.5"));
        session.run("hold Alice minecraft:diamond 2");
        assertEquals("[Alice] Loot added with chance: 0.5\n", session.run("Alice /zaysspawner addloot 0.5"));
        // After this line the loot list holds the diamond at index 0 and the emerald at index 1.
        session.run("hold Alice minecraft:emerald", "Alice /zaysspawner addloot 1");
        assertTrue(session.run("Alice /zaysspawner addloot 1.5").contains("Double must not be more than 1.0"));
        // With two entries, only indices 0 and 1 are valid.
        assertEquals("[Alice] Invalid loot index.\n", session.run("Alice /zaysspawner removeloot 2"));
        assertEquals("[Alice] Loot entry removed.\n", session.run("Alice /zaysspawner removeloot 0"));
        // Removing index 0 shifts the emerald down to index 0, leaving one entry.
        assertEquals("minecraft:emerald", entry().storedLoot.m_128728_(0).m_128469_("Item").m_128461_("id"));
        assertEquals(1, entry().storedLoot.size());
    }

    @Test
    void listShowsEverySpawner() {
        assertEquals("[Alice] No spawners registered.\n", session.run("Alice /zaysspawner list"));
        session.run("Alice /zaysspawner set minecraft:zombie 30", "tp Alice 20 70 -5", "Alice /zaysspawner set minecraft:cow 5");
        String out = session.run("Alice /zaysspawner list");
        assertTrue(out.contains("[Alice] minecraft:zombie @ 0 64 0\n") && out.contains("[Alice] minecraft:cow @ 20 70 -5\n"), out);
    }

    @Test
    void aSpawnerKeepsOneBoundMobAndPullsItBack() {
        // The cooldown is 2 s, or 40 ticks. At tick 19 no check has run yet, and the first check
        // at tick 20 spawns the zombie.
        session.run("Alice /zaysspawner set minecraft:zombie 2", "tick 19");
        assertTrue(mobs().isEmpty(), "checks run on multiples of 20 only");
        session.run("tick 1");
        Mob zombie = mobs().get(0);
        // The bound mob is made persistent and tagged with a flag and its spawner key "x,y,z", and
        // the entry keeps its UUID.
        assertTrue(zombie.isPersistenceRequired());
        assertTrue(zombie.getPersistentData().m_128471_("ZaZaSpawnerBound"));
        assertEquals("0,64,0", zombie.getPersistentData().m_128461_("ZaZaSpawnerKey"));
        assertEquals(zombie.m_20148_(), entry().currentEntity);
        // The spawner centre is at x 0.5, so 50.5 is exactly 50 blocks away and stays. At 50.6 it
        // is 50.1 blocks away and is pulled back to 0.5.
        session.run("tp " + zombie.getId() + " 50.5 64 0.5", "tick 20");
        assertEquals(50.5, zombie.m_20185_(), "50 blocks away stays");
        session.run("tp " + zombie.getId() + " 50.6 64 0.5", "tick 20");
        assertEquals(0.5, zombie.m_20185_(), "past 50 blocks is pulled back");
        assertEquals(1, mobs().size());

        session.run("kill " + zombie.getId(), "tick 20");
        // Ticks run 20, 40 and 60, and the kill happens at tick 60. The next spawn is 60 + 40 =
        // 100, so the mob list is still empty at tick 80.
        assertEquals(60 + 40, entry().nextSpawnTick, "the cooldown runs from the death");
        assertTrue(mobs().isEmpty());
        session.run("tick 20");
        // At tick 100 a new mob appears, not the one that was killed.
        assertNotEquals(zombie, mobs().get(0));
    }

    @Test
    void onlyANearbyPlayerWhoIsNotSpectatingWakesASpawner() {
        // At 96.6, Alice is 96.1 blocks from the centre at 0.5, too far to wake the spawner.
        session.run("Alice /zaysspawner set minecraft:zombie 2", "tp Alice 96.6 64 0.5", "tick 20");
        assertTrue(mobs().isEmpty());
        session.host.player("Alice").setSpectator(true);
        session.run("tp Alice 96.5 64 0.5", "tick 20");
        assertTrue(mobs().isEmpty());
        session.host.player("Alice").setSpectator(false);
        session.run("tick 20");
        assertEquals(1, mobs().size(), "exactly 96 blocks counts as near");
    }

    @Test
    void theBoundMobDropsItsLootByChance() {
        // The diamond stack has chance 1 and the dirt has chance 0, so the kill must drop the
        // diamonds and never the dirt.
        session.run("Alice /zaysspawner set minecraft:zombie 2", "hold Alice minecraft:diamond 3", "Alice /zaysspawner addloot 1",
                "hold Alice minecraft:dirt", "Alice /zaysspawner addloot 0", "tick 20");
        Entity zombie = mobs().get(0);
        String out = session.run("kill " + zombie.getId());
        assertTrue(out.contains("[drop] 3 minecraft:diamond at 0 64 0"), out);
        assertTrue(!out.contains("dirt"), out);
        // The bound mob's death clears the entry's current entity.
        assertNull(entry().currentEntity);
        // A zombie spawned by hand carries no bound tags, so no loot is dropped for it.
        session.run("spawn minecraft:zombie 0 64 0");
        assertTrue(!session.run("kill " + mobs().get(0).getId()).contains("[drop]"), "an unbound mob drops nothing");
    }

    @Test
    void blockKeysMatchByCoordinates() {
        TimedSpawnerData.BlockKey key = new TimedSpawnerData.BlockKey(1, 2, 3);
        assertEquals(new TimedSpawnerData.BlockKey(1, 2, 3), key);
        assertEquals(new TimedSpawnerData.BlockKey(1, 2, 3).hashCode(), key.hashCode());
        assertNotEquals(new TimedSpawnerData.BlockKey(3, 2, 1), key);
        // The key does not equal the "x,y,z" string form stored on bound mobs.
        assertNotEquals("1,2,3", key);
    }
}
