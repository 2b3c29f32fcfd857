// Stand-in for Minecraft's storage blocks: each places a block entity that is a Container.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class BaseEntityBlock extends Block {
    protected BaseEntityBlock(ResourceLocation id) {
        super(id);
    }

    @Override
    public BlockEntity newBlockEntity() {
        return new StorageBlockEntity();
    }

    private static class StorageBlockEntity extends BlockEntity implements Container {
    }
}
