/*
 * Immutable holder for a title and two colour ints, with no checks on any of them.
 */
package net.selbevia.zaysking.network.data;

public class TabVisualData {
    public final String title;
    public final int primaryColor;
    public final int secondaryColor;

    public TabVisualData(String title, int primaryColor, int secondaryColor) {
        this.title = title;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
