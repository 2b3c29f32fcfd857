// Stand-in for Forge's ForgeRegistries: the keys of the registries the mod's deferred registers name.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Forge's ForgeRegistries.ITEMS and the like are IForgeRegistry objects, with the ResourceKeys
 * under ForgeRegistries.Keys; this stub gives the keys directly.
 */
public class ForgeRegistries {
    public static final ResourceKey<Registry<Item>> ITEMS = ResourceKey.registry("item");
    public static final ResourceKey<Registry<Block>> BLOCKS = ResourceKey.registry("block");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = ResourceKey.registry("block_entity_type");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = ResourceKey.registry("entity_type");
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = ResourceKey.registry("sound_event");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPES = ResourceKey.registry("particle_type");
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = ResourceKey.registry("mob_effect");
    public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = ResourceKey.registry("attribute");
}
