// Stand-in for Minecraft's BarrelBlock.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Takes an id, where Minecraft's BarrelBlock constructor takes block properties.
 */
public class BarrelBlock extends BaseEntityBlock {
    public BarrelBlock(ResourceLocation id) {
        super(id);
    }
}
