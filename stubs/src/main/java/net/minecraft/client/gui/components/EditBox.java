// Stand-in for Minecraft's EditBox: a text field that keeps at most its maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** Sets the maximum length; longer text is cut. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    /** The text. */
    public String m_94155_() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
