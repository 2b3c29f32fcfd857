// Stand-in for Minecraft's ShulkerBoxBlock.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

/**
 * Takes only an id, where Minecraft's ShulkerBoxBlock takes a dye colour and properties.
 */
public class ShulkerBoxBlock extends BaseEntityBlock {
    public ShulkerBoxBlock(ResourceLocation id) {
        super(id);
    }
}
