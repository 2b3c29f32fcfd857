// Stand-in for Minecraft's Component: a chat text node with a style and child (sibling) components.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    static MutableComponent m_237119_() { return new MutableComponent(""); }

    String getText();

    Style getStyle();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder sb = new StringBuilder(getText());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent m_6881_() {
        MutableComponent m = new MutableComponent(getText()).setStyle(getStyle());
        for (Component c : getSiblings()) m.m_7220_(c.m_6881_());
        return m;
    }
}
