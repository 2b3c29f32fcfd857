// Stand-in for Minecraft's CreativeModeTab: only named as a type by the mod's deferred registers.
package net.minecraft.world.item;

public class CreativeModeTab {
}
