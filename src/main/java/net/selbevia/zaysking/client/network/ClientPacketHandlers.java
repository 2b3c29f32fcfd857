/*
 * Applies server sync packets to client-side static caches. Tab-visual packets replace
 * ClientTabVisualCache and ClientBountyCache.STATS and then re-decorate the tab list. Bounty
 * packets store a value for mc.f_91074_, and leaderboard packets fill ClientBountyCache's bounty
 * and name maps. Clan packets rebuild a Clan copy into ClientClanCache. The handlers keep no state
 * of their own; everything they receive lands in caches that screens and the tab list read.
 */
package net.selbevia.zaysking.client.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.selbevia.zaysking.client.bounty.ClientBountyCache;
import net.selbevia.zaysking.client.bounty.ClientTabVisualCache;
import net.selbevia.zaysking.client.util.TabListRefreshUtil;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClientClanCache;
import net.selbevia.zaysking.network.packets.BountyLeaderboardSyncPacket;
import net.selbevia.zaysking.network.packets.BountySyncPacket;
import net.selbevia.zaysking.network.packets.TabVisualSyncPacket;
import net.selbevia.zaysking.network.packets.client.SClanSyncPacket;
import net.selbevia.zaysking.ui.screens.ClanScreen;

public class ClientPacketHandlers {

    private ClientPacketHandlers() {}

    public static void handleTabVisualSync(TabVisualSyncPacket msg) {
        ClientTabVisualCache.update(msg.getVisuals());

        // STATS is cleared before putAll, so a player missing from the packet's snapshots does not
        // keep an old value.
        ClientBountyCache.STATS.clear();
        ClientBountyCache.STATS.putAll(msg.getSnapshots());

        // Runs only after both caches are written, so the re-decoration done here reads the new
        // data.
        TabListRefreshUtil.forceRefresh();
    }

    public static void handleBountySync(BountySyncPacket msg) {
        Minecraft mc = Minecraft.m_91087_();

        // When mc.f_91074_ is null the bounty value in the packet is dropped, not stored.
        if (mc.f_91074_ != null) {
            ClientBountyCache.updateSelf(
                    mc.f_91074_.m_20148_(),
                    msg.getBounty()
            );
        }
    }

    public static void handleBountyLeaderboardSync(BountyLeaderboardSyncPacket msg) {

        Minecraft mc = Minecraft.m_91087_();

        // Make sure the local player always appears in the leaderboard maps
        if (mc.f_91074_ != null) {

            UUID localUUID = mc.f_91074_.m_20148_();
            String localName = mc.f_91074_.m_7755_().getString();

            // A local player absent from the packet gets 0.0; for example, an empty bounty map
            // still ends up with one entry of 0.0 for that UUID.
            double localBounty = msg.getBountyMap().getOrDefault(localUUID, 0.0);

            // These puts write into the packet's own maps, which are then handed to
            // ClientBountyCache below.
            msg.getNameMap().put(localUUID, localName);
            msg.getBountyMap().put(localUUID, localBounty);
        }

        ClientBountyCache.update(msg.getBountyMap());
        ClientBountyCache.updateNames(msg.getNameMap());
    }

    public static void handleClanSync(SClanSyncPacket msg) {

        // update(null) resets the invite flag, so setInvite has to come after it to keep the
        // packet's invite state.
        if (!msg.hasClan()) {
            ClientClanCache.update(null);
            ClientClanCache.setInvite(msg.hasInvite());
        } else {
            Clan clan = new Clan(
                    msg.getId(),
                    msg.getName(),
                    msg.getLeader()
            );

            clan.getMembers().clear();
            clan.getMembers().putAll(msg.getMembers());

            clan.getClaimedChunks().clear();
            clan.getClaimedChunks().addAll(msg.getClaimedChunks());

            // Level and bounty go through setters because the constructor only takes id, name and
            // leader.
            clan.setLevel(msg.getLevel());
            clan.setBounty(msg.getBounty());

            ClientClanCache.update(clan);
            ClientClanCache.setInvite(msg.hasInvite());
        }

        Minecraft mc = Minecraft.m_91087_();

        // Reopen the clan screen so it shows the fresh data
        if (mc.f_91080_ instanceof ClanScreen) {
            mc.m_91152_(new ClanScreen());
        }
    }

    public static void handleClanSyncSafe(SClanSyncPacket msg) {
        // DistExecutor runs handleClanSync only when the current dist is Dist.CLIENT; on any other
        // dist the call does nothing.
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> handleClanSync(msg)
        );
    }
}
