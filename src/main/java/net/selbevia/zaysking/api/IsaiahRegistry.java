/*
 * Holds one Forge DeferredRegister per content kind, all under the mod id, so other code can add
 * items, blocks, block entities, entities, sounds, particles, mob effects, attributes and creative
 * tabs to these static fields. The registers only queue entries. registerAll hands each register
 * to the mod event bus, and Forge does the actual registration when that bus raises its registry
 * events. The mod constructor calls registerAll before it does anything else.
 */
package net.selbevia.zaysking.api;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.selbevia.zaysking.ZaZaAddon;

public final class IsaiahRegistry {
    private IsaiahRegistry() {}

    /** Items */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ZaZaAddon.MODID);

    /** Blocks */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ZaZaAddon.MODID);

    /** Block entities */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ZaZaAddon.MODID);

    /** Entities */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ZaZaAddon.MODID);

    /** Sounds */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ZaZaAddon.MODID);

    /** Particles */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, ZaZaAddon.MODID);

    /** Potions (Forge's MobEffect registry). */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ZaZaAddon.MODID);
    /** Attributes */
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, ZaZaAddon.MODID);

    /** Creative tabs */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.f_279569_, ZaZaAddon.MODID);

    /**
     * Attaches all nine registers to the given bus; a register left out here would keep its queued
     * entries unregistered. Pass the mod event bus, not MinecraftForge.EVENT_BUS, since registry
     * events are raised on the mod bus.
     */
    public static void registerAll(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        ENTITIES.register(modEventBus);
        SOUNDS.register(modEventBus);
        PARTICLES.register(modEventBus);
        MOB_EFFECTS.register(modEventBus);
        ATTRIBUTES.register(modEventBus);
        // Creative tabs come from a vanilla registry key rather than a ForgeRegistries field, but
        // they attach the same way.
        CREATIVE_TABS.register(modEventBus);
    }
}
