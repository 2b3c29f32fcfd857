/*
 * Sends one player's clan view to the client: whether they are in a clan, and if so the clan's id,
 * name, leader, member names, claimed chunks, level and bounty, plus whether an invite is pending.
 * The public constructor snapshots a Clan, and decode uses the private one. On the wire a leading
 * flag says whether the clan block follows. The invite flag is written last either way. handle
 * queues the client handler on the main thread.
 */
package net.selbevia.zaysking.network.packets.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.client.network.ClientPacketHandlers;
import net.selbevia.zaysking.data.clan.Clan;

public class SClanSyncPacket {
    /**
     * False when built from a null clan; the other clan fields then hold empty defaults and are
     * not written.
     */
    private final boolean hasClan;
    private final String id;
    private final String name;
    private final UUID leader;
    private final Map<UUID, String> members;
    private final Set<Long> claimedChunks;
    private final int level;
    private final long bounty;
    private final boolean hasInvite;

    /**
     * A null clan yields an empty id and name, no leader, empty collections and zero level and
     * bounty, so the collection getters never return null.
     */
    public SClanSyncPacket(Clan clan, boolean hasInvite) {
        this.hasInvite = hasInvite;
        if (clan == null) {
            this.hasClan = false;
            this.id = "";
            this.name = "";
            this.leader = null;
            this.members = new HashMap<>();
            this.claimedChunks = new HashSet<>();
            this.level = 0;
            this.bounty = 0;
        } else {
            this.hasClan = true;
            this.id = clan.getId();
            this.name = clan.getName();
            this.leader = clan.getLeader();
            // Copying the member map and chunk set keeps later changes to the Clan from altering a
            // packet already built.
            this.members = new HashMap<>(clan.getMembers());
            this.claimedChunks = new HashSet<>(clan.getClaimedChunks());
            this.level = clan.getLevel();
            this.bounty = clan.getBounty();
        }
    }

    /**
     * Used by decode to rebuild a packet from fields already read; the collections are stored as
     * given, without copying.
     */
    private SClanSyncPacket(boolean hasClan, String id, String name, UUID leader, Map<UUID, String> members, Set<Long> claimedChunks, int level, long bounty, boolean hasInvite) {
        this.hasClan = hasClan;
        this.id = id;
        this.name = name;
        this.leader = leader;
        this.members = members;
        this.claimedChunks = claimedChunks;
        this.level = level;
        this.bounty = bounty;
        this.hasInvite = hasInvite;
    }

    public static void encode(SClanSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hasClan);
        // Without a clan only two booleans are sent: hasClan as false, then hasInvite.
        if (msg.hasClan) {
            buf.m_130070_(msg.id);
            buf.m_130070_(msg.name);
            // The leader may be null, so a presence flag comes first and the UUID follows only
            // when the leader is set.
            buf.writeBoolean(msg.leader != null);
            if (msg.leader != null) {
                buf.m_130077_(msg.leader);
            }

            buf.writeInt(msg.members.size());
            for (Map.Entry<UUID, String> entry : msg.members.entrySet()) {
                buf.m_130077_(entry.getKey());
                buf.m_130070_(entry.getValue());
            }

            buf.writeInt(msg.claimedChunks.size());
            // Each chunk goes out as a long; decode collects them back into a set.
            for (Long chunk : msg.claimedChunks) {
                buf.writeLong(chunk);
            }

            buf.writeInt(msg.level);
            buf.writeLong(msg.bounty);
        }
        // Written outside the clan block so that a pending invite reaches a player who has no
        // clan.
        buf.writeBoolean(msg.hasInvite);
    }

    public static SClanSyncPacket decode(FriendlyByteBuf buf) {
        // These defaults match what the public constructor sets for a null clan, so a clan-less
        // packet decodes to the same state it was built with.
        boolean hasClan = buf.readBoolean();
        String id = "";
        String name = "";
        UUID leader = null;
        Map<UUID, String> members = new HashMap<>();
        Set<Long> claimedChunks = new HashSet<>();
        int level = 0;
        long bounty = 0;

        if (hasClan) {
            id = buf.m_130277_();
            name = buf.m_130277_();
            boolean hasLeader = buf.readBoolean();
            if (hasLeader) {
                leader = buf.m_130259_();
            }

            int size = buf.readInt();
            // Example: a count of 2 reads two UUID-and-name pairs; if a UUID repeated, the later
            // name would replace the earlier one in the map.
            for (int i = 0; i < size; i++) {
                UUID uuid = buf.m_130259_();
                String playerName = buf.m_130277_();
                members.put(uuid, playerName);
            }

            int chunkSize = buf.readInt();
            for (int i = 0; i < chunkSize; i++) {
                claimedChunks.add(buf.readLong());
            }

            level = buf.readInt();
            bounty = buf.readLong();
        }
        // Read last in both cases, mirroring encode.
        boolean hasInvite = buf.readBoolean();
        return new SClanSyncPacket(hasClan, id, name, leader, members, claimedChunks, level, bounty, hasInvite);
    }

    public static void handle(SClanSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handleClanSync(msg)));
        ctx.setPacketHandled(true);
    }

    public boolean hasClan() { return hasClan; }
    public String getId() { return id; }
    public String getName() { return name; }
    public UUID getLeader() { return leader; }
    public Map<UUID, String> getMembers() { return members; }
    public Set<Long> getClaimedChunks() { return claimedChunks; }
    public int getLevel() { return level; }
    public long getBounty() { return bounty; }
    public boolean hasInvite() { return hasInvite; }
}
