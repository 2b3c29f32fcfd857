// Stand-in for Minecraft's SoundEvent: only named as a type by the mod's deferred registers.
package net.minecraft.sounds;

public class SoundEvent {
}
