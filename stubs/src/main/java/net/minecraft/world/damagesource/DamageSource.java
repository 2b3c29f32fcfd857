// Stand-in for Minecraft's DamageSource: what caused a death, and the entity credited with it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity attacker;

    public DamageSource(Entity attacker) {
        this.attacker = attacker;
    }

    /** The entity credited, or null. */
    public Entity m_7639_() {
        return attacker;
    }
}
