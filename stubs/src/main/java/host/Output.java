// The stand-in host's console output: player, broadcast and server messages as plain text lines.
package host;

import java.io.PrintStream;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public final class Output {
    /** Where every line goes; tests may point it elsewhere. */
    public static PrintStream out = System.out;

    private Output() {}

    public static void line(String text) {
        out.println(text);
    }

    /** The text without formatting codes, followed by the commands its click events run. */
    public static String plain(Component component) {
        StringBuilder text = new StringBuilder(component.getString().replaceAll("§.", ""));
        appendClicks(component, text);
        return text.toString();
    }

    private static void appendClicks(Component component, StringBuilder text) {
        ClickEvent click = component.getStyle().getClickEvent();
        if (click != null) text.append(" (click: ").append(click.getValue()).append(')');
        for (Component sibling : component.getSiblings()) appendClicks(sibling, text);
    }

    /** Each text part with its colour and boldness, e.g. "[ "#000000 "Pirate King"#880000,bold. */
    public static String styled(Component component) {
        StringBuilder text = new StringBuilder();
        appendStyled(component, text);
        return text.toString().strip();
    }

    private static void appendStyled(Component component, StringBuilder text) {
        Style style = component.getStyle();
        if (!component.getText().isEmpty()) {
            text.append(" \"").append(component.getText()).append('"');
            if (style.getColor() != null) text.append(style.getColor());
            if (style.isBold()) text.append(",bold");
        }
        for (Component sibling : component.getSiblings()) appendStyled(sibling, text);
    }
}
