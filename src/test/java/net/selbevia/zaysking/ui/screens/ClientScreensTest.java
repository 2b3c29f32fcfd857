/*
 * Tests Alice's client screens by scripting a Session: it opens the clan view with key O, clicks
 * labelled buttons and scrolls, then checks the text returned by "screen". rows keeps the lines
 * with a given prefix, and memberRows narrows those to member buttons. Separate tests cover a
 * ForceDimensionsPacket sent to all clients, how SnapshotBackedStats answers from a StatsSnapshot,
 * and how ClientTabNameApplier wraps a tab name with the cached title and team prefix. Each test
 * starts with Alice in clan Red and its screen open.
 */
package net.selbevia.zaysking.ui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.network.PacketDistributor;
import net.selbevia.zaysking.Session;
import net.selbevia.zaysking.client.bounty.ClientTabNameApplier;
import net.selbevia.zaysking.client.bounty.ClientTabVisualCache;
import net.selbevia.zaysking.client.bounty.SnapshotBackedStats;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.events.bounty.BountyTracker;
import net.selbevia.zaysking.events.bounty.StatsSnapshot;
import net.selbevia.zaysking.events.bounty.StatsSnapshotBuilder;
import net.selbevia.zaysking.network.ClanNetworkHelper;
import net.selbevia.zaysking.network.FexrNetwork;
import net.selbevia.zaysking.network.data.TabVisualData;
import net.selbevia.zaysking.network.packet.ForceDimensionsPacket;

/** Jobs 28, 29, 31 and 32 on Alice's client, with her clan view open. */
class ClientScreensTest {
    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void start() {
        session = new Session(world);
        // Alice opens the clan screen, types Red and clicks Create, so every test starts with her
        // clan's view open.
        session.run("join Alice", "key O", "type Red", "click Create");
    }

    /** Member rows are buttons labelled "NAME [bounty]". */
    private List<String> memberRows() {
        // A member button's label is "NAME [bounty]", so its line ends with that bracket plus the
        // button's own closing bracket.
        return rows("  [button ").stream().filter(row -> row.endsWith("]]")).toList();
    }

    private List<String> rows(String prefix) {
        // The screen is rendered again on each call, so the result reflects the latest clicks and
        // scrolls.
        return Arrays.stream(session.run("screen").split("\n")).filter(line -> line.startsWith(prefix)).toList();
    }

    @Test
    void theLeaderboardShowsTwentyRowsOfTheTopHundred() {
        // Offline bounties are i × 1000.5. The top one, 120 × 1000.5 = 120,060, ranks #2 behind
        // Alice. Row #20 is i = 102, which is 102,051.
        for (int i = 1; i <= 120; i++) BountyTracker.setBountyOffline(session.host.server, UUID.randomUUID(), i * 1000.5);
        BountyTracker.setBounty(session.host.player("Alice"), 1_234_567);
        session.run("click Fame Leaderboard");
        List<String> rows = rows("  #");
        assertEquals(20, rows.size());
        assertEquals("  #1 Alice - 1,234,567", rows.get(0));
        assertEquals("  #2 Unknown - 120,060", rows.get(1));
        assertEquals("  #20 Unknown - 102,051", rows.get(19));
        // Scrolling up at the top leaves the first row alone. scroll -1 moves the list down by one
        // row.
        session.run("scroll 1");
        assertEquals("  #1 Alice - 1,234,567", rows("  #").get(0));
        session.run("scroll -1");
        assertEquals("  #2 Unknown - 120,060", rows("  #").get(0));
        // Far more scrolling than needed stops at the hundredth entry, 22 × 1000.5 = 22,011,
        // though 121 entries exist.
        for (int i = 0; i < 100; i++) session.run("scroll -1");
        assertEquals("  #100 Unknown - 22,011", rows("  #").get(19));
        assertTrue(session.run("click Back", "screen").startsWith("Clicked Back\nClanScreen\n  Clan: Red"));
    }

    @Test
    void theChunkListShowsFourteenRowsFromTheChunkCentres() {
        session.run("click Claimed Chunks");
        assertTrue(session.run("screen").contains("  Claimed Chunks (0/50)\n  No chunks claimed.\n  [button Back]\n"));
        // Standing at -17, -1 claims chunk (-2, -1). The loop then claims chunks 0 to 13 at chunk
        // z 2, making 15 claims in all.
        session.run("click Back", "tp Alice -17 64 -1", "click Claim Chunk");
        for (int x = 0; x < 14; x++) session.run("tp Alice " + (x * 16) + " 64 40", "click Claim Chunk");
        session.run("click Claimed Chunks");
        String out = session.run("screen");
        assertTrue(out.contains("  Claimed Chunks (15/50)\n"), out);
        List<String> rows = rows("  #");
        // 14 of the 15 rows fit, so scrolling can move by only one row. The second scroll -1
        // changes nothing and the last row is #15.
        assertEquals(14, rows.size());
        assertEquals("  #1  X: ", rows.get(0).substring(0, 9));
        session.run("scroll -1", "scroll -1");
        List<String> scrolled = rows("  #");
        assertEquals("  #2  X: ", scrolled.get(0).substring(0, 9));
        assertEquals("  #15  X: ", scrolled.get(13).substring(0, 10));
        // Rows show chunk centres: chunk -2 covers x -32 to -17, centred at -24, and chunk -1
        // covers z -16 to -1, centred at -8.
        assertTrue(session.run("screen").contains("X: -24   Z: -8"));
        assertTrue(session.run("click Back", "screen").contains("ClanScreen\n  Clan: Red"));
    }

