// Stand-in for Forge's DeferredRegister: a register of one registry for one mod, attached to the mod
// bus. The mod adds no entries, so attaching it is all there is to do.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final String modid;
    private IEventBus bus;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public void register(IEventBus bus) {
        if (this.bus != null) throw new IllegalStateException("Register " + registry + " of " + modid + " attached twice");
        this.bus = bus;
    }
}
