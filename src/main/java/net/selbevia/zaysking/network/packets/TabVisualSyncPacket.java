/*
 * Sends a tab-list title with two colours and seven faction flags for each player to the client.
 * The two maps go out as separate count-prefixed blocks, visuals first, so one map can hold
 * players the other lacks. The buffer carries no field tags, so decode must read every field in
 * exactly the order encode writes it. handle then passes the rebuilt maps to the client handler on
 * the main thread.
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
import net.selbevia.zaysking.events.bounty.StatsSnapshot;
import net.selbevia.zaysking.network.data.TabVisualData;

public class TabVisualSyncPacket {
    /**
     * Title and colour pair per player; sent as the first block.
     */
    private final Map<UUID, TabVisualData> visuals;
    /**
     * Faction flags per player; sent as the second block, keyed independently of the visuals map.
     */
    private final Map<UUID, StatsSnapshot> snapshots;

    public TabVisualSyncPacket(Map<UUID, TabVisualData> visuals, Map<UUID, StatsSnapshot> snapshots) {
        this.visuals = visuals;
        this.snapshots = snapshots;
    }

    public Map<UUID, TabVisualData> getVisuals() {
        return visuals;
    }

    public Map<UUID, StatsSnapshot> getSnapshots() {
        return snapshots;
    }

    public static void encode(TabVisualSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.visuals.size());
        for (Map.Entry<UUID, TabVisualData> e : msg.visuals.entrySet()) {
            buf.m_130077_(e.getKey());
            // Title, primary colour and secondary colour go out in this order and are read back in
            // the same order.
            buf.m_130070_(e.getValue().title);
            buf.writeInt(e.getValue().primaryColor);
            buf.writeInt(e.getValue().secondaryColor);
        }
        buf.writeInt(msg.snapshots.size());
        for (Map.Entry<UUID, StatsSnapshot> e : msg.snapshots.entrySet()) {
            buf.m_130077_(e.getKey());
            StatsSnapshot s = e.getValue();
            // Seven booleans in a fixed order: a flag added or moved here must be added at the
            // same position in decode, or every later field and entry is misread.
            buf.writeBoolean(s.pirate);
            buf.writeBoolean(s.marine);
            buf.writeBoolean(s.worldGovernment);
            buf.writeBoolean(s.revolutionary);
            buf.writeBoolean(s.bountyHunter);
            buf.writeBoolean(s.bandit);
            buf.writeBoolean(s.civilian);
        }
    }

    public static TabVisualSyncPacket decode(FriendlyByteBuf buf) {
        int vSize = buf.readInt();
        Map<UUID, TabVisualData> visuals = new HashMap<>();
        for (int i = 0; i < vSize; i++) {
            UUID id = buf.m_130259_();
            // The title is read back with the same default limit encode writes it with.
            String title = buf.m_130277_();
            int primary = buf.readInt();
            int secondary = buf.readInt();
            visuals.put(id, new TabVisualData(title, primary, secondary));
        }
        // This second count sits straight after the last visual record, so any mismatch in the
        // loop above shifts it and corrupts the snapshot block.
        int sSize = buf.readInt();
        Map<UUID, StatsSnapshot> snapshots = new HashMap<>();
        for (int i = 0; i < sSize; i++) {
            UUID id = buf.m_130259_();
            // Each snapshot is filled field by field, so any field not sent keeps whatever the
            // StatsSnapshot constructor sets.
            StatsSnapshot s = new StatsSnapshot();
            s.pirate = buf.readBoolean();
            s.marine = buf.readBoolean();
            s.worldGovernment = buf.readBoolean();
            s.revolutionary = buf.readBoolean();
            s.bountyHunter = buf.readBoolean();
            s.bandit = buf.readBoolean();
            s.civilian = buf.readBoolean();
            snapshots.put(id, s);
        }
        return new TabVisualSyncPacket(visuals, snapshots);
    }

    public static void handle(TabVisualSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.handleTabVisualSync(msg)));
        ctx.setPacketHandled(true);
    }
}
