/*
 * Drives the clan features as a player would: "key O" opens ClanScreen, "type" fills its edit box
 * and "click" presses a button. Session.send sends packets directly, to reach server checks that
 * the screen would not let through. Before each test a fresh world has Alice and Bob joined and
 * Alice's screen open. Results are read from the captured output and from ClanWorldData on the
 * server level.
 */
package net.selbevia.zaysking.data.clan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.selbevia.zaysking.Session;
import net.selbevia.zaysking.network.packet.CStartClanWarPacket;
import net.selbevia.zaysking.network.packets.server.CClaimChunkPacket;
import net.selbevia.zaysking.network.packets.server.CCreateClanPacket;
import net.selbevia.zaysking.network.packets.server.CKickClanMemberPacket;

/** Jobs 3 to 11 and 30: the clan jobs as a player starts them, from ClanScreen or /clan accept. */
class ClanJobsTest {
    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void start() {
        // The @TempDir field gives each test its own world folder, so no clan carries over between
        // tests.
        session = new Session(world);
        session.run("join Alice", "join Bob", "key O");
    }

    private ClanWorldData data() {
        return ClanWorldData.get(session.level());
    }

    private Clan red() {
        // The open screen is Alice's, so the clan returned is the one she now leads.
        session.run("type Red", "click Create");
        return data().getClanOf(session.host.player("Alice").m_20148_());
    }

    private void bobJoinsRed() {
        red();
        // Alice types Bob's name and invites him, then Bob accepts with the command instead of the
        // button.
        session.run("type Bob", "click Invite", "Bob /clan accept");
    }

    @Test
    void createShowsTheClanView() {
        String out = session.run("type Red", "click Create", "screen");
        assertTrue(out.contains("  Clan: Red\n  Level: 1\n  Members: 1\n  Chunks: 0/50\n"), out);
    }

    @Test
    void blankOrTooLongNamesCreateNoClan() {
        // A name made only of spaces is refused.
        session.run("type    ", "click Create");
        // The packet skips the screen, so the 17-character name is refused by the server.
        session.send(new CCreateClanPacket("A".repeat(17)));
        assertFalse(data().getAllClans().iterator().hasNext());
        // Twenty characters with outer spaces are accepted and stored trimmed to 16, so the length
        // limit applies after trimming.
        session.send(new CCreateClanPacket("  " + "A".repeat(16) + "  "));
        assertEquals("A".repeat(16), data().getAllClans().iterator().next().getName());
    }

    @Test
    void inviteSendsAClickableInvitation() {
        red();
        String out = session.run("type Bob", "click Invite");
        assertTrue(out.contains("[Bob] You have been invited to join clan Red. [CLICK TO ACCEPT] (click: /clan accept)"), out);
        assertTrue(out.contains("[Alice] Invite sent to Bob"), out);
        assertTrue(session.run("type Nobody", "click Invite").contains("[Alice] Player not found or not online."));
        // Bob creates Blue from his own seat, then Alice's seat and screen come back so that she
        // can try to invite a player who is already in a clan.
        session.run("seat Bob", "key O", "type Blue", "click Create", "seat Alice", "key O");
        assertTrue(session.run("type Bob", "click Invite").contains("[Alice] That player is already in a clan."));
    }

    @Test
    void acceptByCommandJoinsAndSyncsTheClan() {
        bobJoinsRed();
        assertTrue(data().getClanOf(session.host.player("Bob").m_20148_()).isMember(session.host.player("Bob").m_20148_()));
        // The client cache shows two members right after the accept. After seating Bob, the cache
        // read from his side names Red.
        assertEquals(2, ClientClanCache.getClan().getMembers().size());
        session.run("seat Bob");
        assertEquals("Red", ClientClanCache.getClan().getName());
    }

    @Test
    void acceptByButtonJoins() {
        red();
        // This is the same join as before, done with the Accept Invite button on Bob's screen.
        session.run("type Bob", "click Invite", "seat Bob", "key O", "click Accept Invite");
        assertEquals("Red", data().getClanOf(session.host.player("Bob").m_20148_()).getName());
    }

    @Test
    void kickRemovesTheMember() {
        bobJoinsRed();
        String out = session.run("click Kick", "screen");
        assertTrue(out.contains("Members: 1"), out);
        assertFalse(data().hasClan(session.host.player("Bob").m_20148_()));
        // The leader sends a kick for her own id, and her clan membership is left in place.
        session.send(new CKickClanMemberPacket(session.host.player("Alice").m_20148_()));
        assertTrue(data().hasClan(session.host.player("Alice").m_20148_()), "a leader cannot kick themselves");
    }

    @Test
    void leaveAndDisband() {
        bobJoinsRed();
        // Alice claims a chunk before Bob leaves, so that disbanding later has a protection to
        // remove and a chunk to free.
        session.run("click Claim Chunk", "seat Bob", "key O", "click Leave Clan");
        assertFalse(data().hasClan(session.host.player("Bob").m_20148_()));
        session.run("seat Alice", "key O");
        String out = session.run("click Disband Clan", "screen");
        assertTrue(out.contains("[server] Protection clan_") && out.contains("_1 removed"), out);
        assertTrue(out.contains("No Clan"), out);
        assertNull(data().getClanByChunk(0, 0));
        assertFalse(data().getAllClans().iterator().hasNext());
    }

