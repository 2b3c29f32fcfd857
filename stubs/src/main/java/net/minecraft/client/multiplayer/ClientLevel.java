// Stand-in for Minecraft's ClientLevel: the client's scoreboard and entities by id. Server and client
// share one JVM here, so entities are looked up in the server's overworld.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    private final Scoreboard scoreboard = new Scoreboard();

    public ClientLevel(ServerLevel serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
    }

    /** Scoreboard. */
    public Scoreboard m_6188_() {
        return scoreboard;
    }

    /** The entity with this id, or null. */
    public Entity m_6815_(int id) {
        return serverLevel.getEntity(id);
    }
}
