// Stand-in for Minecraft's Container: a block entity that holds items.
package net.minecraft.world;

public interface Container {
}
