// Stand-in for Minecraft's Screen: size, font and widgets. Widgets are listed by the host's `screen`
// line rather than drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    /** Width. */
    public int f_96543_;
    /** Height. */
    public int f_96544_;
    /** Font. */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = minecraft.font;
        m_7856_();
    }

    /** Builds the widgets. */
    protected void m_7856_() {
    }

    /** Removes every widget. */
    protected void m_169413_() {
        widgets.clear();
    }

    /** Adds a widget. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> getWidgets() {
        return List.copyOf(widgets);
    }

    /** Draws the screen. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Draws the background. */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** Mouse wheel; returns whether it was handled. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** Whether the screen pauses the game. */
    public boolean m_7043_() {
        return true;
    }
}
