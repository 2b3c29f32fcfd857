/*
 * Sets up the mod's single SimpleChannel and registers every packet type on it. Client and server
 * accept the channel only when the other side reports the same protocol string. register hands out
 * ids from a counter in call order, so both sides must call it once and list the packets in the
 * same order.
 */
package net.selbevia.zaysking.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.selbevia.zaysking.network.packet.CStartClanWarPacket;
import net.selbevia.zaysking.network.packet.ForceDimensionsPacket;
import net.selbevia.zaysking.network.packets.BountyLeaderboardSyncPacket;
import net.selbevia.zaysking.network.packets.BountySyncPacket;
import net.selbevia.zaysking.network.packets.TabVisualSyncPacket;
import net.selbevia.zaysking.network.packets.client.SClanSyncPacket;
import net.selbevia.zaysking.network.packets.server.CAcceptClanInvitePacket;
import net.selbevia.zaysking.network.packets.server.CClaimChunkPacket;
import net.selbevia.zaysking.network.packets.server.CCreateClanPacket;
import net.selbevia.zaysking.network.packets.server.CInviteClanPlayerPacket;
import net.selbevia.zaysking.network.packets.server.CKickClanMemberPacket;
import net.selbevia.zaysking.network.packets.server.CLeaveClanPacket;
import net.selbevia.zaysking.network.packets.server.CUnclaimChunkPacket;

public class FexrNetwork {
    /**
     * Changing this string makes both sides refuse peers that still send the old value.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The two equals predicates are the client-side and server-side acceptance checks against the
     * remote version string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("zaysking", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Static and never reset, so a second call to register would continue numbering from 13
     * instead of starting again at 0.
     */
    private static int packetId = 0;

    /**
     * Thirteen packets get ids 0 to 12 in the order listed, so inserting or moving a line shifts
     * the id of every packet after it.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++, BountyLeaderboardSyncPacket.class, BountyLeaderboardSyncPacket::encode, BountyLeaderboardSyncPacket::decode, BountyLeaderboardSyncPacket::handle);
        CHANNEL.registerMessage(packetId++, BountySyncPacket.class, BountySyncPacket::encode, BountySyncPacket::decode, BountySyncPacket::handle);
        CHANNEL.registerMessage(packetId++, TabVisualSyncPacket.class, TabVisualSyncPacket::encode, TabVisualSyncPacket::decode, TabVisualSyncPacket::handle);
        
        // registerMessage is given no direction, so any packet can be sent either way, and the
        // handlers check the side where it matters, as ForceDimensionsPacket does.
        CHANNEL.registerMessage(packetId++, SClanSyncPacket.class, SClanSyncPacket::encode, SClanSyncPacket::decode, SClanSyncPacket::handle);
        CHANNEL.registerMessage(packetId++, CStartClanWarPacket.class, CStartClanWarPacket::encode, CStartClanWarPacket::decode, CStartClanWarPacket::handle);
        CHANNEL.registerMessage(packetId++, CLeaveClanPacket.class, CLeaveClanPacket::encode, CLeaveClanPacket::decode, CLeaveClanPacket::handle);
        
        CHANNEL.registerMessage(packetId++, CClaimChunkPacket.class, CClaimChunkPacket::encode, CClaimChunkPacket::decode, CClaimChunkPacket::handle);
        CHANNEL.registerMessage(packetId++, CUnclaimChunkPacket.class, CUnclaimChunkPacket::encode, CUnclaimChunkPacket::decode, CUnclaimChunkPacket::handle);
        
        CHANNEL.registerMessage(packetId++, CCreateClanPacket.class, CCreateClanPacket::encode, CCreateClanPacket::decode, CCreateClanPacket::handle);
        CHANNEL.registerMessage(packetId++, CInviteClanPlayerPacket.class, CInviteClanPlayerPacket::encode, CInviteClanPlayerPacket::decode, CInviteClanPlayerPacket::handle);
        CHANNEL.registerMessage(packetId++, CAcceptClanInvitePacket.class, CAcceptClanInvitePacket::encode, CAcceptClanInvitePacket::decode, CAcceptClanInvitePacket::handle);
        CHANNEL.registerMessage(packetId++, CKickClanMemberPacket.class, CKickClanMemberPacket::encode, CKickClanMemberPacket::decode, CKickClanMemberPacket::handle);
        // Last in the list, so it currently gets id 12.
        CHANNEL.registerMessage(packetId++, ForceDimensionsPacket.class, ForceDimensionsPacket::encode, ForceDimensionsPacket::decode, ForceDimensionsPacket::handle);
    }
}
