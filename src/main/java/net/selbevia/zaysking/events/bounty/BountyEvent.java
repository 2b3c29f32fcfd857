/*
 * Rewards a server player with a random amount of Fame for each non-player creature they kill. The
 * amount is added through BountyTracker, reported to the killer and followed by an immediate
 * leaderboard broadcast.
 */
package net.selbevia.zaysking.events.bounty;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zaysking")
public class BountyEvent {

    private static final Random RAND = new Random();

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        // Only deaths whose source gives a ServerPlayer from m_7639_ pay out.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;

        LivingEntity dead = event.getEntity();
        // Killing a player earns nothing from this handler.
        if (dead instanceof Player) return;

        double bounty = generateWeightedBounty();
        if (bounty <= 0) return;

        BountyTracker.addBounty(killer, bounty);

        // The (long) cast drops the fraction for display, and every generated amount is a whole
        // number anyway.
        killer.m_5661_(
                Component.m_237113_(
                        "§6+" + (long)bounty + " §eFame for defeating " + dead.m_5446_().getString() + "!"
                ),
                true
        );

        // Broadcast updated leaderboard immediately
        BountyTracker.broadcastLeaderboardNow(killer.f_8924_);
    }

    private static double generateWeightedBounty() {

        // One uniform draw picks the tier and a second picks the amount. Because the nextInt bound
        // is exclusive, 60% give 1,000–9,999, 25% give 10,000–49,999, 10% give 50,000–199,999, 4%
        // give 200,000–499,999 and 1% give 500,000–999,999; for example, r = 0.9 falls in the
        // third tier.
        double r = RAND.nextDouble();

        if (r < 0.60) {
            return 1_000 + RAND.nextInt(9_000);          // 1k–10k
        }

        if (r < 0.85) {
            return 10_000 + RAND.nextInt(40_000);        // 10k–50k
        }

        if (r < 0.95) {
            return 50_000 + RAND.nextInt(150_000);       // 50k–200k
        }

        if (r < 0.99) {
            return 200_000 + RAND.nextInt(300_000);      // 200k–500k
        }

        return 500_000 + RAND.nextInt(500_000);          // 500k–1M
    }
}
