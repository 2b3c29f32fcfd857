/*
 * Drives the spawners stored in TimedSpawnerData on the level returned by m_129783_. Every 20 game
 * ticks, at the end phase of the server tick, each spawner that has a counted player within 96
 * blocks and a loaded area either keeps its bound mob within 50 blocks, starts its cooldown once
 * the mob is found but fails m_6084_, or spawns and binds a new mob when the cooldown tick has
 * passed. When a bound mob dies, its spawner's loot entries are rolled and dropped, and clearEntry
 * starts the same cooldown.
 */
package net.selbevia.zaysking.events;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.selbevia.zaysking.data.TimedSpawnerData;

@Mod.EventBusSubscriber
public class TimedSpawnerHandler {

    /**
     * 2500, the square of 50 blocks; distances are compared squared to avoid square roots.
     */
    private static final int MAX_DIST_SQ = 50 * 50;
    private static final int CHECK_INTERVAL = 20;
    private static final int PLAYER_CHECK_RADIUS = 96;
    /**
     * 9216, the square of the 96-block activation radius.
     */
    private static final int PLAYER_CHECK_RADIUS_SQ =
            PLAYER_CHECK_RADIUS * PLAYER_CHECK_RADIUS;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {

        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server =
                ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerLevel world = server.m_129783_();

        // With no players in this level, no spawner can be near one, so the whole pass is skipped.
        if (world.m_6907_().isEmpty()) return;

        long tick = world.m_46467_();
        // Runs only on multiples of 20 game ticks; for example, tick 1000 runs and tick 1001
        // returns.
        if (tick % CHECK_INTERVAL != 0) return;

        TimedSpawnerData data = TimedSpawnerData.get();

        data.spawners.forEach((key, entry) -> {

            BlockPos spawnPos =
                    new BlockPos(key.x, key.y, key.z);

            if (!isPlayerNear(world, spawnPos)) {
                return;
            }

            // Checks that the area within 1 block of the spawner is loaded before looking up or
            // spawning anything.
            if (!world.isAreaLoaded(spawnPos, 1)) return;

            Entity entity = null;

            if (entry.currentEntity != null) {
                // A UUID lookup that finds no entity here leaves entity null, so control falls to
                // the spawn path, which then overwrites currentEntity once the cooldown tick has
                // passed.
                entity = world.m_8791_(entry.currentEntity);
            }

            if (entity != null) {

                if (!entity.m_6084_()) {
                    clearEntry(entry, tick, data);
                    return;
                }

                // Measured from the horizontal center and the bottom of the spawner block; for
                // example, offsets of 40 and 31 give 1600 + 961 = 2561, which exceeds 2500 and
                // triggers the move.
                double dx = entity.m_20185_() - (spawnPos.m_123341_() + 0.5);
                double dy = entity.m_20186_() - spawnPos.m_123342_();
                double dz = entity.m_20189_() - (spawnPos.m_123343_() + 0.5);

                // Pull a wandering mob back to its spawner
                if (dx * dx + dy * dy + dz * dz > MAX_DIST_SQ) {

                    entity.m_6021_(
                            spawnPos.m_123341_() + 0.5,
                            spawnPos.m_123342_(),
                            spawnPos.m_123343_() + 0.5
                    );

                    // Velocity is zeroed and f_19789_ is reset after the move so the mob does not
                    // keep its old motion.
                    entity.m_20334_(0.0, 0.0, 0.0);
                    entity.f_19789_ = 0.0F;
                }

                // A live bound mob blocks any new spawn for this entry.
                return;
            }

            // Because checks run only every 20 ticks, a spawn due at tick 1610 happens at the
            // first check from tick 1620 on.
            if (tick < entry.nextSpawnTick) return;

            EntityType<?> type =
                    BuiltInRegistries.f_256780_.m_7745_(entry.entityId);

            if (type == null) return;

            // Creation can return null, in which case nothing is spawned and the entry is checked
            // again at the next pass.
            Entity spawned = type.m_20615_(world);
            if (spawned == null) return;

            // The position is set before the entity is added to the level.
            spawned.m_6034_(
                    spawnPos.m_123341_() + 0.5,
                    spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5
            );

            // The bound flag and the "x,y,z" key travel in the entity's persistent data, so the
            // entity carries its spawner's coordinates.
            spawned.getPersistentData()
                    .m_128379_("ZaZaSpawnerBound", true);

            spawned.getPersistentData()
                    .m_128359_("ZaZaSpawnerKey",
                            key.x + "," + key.y + "," + key.z);

            world.m_7967_(spawned);

            // Keep the bound mob from despawning
            if (spawned instanceof Mob mob) {
                mob.m_21530_();
            }

            // Recording the UUID and marking the store changed lets the binding survive a reload.
            entry.currentEntity = spawned.m_20148_();
            data.m_77762_();
        });
    }

    /* ---------------- PLAYER CHECK ---------------- */

    private static boolean isPlayerNear(ServerLevel world, BlockPos pos) {

        // Players for which m_5833_ returns true are skipped; the first one within range ends the
        // search.
        for (ServerPlayer player : world.m_6907_()) {

            if (player.m_5833_()) continue;

            double dx = player.m_20185_() - (pos.m_123341_() + 0.5);
            double dy = player.m_20186_() - pos.m_123342_();
            double dz = player.m_20189_() - (pos.m_123343_() + 0.5);

            if (dx * dx + dy * dy + dz * dz <= PLAYER_CHECK_RADIUS_SQ) {
                return true;
            }
        }

        return false;
    }

    /* ---------------- CLEAR ---------------- */

    private static void clearEntry(
            TimedSpawnerData.SpawnerEntry entry,
            long tick,
            TimedSpawnerData data
    ) {
        entry.currentEntity = null;
        // Sets an absolute tick; for example, tick 1000 with a 600-tick cooldown gives 1600.
        entry.nextSpawnTick = tick + entry.cooldownTicks;
        data.m_77762_();
    }

    /* ---------------- LOOT DROP ---------------- */

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {

        LivingEntity entity = event.getEntity();

        // Skips levels where f_46443_ is set, so loot is rolled only by the server's handling of
        // the death.
        if (entity.m_9236_().f_46443_) return;

        MinecraftServer server =
                ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerLevel world = server.m_129783_();

        // The tick comes from the same level the tick handler compares against, even if the entity
        // died in another level.
        long tick = world.m_46467_();
        TimedSpawnerData data = TimedSpawnerData.get();

        UUID deadUUID = entity.m_20148_();

        for (TimedSpawnerData.SpawnerEntry entry :
                data.spawners.values()) {

            if (entry.currentEntity == null) continue;
            if (!deadUUID.equals(entry.currentEntity)) continue;

            for (int i = 0; i < entry.storedLoot.size(); i++) {

                CompoundTag lootTag =
                        entry.storedLoot.m_128728_(i);

                if (!lootTag.m_128441_("Item")) continue;

                double chance =
                        lootTag.m_128459_("Chance");

                // Rolls once per loot entry against its stored chance; with a chance of 0.25, a
                // roll of 0.2 drops the item and a roll of 0.3 does not.
                if (world.f_46441_.m_188500_() <= chance) {

                    CompoundTag itemNBT =
                            lootTag.m_128469_("Item");

                    ItemStack stack =
                            ItemStack.m_41712_(itemNBT);

                    entity.m_19983_(stack);
                }
            }

            // The cooldown starts from the death tick, and break stops after the first spawner
            // bound to this UUID.
            clearEntry(entry, tick, data);
            break;
        }
    }
}
