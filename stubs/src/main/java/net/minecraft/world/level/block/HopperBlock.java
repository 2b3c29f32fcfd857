// Stand-in for Minecraft's HopperBlock.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Takes an id, where Minecraft's HopperBlock constructor takes block properties.
 */
public class HopperBlock extends BaseEntityBlock {
    public HopperBlock(ResourceLocation id) {
        super(id);
    }
}
