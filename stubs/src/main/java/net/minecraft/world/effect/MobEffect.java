// Stand-in for Minecraft's MobEffect: only named as a type by the mod's deferred registers.
package net.minecraft.world.effect;

public class MobEffect {
}
