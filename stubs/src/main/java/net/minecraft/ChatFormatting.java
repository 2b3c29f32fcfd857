// Stand-in for Minecraft's ChatFormatting: the chat colours and the bold style the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, GRAY, GREEN, AQUA, RED, YELLOW, WHITE, BOLD;

    public boolean isColor() { return this != BOLD; }
}
