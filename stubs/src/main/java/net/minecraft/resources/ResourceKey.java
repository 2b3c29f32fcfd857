// Stand-in for Minecraft's ResourceKey: names a registry.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> registry(String path) {
        return new ResourceKey<>(new ResourceLocation(path));
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
