// Stand-in for Minecraft's Registry: values by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T register(ResourceLocation id, T value) {
        entries.put(id, value);
        return value;
    }

    /** The value with this id, or null. */
    public T m_7745_(ResourceLocation id) {
        return entries.get(id);
    }

    /** Every id. */
    public Set<ResourceLocation> m_6566_() {
        return entries.keySet();
    }
}
