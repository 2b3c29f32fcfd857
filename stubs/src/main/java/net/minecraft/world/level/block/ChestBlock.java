// Stand-in for Minecraft's ChestBlock.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Extends BaseEntityBlock directly and takes an id; Minecraft's ChestBlock extends
 * AbstractChestBlock.
 */
public class ChestBlock extends BaseEntityBlock {
    public ChestBlock(ResourceLocation id) {
        super(id);
    }
}
