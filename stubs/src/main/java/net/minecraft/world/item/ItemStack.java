// Stand-in for Minecraft's ItemStack: an item id and a count; any id is an item, air is empty.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new ResourceLocation("air"), 0);

    private final ResourceLocation id;
    private final int count;

    public ItemStack(ResourceLocation id, int count) {
        this.id = id;
        this.count = count;
    }

    /** Whether the stack is empty. */
    public boolean m_41619_() {
        return count <= 0 || id.toString().equals("minecraft:air");
    }

    /** Whether the item is in the tag. */
    public boolean m_204117_(TagKey<Item> tag) {
        return !m_41619_() && tag.contains(id);
    }

    /** Saves into the tag ("id", "Count") and returns it. */
    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", id.toString());
        tag.m_128405_("Count", count);
        return tag;
    }

    /** Loads a stack saved by m_41739_. */
    public static ItemStack m_41712_(CompoundTag tag) {
        if (!tag.m_128441_("id")) return EMPTY;
        return new ItemStack(new ResourceLocation(tag.m_128461_("id")), tag.m_128451_("Count"));
    }

    @Override
    public String toString() {
        return count + " " + id;
    }
}
