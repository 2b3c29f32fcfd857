// Stand-in for Minecraft's NBT Tag interface: a typed node of a tag tree.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
