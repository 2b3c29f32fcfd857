// Stand-in for Minecraft's primitive NBT tags (byte, int, long, double, string, int array) in one class.
package net.minecraft.nbt;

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
}
