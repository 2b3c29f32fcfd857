// Stand-in for Minecraft's ItemTags: the four tool tags the mod reads (it accepts any of them, so
// their order here does not matter). A tool's id path ends with its kind.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> f_271360_ = tool("swords", "_sword");
    public static final TagKey<Item> f_271207_ = tool("axes", "_axe");
    public static final TagKey<Item> f_271138_ = tool("pickaxes", "_pickaxe");
    public static final TagKey<Item> f_271298_ = tool("shovels", "_shovel");

    private static TagKey<Item> tool(String name, String suffix) {
        return new TagKey<>(new ResourceLocation(name), id -> id.getPath().endsWith(suffix));
    }
}
