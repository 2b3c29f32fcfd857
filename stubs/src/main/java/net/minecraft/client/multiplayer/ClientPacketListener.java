// Stand-in for Minecraft's ClientPacketListener: the tab list, which follows the online players.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class ClientPacketListener {
    private final PlayerList players;
    private final Map<UUID, PlayerInfo> infos = new LinkedHashMap<>();

    public ClientPacketListener(PlayerList players) {
        this.players = players;
    }

    /** The tab-list entries of the online players. */
    public Collection<PlayerInfo> m_105142_() {
        infos.keySet().removeIf(uuid -> players.m_11259_(uuid) == null);
        for (ServerPlayer player : players.m_11314_()) {
            infos.computeIfAbsent(player.m_20148_(), uuid -> new PlayerInfo(player.m_36316_()));
        }
        return infos.values();
    }
}
