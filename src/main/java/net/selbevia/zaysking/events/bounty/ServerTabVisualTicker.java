/*
 * Lets bounty events trigger an immediate rebuild and broadcast of tab visuals through
 * ServerTabVisualBuilder, and returns quietly when no server is running.
 */
package net.selbevia.zaysking.events.bounty;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class ServerTabVisualTicker {

    public static void requestImmediateSync() {

        MinecraftServer server =
                ServerLifecycleHooks.getCurrentServer();

        if (server == null) {
            return;
        }

        // no players = no need
        if (server.m_6846_().m_11309_() == 0) {
            return;
        }

        ServerTabVisualBuilder.broadcast(server);
    }
}
