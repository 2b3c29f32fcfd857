/*
 * Persistent store of timed spawners, kept as SavedData on the level returned by m_129783_ and
 * shared by the command and the event handler through get. Each entry maps block coordinates to
 * the entity id to spawn, its cooldown in ticks, the absolute tick of its next allowed spawn, the
 * UUID of the mob currently bound to it, and its loot compounds. When saved, each map entry
 * becomes one compound holding both the coordinates and the entry fields, and load rebuilds the
 * map from that list.
 */
package net.selbevia.zaysking.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class TimedSpawnerData extends SavedData {

    public static final String NAME = "zaza_timed_spawners";

    /**
     * Keyed by coordinates only; holds at most one spawner per block position.
     */
    public final Map<BlockKey, SpawnerEntry> spawners = new HashMap<>();

    /**
     * Calls the level's data storage with load as the reader and the constructor as the fallback,
     * so an empty store is created when no saved data exists under NAME.
     */
    public static TimedSpawnerData get() {

        ServerLevel world =
            ServerLifecycleHooks.getCurrentServer().m_129783_();

        return world.m_8895_()
            .m_164861_(
                TimedSpawnerData::load,
                TimedSpawnerData::new,
                NAME
            );
    }

    public static TimedSpawnerData load(CompoundTag nbt) {

        TimedSpawnerData data = new TimedSpawnerData();

        // Reads Spawners as a list of compounds (type 10); the coordinates and the entry fields
        // are read from the same compound, and a repeated position keeps the later entry.
        ListTag list = nbt.m_128437_("Spawners", 10);

        for (int i = 0; i < list.size(); i++) {

            CompoundTag tag = list.m_128728_(i);

            BlockKey key = BlockKey.fromNBT(tag);
            SpawnerEntry entry = SpawnerEntry.fromNBT(tag);

            data.spawners.put(key, entry);
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {

        ListTag list = new ListTag();

        for (var e : spawners.entrySet()) {

            CompoundTag tag = new CompoundTag();

            e.getKey().toNBT(tag);
            e.getValue().toNBT(tag);

            list.add(tag);
        }

        nbt.m_128365_("Spawners", list);
        return nbt;
    }

    /* ---------------- INNER TYPES ---------------- */

    public static class BlockKey {

        public final int x, y, z;

        public BlockKey(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public static BlockKey fromNBT(CompoundTag tag) {
            return new BlockKey(
                tag.m_128451_("X"),
                tag.m_128451_("Y"),
                tag.m_128451_("Z")
            );
        }

        public void toNBT(CompoundTag tag) {
            tag.m_128405_("X", x);
            tag.m_128405_("Y", y);
            tag.m_128405_("Z", z);
        }

        @Override
        public int hashCode() {
            // Equal to x*961 + y*31 + z, which is consistent with equals; for example, (1, 2, 3)
            // hashes to 961 + 62 + 3 = 1026.
            return x * 31 * 31 + y * 31 + z;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof BlockKey b) {
                return b.x == x && b.y == y && b.z == z;
            }
            return false;
        }
    }

    public static class SpawnerEntry {

        public ResourceLocation entityId;
        public long cooldownTicks;
        public long nextSpawnTick;
        public UUID currentEntity;

        // Loot storage per spawner
        public ListTag storedLoot = new ListTag();

        public static SpawnerEntry fromNBT(CompoundTag tag) {

            SpawnerEntry e = new SpawnerEntry();

            // Entity, Cooldown and Next are read unconditionally; Next is an absolute game tick,
            // not a remaining delay.
            e.entityId =
                new ResourceLocation(tag.m_128461_("Entity"));

            e.cooldownTicks =
                tag.m_128454_("Cooldown");

            e.nextSpawnTick =
                tag.m_128454_("Next");

            // Loot is taken only when stored as a list (type 9) and read as compounds; otherwise
            // the empty list from the field initializer stays.
            if (tag.m_128425_("Loot", 9)) {
                e.storedLoot = tag.m_128437_("Loot", 10);
            }

            // A missing EntityUUID leaves currentEntity null, which the handler treats as having
            // no bound mob.
            if (tag.m_128403_("EntityUUID")) {
                e.currentEntity = tag.m_128342_("EntityUUID");
            }

            return e;
        }

        public void toNBT(CompoundTag tag) {

            tag.m_128359_("Entity", entityId.toString());
            tag.m_128356_("Cooldown", cooldownTicks);
            tag.m_128356_("Next", nextSpawnTick);

            // An empty loot list and a null UUID are omitted, and fromNBT falls back to its
            // defaults when they are absent.
            if (!storedLoot.isEmpty()) {
                tag.m_128365_("Loot", storedLoot);
            }

            if (currentEntity != null) {
                tag.m_128362_("EntityUUID", currentEntity);
            }
        }
    }
}
