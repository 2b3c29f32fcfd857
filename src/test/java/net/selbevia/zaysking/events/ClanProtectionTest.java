/*
 * Checks the claim protection rules through console actions: break, place, use, interact, explode
 * and grief. Each test starts from the same claim set up in start(). The helpers read the outcome
 * from the output: a refused action prints "cancelled" together with the expected message, and an
 * allowed one prints neither "cancelled" nor any action-bar text.
 */
package net.selbevia.zaysking.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.selbevia.zaysking.Session;

/** Jobs 12 to 14: Red (Alice) claims chunk 0,0; Bob has no clan; Carol leads Blue. */
class ClanProtectionTest {
    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void start() {
        session = new Session(world);
        // Alice stands in chunk 0,0 when she claims, so blocks 0 to 15 on x and z are Red's claim.
        session.run("join Alice", "join Bob", "join Carol", "key O", "type Red", "click Create", "click Claim Chunk");
    }

    private void carolsBlueAtWarWithRed() {
        // Carol starts the war while standing inside Red's claim, which the war start requires.
        assertTrue(session.run("seat Carol", "key O", "type Blue", "click Create", "click War").contains("WAR STARTED"));
    }

    private void assertCancelled(String line, String message) {
        String out = session.run(line);
        assertTrue(out.contains(message) && out.contains(" cancelled"), out);
    }

    private void assertHappens(String line) {
        String out = session.run(line);
        // An allowed action must print no "cancelled" and no action-bar text of any kind.
        assertTrue(!out.contains("cancelled") && !out.contains("actionbar"), out);
    }

    @Test
    void outsidersCannotBuildInAClaimButMembersMay() {
        assertCancelled("break Bob 4 64 4", "[Bob actionbar] This land is protected.");
        assertCancelled("place Bob 4 64 4 minecraft:stone", "[Bob actionbar] This land is protected.");
        assertHappens("place Alice 4 64 4 minecraft:stone");
        assertHappens("break Alice 4 64 4");
        // Block 40, 40 lies in chunk 2,2, outside the claim, where building is not restricted.
        assertHappens("break Bob 40 64 40");
    }

    @Test
    void buildingStopsTwentyBelowTheSurface() {
        // With the surface at 64, the lowest allowed block is 44, and 43 is refused. After a block
        // is placed at 70 the surface at 4, 4 rises, and the limit moves with it: 51 is allowed
        // and 50 is refused.
        assertHappens("place Alice 4 44 4 minecraft:stone");
        String deep = "[Alice actionbar] You cannot build deeper than 20 blocks below the surface in claimed land.";
        assertCancelled("place Alice 4 43 4 minecraft:stone", deep);
        assertCancelled("break Alice 4 43 4", deep);
        session.run("place Alice 4 70 4 minecraft:stone");
        assertHappens("break Alice 4 51 4");
        assertCancelled("break Alice 4 50 4", deep);
        // The depth limit applies only inside a claim.
        assertHappens("break Bob 40 10 40");
    }

    @Test
    void storageIsPlacedOnlyInOnesOwnClaim() {
        String storage = "Storage blocks can only be placed inside your clan claim.";
        assertHappens("place Alice 2 64 2 minecraft:chest");
        // A clan member is still refused storage outside her own claim.
        assertCancelled("place Alice 40 64 40 minecraft:hopper", "[Alice actionbar] " + storage);
        assertCancelled("place Bob 40 64 40 minecraft:barrel", "[Bob actionbar] " + storage);
        // Placing ordinary blocks outside a claim stays allowed.
        assertHappens("place Bob 40 64 40 minecraft:stone");
    }

    @Test
    void raidersAtWarBreakWithAToolAndOpenOnlyStorage() {
        session.run("place Alice 2 64 2 minecraft:chest");
        // Without a war, Carol cannot break blocks in Red's claim.
        assertCancelled("break Carol 3 64 3", "This land is protected.");
        carolsBlueAtWarWithRed();
        // At war but holding nothing, she is still refused. A stick is refused too.
        assertCancelled("break Carol 3 64 3", "This land is protected.");
        session.run("hold Carol minecraft:stick");
        assertCancelled("break Carol 3 64 3", "This land is protected.");
        for (String tool : new String[] { "iron_pickaxe", "stone_axe", "wooden_shovel", "diamond_sword" }) {
            session.run("hold Carol minecraft:" + tool);
            // Every one of these tools lets the raider break the block. At y = 30 the block is 34
            // below the surface, so the depth limit does not stop a raider.
            assertHappens("break Carol 3 30 3");
        }
        assertCancelled("place Carol 3 64 3 minecraft:stone", "This land is protected.");
        // During the war Carol may use the chest at 2, 64, 2 but no other block in the claim. Bob
        // has no war with Red and cannot even use the chest.
        assertHappens("use Carol 2 64 2");
        assertCancelled("use Carol 3 63 3", "[Carol actionbar] You cannot interact with blocks in this clan claim.");
        assertCancelled("use Bob 2 64 2", "[Bob actionbar] You cannot interact with blocks in this clan claim.");
    }

    @Test
    void outsidersCannotInteractWithEntitiesInAClaim() {
        session.run("spawn minecraft:cow 4 64 4", "spawn minecraft:cow 40 64 40");
        // Alice, Bob and Carol take indexes 0 to 2, so the first cow is at index 3. The outside
        // cow's id is taken as the next id after it.
        int inside = session.level().getEntities().get(3).getId();
        String out = session.run("interact Bob " + inside);
        assertTrue(out.contains("[Bob actionbar] You cannot interact with entities in this clan claim.") && out.contains("cancelled"), out);
        assertHappens("interact Alice " + inside);
        assertHappens("interact Bob " + (inside + 1));
    }

    @Test
    void noExplosionsOrMobGriefingInClaims() {
        assertEquals("explosion cancelled\n", session.run("explode 4 64 4"));
        // Block 18, 4 lies in chunk 1,0, outside the claim, yet the explosion is still cancelled
        // because its blast reaches into the claim.
        assertEquals("explosion cancelled\n", session.run("explode 18 64 4"), "a blast reaching into the claim");
        assertEquals("explosion happened\n", session.run("explode 40 64 40"));
        session.run("spawn minecraft:creeper 4 64 4", "spawn minecraft:creeper 40 64 40");
        int inside = session.level().getEntities().get(3).getId();
        // Inside the claim the mob griefing result is DENY. Outside it stays DEFAULT.
        assertEquals("mob griefing: DENY\n", session.run("grief " + inside));
        assertEquals("mob griefing: DEFAULT\n", session.run("grief " + (inside + 1)));
    }

    @Test
    void operatorsBypassEveryRule() {
        // After "op", Bob passes each rule tested here: breaking in the claim, breaking deep below
        // the surface, placing storage outside a claim, using the chest, and interacting with an
        // entity in the claim.
        session.run("op Bob", "place Alice 2 64 2 minecraft:chest");
        assertHappens("break Bob 4 64 4");
        assertHappens("break Bob 4 10 4");
        assertHappens("place Bob 40 64 40 minecraft:chest");
        assertHappens("use Bob 2 64 2");
        session.run("spawn minecraft:cow 4 64 4");
        assertHappens("interact Bob " + session.level().getEntities().get(3).getId());
    }
}
