// Stand-in for Minecraft's TextColor: either an RGB colour or a named ChatFormatting colour.
package net.minecraft.network.chat;

import java.util.Locale;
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

    @Override
    public String toString() { return name != null ? name : String.format("#%06X", value); }
}
