// Stand-in for Minecraft's Scoreboard: teams and which player is in which.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamByPlayer = new HashMap<>();

    public void addPlayerToTeam(String player, PlayerTeam team) {
        teamByPlayer.put(player, team);
    }

    /** The player's team, or null. */
    public PlayerTeam m_83500_(String player) {
        return teamByPlayer.get(player);
    }
}
