// Stand-in for Minecraft's EntityType: an entity kind by id, with its factory.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = new EntityType<>(new ResourceLocation("player"), null);

    private final ResourceLocation id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(ResourceLocation id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    /** A new entity of this kind in the level, not yet added to it. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public ResourceLocation getId() {
        return id;
    }

    /** "minecraft:cave_spider" reads "Cave Spider". */
    public String getDescription() {
        StringBuilder name = new StringBuilder();
        for (String word : id.getPath().split("_")) {
            if (!name.isEmpty()) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
