// Stand-in for Mine Mine no Mi's RendererHelper: draws a string (the border is not drawn here).
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class RendererHelper {
    public static void drawStringWithBorder(Font font, GuiGraphics graphics, Component text, int x, int y, int color) {
        graphics.m_280430_(font, text, x, y, color);
    }
}
