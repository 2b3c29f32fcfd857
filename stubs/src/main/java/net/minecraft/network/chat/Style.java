// Stand-in for Minecraft's Style: immutable formatting (colour, bold, click/hover events) of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(TextColor color, Boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style m_131148_(TextColor c) { return new Style(c, bold, clickEvent, hoverEvent); }

    public Style m_131136_(Boolean b) { return new Style(color, b, clickEvent, hoverEvent); }

    public Style m_131142_(ClickEvent ce) { return new Style(color, bold, ce, hoverEvent); }

    public Style m_131144_(HoverEvent he) { return new Style(color, bold, clickEvent, he); }

    // A colour sets the colour; BOLD sets bold.
    public Style m_131140_(ChatFormatting f) {
        return f.isColor() ? m_131148_(TextColor.fromFormat(f)) : m_131136_(true);
    }

    public TextColor getColor() { return color; }

    public boolean isBold() { return bold == Boolean.TRUE; }

    public ClickEvent getClickEvent() { return clickEvent; }
}
