/*
 * Keeps per-player bounty values, display names and StatsSnapshot flags in three UUID-keyed maps
 * and stores them as one NBT list. Each mutator changes a map and then calls m_77762_. The save
 * method writes one compound per bountyMap key with the name and optional snapshot nested inside,
 * and load rebuilds all three maps from that list. Callers reach the shared instance through get,
 * which looks it up under DATA_NAME.
 */
package net.selbevia.zaysking.events.bounty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class BountySavedData extends SavedData {

    /**
     * Changing this name detaches the data from anything already stored under the old one.
     */
    public static final String DATA_NAME = "zaysking_bounties";

    /**
     * bountyMap decides which UUIDs are saved, so a name or snapshot held for a UUID with no
     * bounty value is not written by the save method.
     */
    private final HashMap<UUID, Double> bountyMap = new HashMap<>();
    private final HashMap<UUID, String> nameMap = new HashMap<>();
    private final HashMap<UUID, StatsSnapshot> snapshotMap = new HashMap<>();

    // ------------------------------------------------------------
    // ACCESSORS
    // ------------------------------------------------------------
    public Map<UUID, Double> getMap() { return bountyMap; }
    /**
     * Like getMap above, this returns the field itself rather than a copy, so changes made through
     * either map skip m_77762_.
     */
    public Map<UUID, String> getNameMap() { return nameMap; }

    /**
     * An unknown UUID reads as 0, so add and remove work for players never seen before.
     */
    public double get(UUID uuid) { return bountyMap.getOrDefault(uuid, 0D); }

    public void set(UUID uuid, double value) {
        // All bounty changes pass through here, which is how add and remove also reach m_77762_.
        bountyMap.put(uuid, value);
        m_77762_();
    }

    public void add(UUID uuid, double amount) {
        set(uuid, get(uuid) + amount);
    }

    public void remove(UUID uuid, double amount) {
        // The balance is clamped at zero: 300 minus 500 stores 0, not -200. add has no such floor.
        double newVal = Math.max(0, get(uuid) - amount);
        set(uuid, newVal);
    }

    public void setName(UUID uuid, String name) {
        // Blank names are ignored, so a stored name is never overwritten with an empty one.
        if (name == null || name.isEmpty()) return;
        nameMap.put(uuid, name);
        m_77762_();
    }

    public String getName(UUID uuid) {
        // "Unknown" comes back for any UUID without a stored name, including entries loaded with
        // an empty Name.
        return nameMap.getOrDefault(uuid, "Unknown");
    }

    // ------------------------------------------------------------
    // SNAPSHOT STORAGE
    // ------------------------------------------------------------
    public void setSnapshot(UUID uuid, StatsSnapshot snap) {
        if (snap == null) return;
        snapshotMap.put(uuid, snap);
        m_77762_();
    }

    public StatsSnapshot getSnapshot(UUID uuid) {
        // Returns null when no snapshot was recorded, unlike get and getName, which supply
        // defaults.
        return snapshotMap.get(uuid);
    }

    public Map<UUID, StatsSnapshot> getSnapshotMap() {
        return snapshotMap;
    }

    // ------------------------------------------------------------
    // NBT LOAD
    // ------------------------------------------------------------
    public static BountySavedData load(CompoundTag nbt) {
        BountySavedData data = new BountySavedData();
        // Type 10 is the NBT compound id, so only compound entries are read; a missing Entries
        // list gives an empty list and therefore empty maps.
        ListTag list = nbt.m_128437_("Entries", 10);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);

            UUID uuid = entry.m_128342_("UUID");
            double val = entry.m_128459_("Value");
            String name = entry.m_128461_("Name");

            data.bountyMap.put(uuid, val);
            // An empty string is what the save method writes for "no name", so it is skipped here
            // and getName falls back to "Unknown".
            if (!name.isEmpty()) data.nameMap.put(uuid, name);

            // These keys must match the ones the save method writes, including the short forms wg,
            // rev and hunter.
            if (entry.m_128441_("Snap")) {
                CompoundTag s = entry.m_128469_("Snap");

                StatsSnapshot snap = new StatsSnapshot();
                snap.pirate = s.m_128471_("pirate");
                snap.marine = s.m_128471_("marine");
                snap.worldGovernment = s.m_128471_("wg");
                snap.revolutionary = s.m_128471_("rev");
                snap.bountyHunter = s.m_128471_("hunter");
                snap.bandit = s.m_128471_("bandit");
                snap.civilian = s.m_128471_("civilian");

                data.snapshotMap.put(uuid, snap);
            }
        }

        return data;
    }

    // ------------------------------------------------------------
    // NBT SAVE
    // ------------------------------------------------------------
    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag list = new ListTag();

        for (Map.Entry<UUID, Double> e : bountyMap.entrySet()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("UUID", e.getKey());
            tag.m_128347_("Value", e.getValue());
            // Writes an empty string when no name is known, which load treats as absent.
            tag.m_128359_("Name", nameMap.getOrDefault(e.getKey(), ""));

            StatsSnapshot snap = snapshotMap.get(e.getKey());
            // Snap is written only for players with a snapshot, which is why load checks for the
            // key before reading it.
            if (snap != null) {
                CompoundTag s = new CompoundTag();
                s.m_128379_("pirate", snap.pirate);
                s.m_128379_("marine", snap.marine);
                s.m_128379_("wg", snap.worldGovernment);
                s.m_128379_("rev", snap.revolutionary);
                s.m_128379_("hunter", snap.bountyHunter);
                s.m_128379_("bandit", snap.bandit);
                s.m_128379_("civilian", snap.civilian);
                tag.m_128365_("Snap", s);
            }

            list.add(tag);
        }

        nbt.m_128365_("Entries", list);
        return nbt;
    }

    // ------------------------------------------------------------
    // GET DATA
    // ------------------------------------------------------------
    public static BountySavedData get(MinecraftServer server) {
        // Passes load and the no-argument constructor along with DATA_NAME, so every caller with
        // the same server works on the one instance stored under that name.
        return server.m_129783_().m_8895_().m_164861_(
                BountySavedData::load,
                BountySavedData::new,
                DATA_NAME
        );
    }
}
