/*
 * When a server player logs in, queues one task on the server. The task sends that player the
 * saved bounty leaderboard, calls the tab-visual broadcast and syncs clan data for the player.
 */
package net.selbevia.zaysking.events;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.selbevia.zaysking.events.bounty.BountySavedData;
import net.selbevia.zaysking.events.bounty.ServerTabVisualBuilder;
import net.selbevia.zaysking.network.ClanNetworkHelper;
import net.selbevia.zaysking.network.FexrNetwork;
import net.selbevia.zaysking.network.packets.BountyLeaderboardSyncPacket;

@Mod.EventBusSubscriber(modid = "zaysking")
public class SyncEvents {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        MinecraftServer server = player.m_20194_();
        // A null server ends the handler and nothing is sent.
        if (server == null) return;

        // The three steps are handed to server.execute as a single task, so they run together in
        // the listed order.
        server.execute(() -> {
            // 1) Send bounty leaderboard
            BountySavedData data = BountySavedData.get(server);
            // PacketDistributor.PLAYER addresses only the player who logged in; the packet carries
            // both the bounty map and the name map.
            FexrNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new BountyLeaderboardSyncPacket(data.getMap(), data.getNameMap())
            );

            // 2) Send global tab visual data
            ServerTabVisualBuilder.broadcast(server);

            // 3) Sync clan data
            ClanNetworkHelper.syncPlayer(player);
        });
    }
}
