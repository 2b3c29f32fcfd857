// Stand-in for Minecraft's GuiGraphics: records every string drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<Component> strings = new ArrayList<>();

    /** Draws a string. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        strings.add(text);
        return x;
    }

    public List<Component> getStrings() {
        return strings;
    }
}
