// Stand-in for Minecraft's DispenserBlock.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Takes an id, where Minecraft's DispenserBlock constructor takes block properties.
 */
public class DispenserBlock extends BaseEntityBlock {
    public DispenserBlock(ResourceLocation id) {
        super(id);
    }
}
