// Stand-in for Minecraft's PlayerTeam: a team whose prefix and suffix wrap its members' names.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class PlayerTeam {
    private Component prefix = Component.m_237119_();
    private Component suffix = Component.m_237119_();

    public void setPrefix(Component prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(Component suffix) {
        this.suffix = suffix;
    }

    /** A name with the team's prefix and suffix; a null team leaves it as it is. */
    public static Component m_83348_(PlayerTeam team, Component name) {
        if (team == null) return name;
        return team.prefix.m_6881_().m_7220_(name).m_7220_(team.suffix);
    }
}
