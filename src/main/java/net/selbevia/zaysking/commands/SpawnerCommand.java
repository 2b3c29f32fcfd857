/*
 * Registers a zaysspawner command tree whose subcommands edit the shared TimedSpawnerData store,
 * always keyed by the block position of the player who runs them. set creates or replaces the
 * entry at that position with an entity id and a cooldown, remove deletes it, addloot and
 * removeloot edit the entry's list of loot compounds, and list prints every entry. Each branch
 * that changes the store calls m_77762_ on it afterwards, so the change is written out with the
 * saved data. Handlers return 1 on success and 0 on most reported failures.
 */
package net.selbevia.zaysking.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.selbevia.zaysking.data.TimedSpawnerData;

/**
 * Holds only the static registration method and keeps no state of its own; all spawner state lives
 * in TimedSpawnerData.
 */
public class SpawnerCommand {

    /**
     * Builds one literal root with five literal children; the requires predicate with argument 2
     * on the root gates every child, and the same predicate is repeated on addloot and removeloot.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(
            Commands.m_82127_("zaysspawner")
                .requires(src -> src.m_6761_(2))

                // SET
                .then(
                    Commands.m_82127_("set")
                        .then(
                            Commands.m_82129_("entity", ResourceLocationArgument.m_106984_())
                                .suggests((ctx, builder) ->
                                    SharedSuggestionProvider.m_82926_(
                                        BuiltInRegistries.f_256780_.m_6566_(),
                                        builder
                                    )
                                )
                                .then(
                                    Commands.m_82129_("cooldown", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {

                                            // The spawner's location is the block position taken
                                            // from the running player, so the player must stand in
                                            // the exact block that set, remove, addloot and
                                            // removeloot refer to.
                                            ServerPlayer p = ctx.getSource().m_81375_();
                                            BlockPos pos = p.m_20183_();

                                            // Registry suggestions only help with typing; any
                                            // syntactically valid id can still arrive here, which
                                            // is why it is checked against the registry below.
                                            ResourceLocation id =
                                                ResourceLocationArgument.m_107011_(ctx, "entity");

                                            EntityType<?> type =
                                                BuiltInRegistries.f_256780_.m_7745_(id);

                                            // When the id is not registered, nothing is stored and
                                            // the command fails with 0.
                                            if (type == null || !BuiltInRegistries.f_256780_.m_6566_().contains(id)) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Invalid entity id."));
                                                return 0;
                                            }

                                            // At least 1, enforced by the argument type; the value
                                            // is taken as seconds and turned into ticks at 20 per
                                            // second below.
                                            int cooldown = IntegerArgumentType.getInteger(ctx, "cooldown");

                                            // The same store instance is returned for every call,
                                            // so changes made here are seen by the tick and death
                                            // handlers.
                                            TimedSpawnerData data = TimedSpawnerData.get();

                                            TimedSpawnerData.SpawnerEntry entry =
                                                new TimedSpawnerData.SpawnerEntry();

                                            entry.entityId = id;
                                            // Widened to long before multiplying so a large
                                            // argument cannot overflow int; for example, a
                                            // cooldown of 30 gives 600 ticks.
                                            entry.cooldownTicks = (long) cooldown * 20L;
                                            // Zero is at or below any game tick, so the handler
                                            // may spawn the first mob at its next check once a
                                            // player is near.
                                            entry.nextSpawnTick = 0;
                                            // No mob is bound yet; because put replaces any
                                            // previous entry at this key, a mob bound to that old
                                            // entry is no longer tracked and the old loot list is
                                            // discarded, since a new entry starts with an empty
                                            // list.
                                            entry.currentEntity = null;

                                            // BlockKey compares by its three coordinates, so this
                                            // fresh key matches an existing entry at the same
                                            // position.
                                            TimedSpawnerData.BlockKey key =
                                                new TimedSpawnerData.BlockKey(
                                                    pos.m_123341_(),
                                                    pos.m_123342_(),
                                                    pos.m_123343_()
                                                );

                                            data.spawners.put(key, entry);
                                            // Marks the store as changed so the new entry is
                                            // persisted with the level's saved data.
                                            data.m_77762_();

                                            // The message is built lazily through a supplier and
                                            // echoes the coordinates the entry was stored under.
                                            ctx.getSource().m_288197_(
                                                () -> Component.m_237113_(
                                                    "Spawner set at " +
                                                    pos.m_123341_() + " " +
                                                    pos.m_123342_() + " " +
                                                    pos.m_123343_()
                                                ),
                                                true
                                            );

                                            return 1;
                                        })
                                )
                        )
                )

                // REMOVE
                .then(
                    Commands.m_82127_("remove")
                        .executes(ctx -> {

                            // Uses the same position rule as set: only the entry at the player's
                            // current block can be removed.
                            ServerPlayer p = ctx.getSource().m_81375_();
                            BlockPos pos = p.m_20183_();

                            TimedSpawnerData data = TimedSpawnerData.get();

                            // Map.remove returns the previous value, so a non-null result means an
                            // entry existed at this key.
                            boolean removed =
                                data.spawners.remove(
                                    new TimedSpawnerData.BlockKey(
                                        pos.m_123341_(),
                                        pos.m_123342_(),
                                        pos.m_123343_()
                                    )
                                ) != null;

                            // Only an actual removal marks the store as changed; a mob bound to
                            // the removed entry is left in the world by this branch.
                            if (removed) {
                                data.m_77762_();
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("Spawner removed."),
                                    true
                                );
                            } else {
                                ctx.getSource().m_81352_(
                                    Component.m_237113_("No spawner at this position.")
                                );
                            }

                            // Returns 1 in both branches, so a missing spawner is reported to the
                            // player as a message rather than as a 0 result.
                            return 1;
                        })
                )

                // ADDLOOT
                .then(
                    Commands.m_82127_("addloot")
                        .requires(source -> source.m_6761_(2))
                        .then(
                            Commands.m_82129_("chance", DoubleArgumentType.doubleArg(0.0, 1.0))
                                .executes(ctx -> {

                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    BlockPos pos = player.m_20183_();

                                    // Limited to the range 0.0 to 1.0 by the argument type; the
                                    // death handler drops the item when its roll is at or below
                                    // this value.
                                    double chance = DoubleArgumentType.getDouble(ctx, "chance");

                                    TimedSpawnerData data = TimedSpawnerData.get();

                                    TimedSpawnerData.BlockKey key =
                                        new TimedSpawnerData.BlockKey(
                                            pos.m_123341_(),
                                            pos.m_123342_(),
                                            pos.m_123343_()
                                        );

                                    TimedSpawnerData.SpawnerEntry entry =
                                        data.spawners.get(key);

                                    // addloot needs an existing spawner at this exact block and
                                    // never creates one.
                                    if (entry == null) {
                                        ctx.getSource().m_81352_(
                                            Component.m_237113_("No spawner at this position.")
                                        );
                                        return 0;
                                    }

                                    ItemStack held = player.m_21205_();

                                    // An empty main-hand stack is rejected, so every stored loot
                                    // entry carries a real item.
                                    if (held.m_41619_()) {
                                        ctx.getSource().m_81352_(
                                            Component.m_237113_("Hold an item in your main hand.")
                                        );
                                        return 0;
                                    }

                                    // The held stack is written into its own compound, which the
                                    // death handler turns back into a stack when the loot drops.
                                    CompoundTag itemTag = new CompoundTag();
                                    held.m_41739_(itemTag);

                                    // Each loot entry is a compound with an Item key and a Chance
                                    // key; the death handler reads exactly these keys and skips
                                    // any entry without Item.
                                    CompoundTag lootTag = new CompoundTag();
                                    lootTag.m_128365_("Item", itemTag);
                                    lootTag.m_128347_("Chance", chance);

                                    // The entry is appended, so its removeloot index is the list
                                    // size before the add; adding the same item twice gives two
                                    // entries that are rolled independently.
                                    entry.storedLoot.add(lootTag);
                                    data.m_77762_();

                                    ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("Loot added with chance: " + chance),
                                        true
                                    );

                                    return 1;
                                })
                        )
                )

                // REMOVELOOT
                .then(
                    Commands.m_82127_("removeloot")
                        .requires(source -> source.m_6761_(2))
                        .then(
                            Commands.m_82129_("index", IntegerArgumentType.integer(0))
                                .executes(ctx -> {

                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    BlockPos pos = player.m_20183_();

                                    // At least 0, enforced by the argument type; indexes follow
                                    // the order in which addloot appended the entries.
                                    int index = IntegerArgumentType.getInteger(ctx, "index");

                                    TimedSpawnerData data = TimedSpawnerData.get();

                                    TimedSpawnerData.BlockKey key =
                                        new TimedSpawnerData.BlockKey(
                                            pos.m_123341_(),
                                            pos.m_123342_(),
                                            pos.m_123343_()
                                        );

                                    TimedSpawnerData.SpawnerEntry entry =
                                        data.spawners.get(key);

                                    if (entry == null) {
                                        ctx.getSource().m_81352_(
                                            Component.m_237113_("No spawner at this position.")
                                        );
                                        return 0;
                                    }

                                    // Only the upper bound can fail in practice, since negatives
                                    // are already rejected; with two entries, the valid indexes
                                    // are 0 and 1.
                                    if (index < 0 || index >= entry.storedLoot.size()) {
                                        ctx.getSource().m_81352_(
                                            Component.m_237113_("Invalid loot index.")
                                        );
                                        return 0;
                                    }

                                    // Later entries shift down by one: removing index 0 from three
                                    // entries makes the old index 2 become index 1.
                                    entry.storedLoot.remove(index);
                                    data.m_77762_();

                                    ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("Loot entry removed."),
                                        true
                                    );

                                    return 1;
                                })
                        )
                )

                // LIST
                .then(
                    Commands.m_82127_("list")
                        .executes(ctx -> {

                            // Unlike the other branches, list reads only the store and does not
                            // use the player's position.
                            TimedSpawnerData data = TimedSpawnerData.get();

                            // An empty store is reported as a failure and returns 0.
                            if (data.spawners.isEmpty()) {
                                ctx.getSource().m_81352_(
                                    Component.m_237113_("No spawners registered.")
                                );
                                return 0;
                            }

                            // Sends one line per entry in the form "entityId @ x y z"; the order
                            // follows HashMap iteration and is unspecified.
                            data.spawners.forEach((k, v) ->
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_(
                                        v.entityId + " @ " +
                                        k.x + " " + k.y + " " + k.z
                                    ),
                                    false
                                )
                            );

                            return 1;
                        })
                )
        );
    }
}
