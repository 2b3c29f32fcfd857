// Stand-in for Minecraft's TagKey: a named group of ids; here the group is a rule on the id.
package net.minecraft.tags;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public class TagKey<T> {
    private final ResourceLocation name;
    private final Predicate<ResourceLocation> members;

    public TagKey(ResourceLocation name, Predicate<ResourceLocation> members) {
        this.name = name;
        this.members = members;
    }

    public boolean contains(ResourceLocation id) {
        return members.test(id);
    }

    @Override
    public String toString() {
        return "#" + name;
    }
}
