// Stand-in for Minecraft's CompoundTag: an insertion-ordered map of named NBT tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return 10; }

    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void m_128379_(String key, boolean v) { tags.put(key, new ValueTag(ValueTag.BYTE, (byte) (v ? 1 : 0))); }

    public void m_128405_(String key, int v) { tags.put(key, new ValueTag(ValueTag.INT, v)); }

    public void m_128356_(String key, long v) { tags.put(key, new ValueTag(ValueTag.LONG, v)); }

    public void m_128347_(String key, double v) { tags.put(key, new ValueTag(ValueTag.DOUBLE, v)); }

    public void m_128359_(String key, String v) { tags.put(key, new ValueTag(ValueTag.STRING, v)); }

    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        int[] a = {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
        tags.put(key, new ValueTag(ValueTag.INT_ARRAY, a));
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag t && t.isNumeric() ? t.number() : 0;
    }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public String m_128461_(String key) {
        return tags.get(key) instanceof ValueTag t && t.id == ValueTag.STRING ? (String) t.value : "";
    }

    public UUID m_128342_(String key) {
        if (!m_128403_(key)) return null;
        int[] a = (int[]) ((ValueTag) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType)) return l;
        return new ListTag();
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && t.getId() == type;
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof int[] a && a.length == 4;
    }

    public Set<String> m_128431_() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public void remove(String key) { tags.remove(key); }

    Map<String, Tag> entries() { return tags; }
}
