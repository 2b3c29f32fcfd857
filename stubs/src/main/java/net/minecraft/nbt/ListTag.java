// Stand-in for Minecraft's ListTag: an NBT list whose elements all share one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();
    private byte type;

    @Override
    public byte getId() { return 9; }

    public int getElementType() { return items.isEmpty() ? 0 : type; }

    private void check(Tag t) {
        if (t == null) throw new NullPointerException("null tag in ListTag");
        if (!items.isEmpty() && t.getId() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
    }

    @Override
    public Tag get(int i) { return items.get(i); }

    @Override
    public int size() { return items.size(); }

    @Override
    public Tag set(int i, Tag t) {
        if (items.size() > 1) check(t);
        Tag old = items.set(i, t);
        type = t.getId();
        return old;
    }

    @Override
    public void add(int i, Tag t) {
        check(t);
        items.add(i, t);
        type = t.getId();
    }

    @Override
    public Tag remove(int i) { return items.remove(i); }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