    @Test
    void theClanScreenScrollsItsMembersTwelveAtATime() {
        ClanWorldData data = ClanWorldData.get(session.level());
        Clan red = data.getClanOf(session.host.player("Alice").m_20148_());
        // Adds 13 members, Member10 to Member22, for 14 in all with Alice. syncPlayer queues the
        // packet and drain delivers it to the client.
        for (int i = 10; i < 23; i++) data.addMember(red, UUID.randomUUID(), "Member" + i);
        ClanNetworkHelper.syncPlayer(session.host.player("Alice"));
        session.host.drain();
        List<String> top = memberRows();
        // 12 rows fit, so 14 members scroll by 2 at most and the third scroll -1 does nothing.
        // Bottom rows 0 to 9 match top rows 2 to 11.
        assertEquals(12, top.size());
        session.run("scroll -1", "scroll -1", "scroll -1");
        List<String> bottom = memberRows();
        assertEquals(12, bottom.size(), "14 members scroll by 2 at most");
        assertEquals(top.subList(2, 12), bottom.subList(0, 10));
        session.run("scroll 1", "scroll 1", "scroll 1");
        assertEquals(top, memberRows());
        session.run("close", "seat Alice", "join Bob", "seat Bob", "key O");
        // Bob has joined with no clan. After the key press, scrolling is reported as not handled.
        assertTrue(session.run("scroll -1").contains("(not handled)"), "no clan, no scrolling");
    }

    @Test
    void forceDimensionsRefreshesALivingEntityOnTheClient() {
        session.run("spawn minecraft:cow 1 64 1");
        // Alice is entity 0, so index 1 is the cow just spawned.
        Entity cow = session.level().getEntities().get(1);
        FexrNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new ForceDimensionsPacket(cow.getId()));
        // This id names no entity, so the client has to skip the packet without failing the drain.
        FexrNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new ForceDimensionsPacket(Integer.MAX_VALUE));
        session.host.drain();
        assertEquals(2, cow.getDimensionRefreshes());
    }

    @Test
    void snapshotBackedStatsAnswerFromTheSnapshot() {
        StatsSnapshot snap = new StatsSnapshot();
        snap.bountyHunter = true;
        SnapshotBackedStats stats = new SnapshotBackedStats(snap);
        // A bounty-hunter flag alone counts as having a faction.
        assertTrue(stats.isBountyHunter() && stats.hasFaction());
        assertFalse(stats.isPirate() || stats.isMarine() || stats.isWorldGovernment() || stats.isRevolutionary() || stats.isBandit());
        StatsSnapshot rebuilt = StatsSnapshotBuilder.build(stats);
        assertTrue(rebuilt.bountyHunter);
        assertFalse(rebuilt.civilian);
        // Changing the snapshot after construction changes what stats reports, so the rebuilt
        // snapshot turns civilian once no faction flag is set.
        snap.bountyHunter = false;
        assertTrue(StatsSnapshotBuilder.build(stats).civilian);
        assertFalse(stats.hasFaction());
    }

    @Test
    void tabNamesGetTheTitleAroundTheTeamName() {
        UUID alice = session.host.player("Alice").m_20148_();
        PlayerInfo info = new PlayerInfo(new GameProfile(alice, "Alice"));
        Component base = Component.m_237113_("Alice");
        // A null base name stays null.
        assertNull(ClientTabNameApplier.apply(info, null));
        ClientTabVisualCache.update(java.util.Map.of(alice, new TabVisualData("", 1, 2)));
        // An empty title returns the exact base component, unwrapped.
        assertSame(base, ClientTabNameApplier.apply(info, base));
        ClientTabVisualCache.update(java.util.Map.of(alice, new TabVisualData("Yonko", 0x112233, 0x445566)));
        PlayerTeam team = new PlayerTeam();
        team.setPrefix(Component.m_237113_("<Red> "));
        Minecraft.m_91087_().f_91073_.m_6188_().addPlayerToTeam("Alice", team);
        // The team prefix sits between the bracketed title and the name.
        assertEquals("[ Yonko ] <Red> Alice", ClientTabNameApplier.apply(info, base).getString());
        ClientTabNameApplier.setEnabled(false);
        assertSame(base, ClientTabNameApplier.apply(info, base));
        ClientTabNameApplier.setEnabled(true);
        ClientTabVisualCache.update(java.util.Map.of());
        assertSame(base, ClientTabNameApplier.apply(info, base));
    }
}
