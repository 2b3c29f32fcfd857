// Stand-in for Minecraft's ParticleType: only named as a type by the mod's deferred registers.
package net.minecraft.core.particles;

public class ParticleType<T> {
}
