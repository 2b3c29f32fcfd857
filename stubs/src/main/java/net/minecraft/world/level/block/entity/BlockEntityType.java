// Stand-in for Minecraft's BlockEntityType: only named as a type by the mod's deferred registers.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
