// Stand-in for Minecraft's TrappedChestBlock.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Takes only an id, where Minecraft's TrappedChestBlock constructor takes block properties.
 */
public class TrappedChestBlock extends ChestBlock {
    public TrappedChestBlock(ResourceLocation id) {
        super(id);
    }
}
