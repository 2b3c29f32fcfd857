// Stand-in for Minecraft's PlayerList: the online players, in join order.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import host.Output;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The online player with this UUID, or null. */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** Player count. */
    public int m_11309_() {
        return players.size();
    }

    /** The online players. */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** A message to every player. */
    public void m_240416_(Component message, boolean actionBar) {
        Output.line("[all] " + Output.plain(message));
    }
}