    @Test
    void claimRunsTheProtectionCommands() {
        Clan clan = red();
        // The label is "clan_", then the first 8 characters of the clan id with dashes removed,
        // then "_" and the protection index, which is 1 for the first claim.
        String label = "clan_" + clan.getId().replace("-", "").substring(0, 8) + "_1";
        String out = session.run("click Claim Chunk");
        assertTrue(out.contains("[Alice] Chunk claimed for clan Red (1/50)"), out);
        // Chunk 0,0 covers blocks 0 to 15 on x and z, so the protection is centred at block 8, 8.
        assertTrue(out.contains("[server] Protection " + label + " created at 8 64 8 with radius 32"), out);
        assertTrue(out.contains("[server] Protection " + label + ": abilities_use set to true"), out);
        assertTrue(session.run("click Claim Chunk").contains("[Alice] This chunk is already claimed."));
        session.run("seat Bob", "key O", "type Blue", "click Create");
        // Bob, who now leads Blue, still stands in Red's chunk, so his claim packet is refused.
        assertTrue(session.send(new CClaimChunkPacket()).contains("[Bob] This chunk is already claimed."));
    }

    @Test
    void onlyTheLeaderClaims() {
        bobJoinsRed();
        session.run("seat Bob");
        assertTrue(session.send(new CClaimChunkPacket()).contains("[Bob] Only the clan leader can claim chunks."));
    }

    @Test
    void claimsStopAtFifty() {
        Clan clan = red();
        // Claims 1..50 on x at z 100 are made directly on the data, so the click for chunk 0,0
        // would be the 51st and is refused.
        for (int x = 1; x <= 50; x++) data().claimChunk(clan, x, 100);
        assertTrue(session.run("click Claim Chunk").contains("[Alice] Your clan has reached the max claim limit of 50 chunks."));
        assertNull(data().getClanByChunk(0, 0));
    }

    @Test
    void unclaimRemovesTheProtection() {
        red();
        session.run("click Claim Chunk");
        String out = session.run("click Unclaim Chunk");
        assertTrue(out.contains("_1 removed") && out.contains("[Alice] Chunk unclaimed."), out);
        // A second unclaim of the same chunk finds no owner.
        assertTrue(session.run("click Unclaim Chunk").contains("[Alice] Your clan does not own this chunk."));
    }

    @Test
    void warStartsInEnemyTerritoryOnly() {
        red();
        session.run("click Claim Chunk", "seat Bob", "key O", "type Blue", "click Create");
        // Block 100, 100 lies in chunk 6,6, outside every claim.
        session.run("tp Bob 100 64 100");
        assertTrue(session.run("click War").contains("[Bob actionbar] You must be standing in another clan's territory."));
        // Bob claims chunk 6,6 for Blue, so he now stands in his own territory.
        session.run("click Claim Chunk");
        assertTrue(session.run("click War").contains("[Bob actionbar] You cannot start a war in your own territory."));
        // Block 8, 8 lies inside Red's chunk 0,0, so the war starts and is announced to all
        // players for two hours.
        session.run("tp Bob 8 64 8");
        assertTrue(session.run("click War").contains("[all] WAR STARTED: Blue vs Red for 2 hours!"));
        // Starting again at once hits the cooldown that the first war started.
        assertTrue(session.run("click War").contains("[Bob actionbar] War cooldown active: "));
    }

    @Test
    void warNeedsALeaderAndAnOnlineEnemy() {
        bobJoinsRed();
        session.run("seat Bob", "key O");
        assertTrue(session.run("click War").contains("[Bob actionbar] Only the clan leader can start a war."));
        session.run("join Carol", "seat Carol", "key O");
        // Carol has no clan, so the packet is sent directly and the server must refuse it.
        assertTrue(session.send(new CStartClanWarPacket()).contains("[Carol actionbar] You are not in a clan."));
        // Carol creates Blue and Alice claims chunk 0,0, where Carol also stands. Then both Red
        // members leave, so Red has no one online.
        session.run("type Blue", "click Create", "seat Alice", "key O", "click Claim Chunk", "leave Alice", "leave Bob", "seat Carol", "key O");
        assertTrue(session.run("click War").contains("[Carol actionbar] War requires at least one member from each clan online."));
    }

    @Test
    void anOpenClanScreenFollowsTheServer() {
        red();
        session.run("type Bob", "click Invite");
        // "screen" prints the screen that is already open. The change from 1 to 2 members shows
        // the server's update reaching an open ClanScreen.
        assertTrue(session.run("screen").contains("Members: 1"));
        session.run("Bob /clan accept");
        assertTrue(session.run("screen").contains("Members: 2"));
    }
}
