// Stand-in for Minecraft's Attribute: only named as a type by the mod's deferred registers.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
