/*
 * Round-trips each network packet through its static encode and decode on a FriendlyByteBuf.
 * roundTrip checks that the fields survive and that decode consumes exactly the bytes encode
 * wrote. The request packets have no getters used here, so reencoded writes the decoded packet
 * again and the test reads its payload straight from the buffer. The last test checks that names
 * over their length limits make encode throw EncoderException.
 */
package net.selbevia.zaysking.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import net.minecraft.network.EncoderException;
import net.minecraft.network.FriendlyByteBuf;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.events.bounty.StatsSnapshot;
import net.selbevia.zaysking.network.data.TabVisualData;
import net.selbevia.zaysking.network.packet.ForceDimensionsPacket;
import net.selbevia.zaysking.network.packets.BountyLeaderboardSyncPacket;
import net.selbevia.zaysking.network.packets.BountySyncPacket;
import net.selbevia.zaysking.network.packets.TabVisualSyncPacket;
import net.selbevia.zaysking.network.packets.client.SClanSyncPacket;
import net.selbevia.zaysking.network.packets.server.CCreateClanPacket;
import net.selbevia.zaysking.network.packets.server.CInviteClanPlayerPacket;
import net.selbevia.zaysking.network.packets.server.CKickClanMemberPacket;

class PacketWireFormatTest {
    /**
     * Random per run; the tests only need two distinct ids.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    /** Encodes, decodes, and checks that decode read exactly the bytes encode wrote. */
    private static <M> M roundTrip(M message, BiConsumer<M, FriendlyByteBuf> encode, Function<FriendlyByteBuf, M> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        encode.accept(message, buf);
        M decoded = decode.apply(buf);
        // Leftover bytes would mean decode read fewer bytes than encode wrote, so the two sides
        // disagree on the format.
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    /** The decoded message, encoded again into a fresh buffer. */
    private static <M> FriendlyByteBuf reencoded(M message, BiConsumer<M, FriendlyByteBuf> encode, Function<FriendlyByteBuf, M> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The message goes through a full round trip first, so this also checks that decode
        // rebuilt a packet that encodes to the same payload.
        encode.accept(roundTrip(message, encode, decode), buf);
        return buf;
    }

    @Test
    void bountyPacketsKeepTheirFields() {
        assertEquals(1234.5, roundTrip(new BountySyncPacket(1234.5), BountySyncPacket::encode, BountySyncPacket::decode).getBounty());

        Map<UUID, String> names = new HashMap<>(Map.of(ALICE, "Alice"));
        BountyLeaderboardSyncPacket board = roundTrip(new BountyLeaderboardSyncPacket(Map.of(ALICE, 10.0, BOB, 20.0), names),
                BountyLeaderboardSyncPacket::encode, BountyLeaderboardSyncPacket::decode);
        assertEquals(Map.of(ALICE, 10.0, BOB, 20.0), board.getBountyMap());
        // Bob has a bounty but no name, and comes back from decode named "Unknown".
        assertEquals(Map.of(ALICE, "Alice", BOB, "Unknown"), board.getNameMap());
    }

    @Test
    void tabVisualPacketKeepsVisualsAndSnapshots() {
        StatsSnapshot marine = new StatsSnapshot();
        marine.marine = true;
        TabVisualSyncPacket packet = roundTrip(
                new TabVisualSyncPacket(Map.of(ALICE, new TabVisualData("Admiral", 0x123456, 0xFFFFFF)), Map.of(BOB, marine)),
                TabVisualSyncPacket::encode, TabVisualSyncPacket::decode);
        TabVisualData visual = packet.getVisuals().get(ALICE);
        assertEquals("Admiral", visual.title);
        assertEquals(0x123456, visual.primaryColor);
        assertEquals(0xFFFFFF, visual.secondaryColor);
        // Visuals and snapshots travel as separate maps keyed by different players, here Alice and
        // Bob.
        assertEquals(Set.of(BOB), packet.getSnapshots().keySet());
        StatsSnapshot snap = packet.getSnapshots().get(BOB);
        assertTrue(snap.marine);
        // Faction flags that were never set decode as false.
        assertFalse(snap.pirate || snap.civilian || snap.bandit);
        // A 65-character title still makes the round trip intact.
        String longTitle = "T".repeat(65);
        assertEquals(longTitle, roundTrip(new TabVisualSyncPacket(Map.of(ALICE, new TabVisualData(longTitle, 0, 0)), Map.of()),
                TabVisualSyncPacket::encode, TabVisualSyncPacket::decode).getVisuals().get(ALICE).title);
    }

    @Test
    void clanSyncCarriesTheClanOrItsAbsence() {
        Clan clan = new Clan("id-1", "Red", ALICE);
        clan.addMember(ALICE, "Alice");
        clan.addMember(BOB, "Bob");
        clan.claimChunk(-2, 3);
        clan.setLevel(4);
        clan.setBounty(99);
        SClanSyncPacket packet = roundTrip(new SClanSyncPacket(clan, true), SClanSyncPacket::encode, SClanSyncPacket::decode);
        assertTrue(packet.hasClan());
        assertEquals("id-1", packet.getId());
        assertEquals("Red", packet.getName());
        assertEquals(ALICE, packet.getLeader());
        assertEquals(Map.of(ALICE, "Alice", BOB, "Bob"), packet.getMembers());
        assertEquals(clan.getClaimedChunks(), packet.getClaimedChunks());
        assertEquals(4, packet.getLevel());
        assertEquals(99, packet.getBounty());
        assertTrue(packet.hasInvite());

        // With a null clan, the packet decodes as having no clan, no leader and no members, but
        // the invite flag still comes through.
        SClanSyncPacket none = roundTrip(new SClanSyncPacket(null, true), SClanSyncPacket::encode, SClanSyncPacket::decode);
        assertFalse(none.hasClan());
        assertNull(none.getLeader());
        assertTrue(none.getMembers().isEmpty());
        assertTrue(none.hasInvite());
    }

    @Test
    void requestPacketsKeepTheirPayload() {
        // Each packet carries one value, which is read back directly after re-encoding and
        // compared with the value it was built from.
        assertEquals(BOB, reencoded(new CKickClanMemberPacket(BOB), CKickClanMemberPacket::encode, CKickClanMemberPacket::decode).m_130259_());
        assertEquals("Red", reencoded(new CCreateClanPacket("Red"), CCreateClanPacket::encode, CCreateClanPacket::decode).m_130136_(32));
        assertEquals(300, reencoded(new ForceDimensionsPacket(300), ForceDimensionsPacket::encode, ForceDimensionsPacket::decode).m_130242_());
    }

    @Test
    void namesOverThePacketLimitFailToEncode() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        assertThrows(EncoderException.class, () -> CInviteClanPlayerPacket.encode(new CInviteClanPlayerPacket("A".repeat(17)), buf));
        assertThrows(EncoderException.class, () -> CCreateClanPacket.encode(new CCreateClanPacket("A".repeat(33)), buf));
        CInviteClanPlayerPacket.encode(new CInviteClanPlayerPacket("A".repeat(16)), buf);
    }
}
