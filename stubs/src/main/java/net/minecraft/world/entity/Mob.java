// Stand-in for Minecraft's Mob: a living entity that may be kept from despawning.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean persistenceRequired;

    public Mob(EntityType<Mob> type, Level level) {
        super(type, level);
    }

    /** Keeps the mob from despawning. */
    public void m_21530_() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }
}
