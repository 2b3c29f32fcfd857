// Stand-in for Minecraft's PlayerInfo: a tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;

public class PlayerInfo {
    private final GameProfile profile;
    private Component tabListDisplayName;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    /** Profile. */
    public GameProfile m_105312_() {
        return profile;
    }

    /** Sets the name shown in the tab list. */
    public void m_105323_(Component name) {
        tabListDisplayName = name;
    }

    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}
