// Stand-in for Minecraft's DropperBlock.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Takes an id, where Minecraft's DropperBlock constructor takes block properties.
 */
public class DropperBlock extends DispenserBlock {
    public DropperBlock(ResourceLocation id) {
        super(id);
    }
}
