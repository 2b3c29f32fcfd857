// Stand-in for Minecraft's primitive NBT tags (byte, int, long, double, string, int array) in one class.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

final class ValueTag implements Tag {
    static final byte BYTE = 1, INT = 3, LONG = 4, DOUBLE = 6, STRING = 8, INT_ARRAY = 11;

    final byte id;
    final Object value; // Byte, Integer, Long, Double, String or int[]

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = Objects.requireNonNull(value);
    }

    boolean isNumeric() { return value instanceof Number; }

    Number number() { return (Number) value; }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() { return value instanceof int[] a ? new ValueTag(id, a.clone()) : this; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(value, t.value);
    }

    @Override
    public int hashCode() { return value instanceof int[] a ? Arrays.hashCode(a) : value.hashCode() * 31 + id; }

    @Override
    public String toString() {
        switch (id) {
            case BYTE: return value + "b";
            case LONG: return value + "L";
            case DOUBLE: return value + "d";
            case STRING: return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            case INT_ARRAY: {
                StringBuilder sb = new StringBuilder("[I;");
                int[] a = (int[]) value;
                for (int i = 0; i < a.length; i++) sb.append(i == 0 ? "" : ",").append(a[i]);
                return sb.append(']').toString();
            }
            default: return String.valueOf(value);
        }
    }
}
