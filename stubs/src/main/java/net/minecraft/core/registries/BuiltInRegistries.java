// Stand-in for Minecraft's BuiltInRegistries: the entity types of the stand-in world.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class BuiltInRegistries {
    /** Entity types by id. */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>();

    static {
        for (String mob : new String[] { "zombie", "skeleton", "creeper", "spider", "cow", "pig", "sheep", "chicken" }) {
            ResourceLocation id = new ResourceLocation(mob);
            f_256780_.register(id, new EntityType<Mob>(id, Mob::new));
        }
    }
}
