// Stand-in for Minecraft's Block: a block kind by id. The storage kinds the mod names have classes of
// their own; every other id is a plain Block.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Block {
    private static final Map<String, Function<ResourceLocation, Block>> KINDS = Map.of(
            "minecraft:chest", ChestBlock::new,
            "minecraft:trapped_chest", TrappedChestBlock::new,
            "minecraft:barrel", BarrelBlock::new,
            "minecraft:shulker_box", ShulkerBoxBlock::new,
            "minecraft:hopper", HopperBlock::new,
            "minecraft:dispenser", DispenserBlock::new,
            "minecraft:dropper", DropperBlock::new);

    private final ResourceLocation id;

    public Block(ResourceLocation id) {
        this.id = id;
    }

    public static Block byId(ResourceLocation id) {
        return KINDS.getOrDefault(id.toString(), Block::new).apply(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    /** The block entity placed with this block, or null. */
    public BlockEntity newBlockEntity() {
        return null;
    }
}
