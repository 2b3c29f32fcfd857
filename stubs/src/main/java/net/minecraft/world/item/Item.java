// Stand-in for Minecraft's Item: only named as a type by the mod's deferred registers.
package net.minecraft.world.item;

public class Item {
}
