/*
 * Sends each player's bounty together with a display name for the client leaderboard, packed as
 * one record per player. encode writes a count and then one record per bounty entry. decode
 * rebuilds two fresh maps from those records. handle passes the result to the client handler on
 * the main thread. Only UUIDs in the bounty map are sent, so a name with no matching bounty is
 * dropped.
 */
package net.selbevia.zaysking.network.packets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.client.network.ClientPacketHandlers;

public class BountyLeaderboardSyncPacket {
    /**
     * Bounty per player; its key set decides which players are sent, in the map's own iteration
     * order.
     */
    private final Map<UUID, Double> bountyMap;
    /**
     * Display names looked up by each bounty key during encode; entries without a bounty never
     * reach the buffer.
     */
    private final Map<UUID, String> nameMap;

    public BountyLeaderboardSyncPacket(Map<UUID, Double> bountyMap, Map<UUID, String> nameMap) {
        this.bountyMap = bountyMap;
        this.nameMap = nameMap;
    }

    public Map<UUID, Double> getBountyMap() {
        return bountyMap;
    }

    public Map<UUID, String> getNameMap() {
        return nameMap;
    }

    public static void encode(BountyLeaderboardSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.bountyMap.size());
        for (Map.Entry<UUID, Double> entry : msg.bountyMap.entrySet()) {
            UUID uuid = entry.getKey();
            buf.m_130077_(uuid);
            buf.writeDouble(entry.getValue());
            // A player missing from the name map still gets a name, so every record keeps the same
            // three fields and decode stays aligned; for example a name of three spaces is also
            // sent as Unknown.
            String name = msg.nameMap.getOrDefault(uuid, "Unknown");
            // Ensure name is never null or empty
            if (name == null || name.trim().isEmpty()) {
                name = "Unknown";
            }
            // Names are capped at 64 here and decode reads with the same cap, so both sides must
            // change together.
            buf.m_130072_(name, 64);
        }
    }

    public static BountyLeaderboardSyncPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        Map<UUID, Double> bounties = new HashMap<>();
        Map<UUID, String> names = new HashMap<>();

        for (int i = 0; i < size; i++) {
            UUID uuid = buf.m_130259_();
            double value = buf.readDouble();
            String name = buf.m_130136_(64);
            // Ensure name is never null or empty
            if (name == null || name.trim().isEmpty()) {
                name = "Unknown";
            }
            bounties.put(uuid, value);
            names.put(uuid, name);
        }

        return new BountyLeaderboardSyncPacket(bounties, names);
    }

    public static void handle(BountyLeaderboardSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work runs later on the main thread, and the nested supplier reaches the client
        // handler only on the client dist, so the server never loads client classes.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handleBountyLeaderboardSync(msg)));
        ctx.setPacketHandled(true);
    }
}
