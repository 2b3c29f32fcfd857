// Stand-in for Minecraft's TextColor: either an RGB colour or a named ChatFormatting colour.
package net.minecraft.network.chat;

import java.util.Locale;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name; // null for plain rgb colours

    private TextColor(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public static TextColor m_131266_(int rgb) { return new TextColor(rgb & 0xFFFFFF, null); }

    public static TextColor fromFormat(ChatFormatting f) {
        if (!f.isColor()) throw new IllegalArgumentException(f + " is not a colour");
        return new TextColor(-1, f.name().toLowerCase(Locale.ROOT));
    }

    public int getValue() { return value; }

    @Override
    public String toString() { return name != null ? name : String.format("#%06X", value); }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value && Objects.equals(t.name, name);
    }

    @Override
    public int hashCode() { return 31 * value + Objects.hashCode(name); }
}
