/*
 * Enforces clan land claims on the server by cancelling block breaks, block placement,
 * right-clicks on blocks and on living entities, explosions and mob griefing in chunks that a clan
 * owns. Each handler looks up the chunk of the affected position in ClanWorldData and compares its
 * owning clan with the acting player's clan. Members act freely, while clanless players and
 * outsiders are blocked. Clans at war get two exceptions: breaking blocks while holding an item
 * from the four checked tags, and opening container blocks. Owning members may not break or place
 * more than 20 blocks below the heightmap surface of a claimed chunk, and storage blocks may only
 * be placed in the placer's own claim.
 */
package net.selbevia.zaysking.events;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;

@Mod.EventBusSubscriber(modid = "zaysking")
public class ClanProtectionEvents {

    // ------------------------------------------------------------
    // MINECRAFT TOOL DETECTION (using vanilla tags)
    // ------------------------------------------------------------
    private static boolean isMinecraftTool(ItemStack stack) {
        // A null stack, or one for which m_41619_ is true, returns false before any tag lookup, so
        // an empty hand never qualifies for a raid break.
        if (stack == null || stack.m_41619_()) return false;

        // Membership in any one of the four ItemTags is enough.
        return stack.m_204117_(ItemTags.f_271360_)
            || stack.m_204117_(ItemTags.f_271207_)
            || stack.m_204117_(ItemTags.f_271138_)
            || stack.m_204117_(ItemTags.f_271298_);
    }

    // ------------------------------------------------------------
    // WAR RAID CHECK
    // ------------------------------------------------------------
    private static boolean canWarBreak(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // Grants a raid break only when the chunk is claimed, the player has a clan, the two clans
        // differ and ClanWorldData reports them at war; only then does the held item decide.
        // onBlockBreak calls this only after isProtected has returned true, so the first checks
        // repeat that work.
        ClanWorldData data = ClanWorldData.get(level);

        ChunkPos chunk = new ChunkPos(pos);
        Clan ownerClan = data.getClanByChunk(chunk.f_45578_, chunk.f_45579_);
        if (ownerClan == null) return false; // unclaimed

        Clan playerClan = data.getClanOf(player.m_20148_());
        if (playerClan == null) return false; // no clan

        // same clan
        if (ownerClan.getId().equals(playerClan.getId())) return false;

        // must be at war
        if (!data.areAtWar(playerClan, ownerClan)) return false;

        // MUST BE A MINECRAFT TOOL
        return isMinecraftTool(player.m_21205_());
    }

    // ------------------------------------------------------------
    // PROTECTION CHECK
    // ------------------------------------------------------------
    private static boolean isProtected(ServerPlayer player, ServerLevel level, BlockPos pos) {

        // Returns false for unclaimed land and for the owner's own members, and true for a claimed
        // chunk when the player has no clan or belongs to a different clan. The break, place,
        // entity-interact and block-interact handlers all use this as their first gate.
        ClanWorldData data = ClanWorldData.get(level);

        ChunkPos chunk = new ChunkPos(pos);
        Clan ownerClan = data.getClanByChunk(chunk.f_45578_, chunk.f_45579_);

        // unclaimed
        if (ownerClan == null) return false;

        Clan playerClan = data.getClanOf(player.m_20148_());

        // no clan → protected
        if (playerClan == null) return true;

        // same clan → allowed, otherwise protected
        return !ownerClan.getId().equals(playerClan.getId());
    }

    // ------------------------------------------------------------
    // ANTI‑CHEESE LOGIC
    // ------------------------------------------------------------
    private static boolean isTooDeep(ServerLevel level, BlockPos pos) {
        // The surface is the MOTION_BLOCKING_NO_LEAVES heightmap value for the column of pos, so
        // leaves do not raise it.
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                      pos.m_123341_(), pos.m_123343_());
        // The limit is exclusive: with a surface of 70, an m_123342_ value of 50 passes and 49
        // counts as too deep.
        return pos.m_123342_() < (surface - 20);
    }

    // ------------------------------------------------------------
    // STORAGE BLOCK RULES
    // ------------------------------------------------------------
    private static boolean isStorage(BlockEvent.EntityPlaceEvent event) {
    // Judges the placed block's class, unlike isStorageBlock, which looks at the block entity in
    // the world; only these seven classes count as storage for the placement rule.
    Block block = event.getPlacedBlock().m_60734_();

    return block instanceof ChestBlock
        || block instanceof TrappedChestBlock
        || block instanceof BarrelBlock
        || block instanceof ShulkerBoxBlock
        || block instanceof HopperBlock
        || block instanceof DispenserBlock
        || block instanceof DropperBlock;
}

    private static boolean isStorageBlock(ServerLevel level, BlockPos pos) {

    // Any block entity that implements Container counts, so this can match more blocks than
    // isStorage lists; a position without a block entity fails the instanceof test and gives
    // false.
    BlockEntity be = level.m_7702_(pos);
    return be instanceof Container;

}

    private static boolean canWarAccessStorage(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // Follows the same chain as canWarBreak but without the held-item test, so an enemy at war
        // may open any Container block in the claim with anything in hand.
        ClanWorldData data = ClanWorldData.get(level);

        ChunkPos chunk = new ChunkPos(pos);
        Clan ownerClan = data.getClanByChunk(chunk.f_45578_, chunk.f_45579_);
        if (ownerClan == null) return false; // unclaimed

        Clan playerClan = data.getClanOf(player.m_20148_());
        if (playerClan == null) return false; // no clan

        // same clan -> normal allowed path, not handled here
        if (ownerClan.getId().equals(playerClan.getId())) return false;

        // enemies may access storage for loot
        return data.areAtWar(playerClan, ownerClan);
    }

    private static boolean isClaimedChunk(ServerLevel level, BlockPos pos) {
        // True when any clan owns the chunk containing pos; it does not tell which clan.
        ClanWorldData data = ClanWorldData.get(level);
        ChunkPos chunk = new ChunkPos(pos);
        return data.getClanByChunk(chunk.f_45578_, chunk.f_45579_) != null;
    }

    // ------------------------------------------------------------
    // BLOCK BREAK
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {

        // Breaks by anything other than a ServerPlayer pass unchecked.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        // OPS BYPASS
        if (player.m_20310_(2)) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos pos = event.getPos();

        // protection check
        if (isProtected(player, level, pos)) {
            // A permitted raid returns here and so skips the depth rule below.
            if (canWarBreak(player, level, pos)) return; // allowed
            player.m_5661_(Component.m_237113_("§cThis land is protected."), true);
            // Cancelling the event stops the block from breaking.
            event.setCanceled(true);
            return;
        }

        // anti‑cheese
        if (isClaimedChunk(level, pos) && isTooDeep(level, pos)) {
            player.m_5661_(Component.m_237113_("§cYou cannot build deeper than 20 blocks below the surface in claimed land."), true);
            event.setCanceled(true);
        }
    }

    // ------------------------------------------------------------
    // BLOCK PLACE
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {

        // Only placements whose entity is a ServerPlayer are checked.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // OPS BYPASS
        if (player.m_20310_(2)) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos pos = event.getPos();

        // protection check
        if (isProtected(player, level, pos)) {
            player.m_5661_(Component.m_237113_("§cThis land is protected."), true);
            event.setCanceled(true);
            return;
        }

        // anti‑cheese
        if (isClaimedChunk(level, pos) && isTooDeep(level, pos)) {
            player.m_5661_(Component.m_237113_("§cYou cannot build deeper than 20 blocks below the surface in claimed land."), true);
            event.setCanceled(true);
            return;
        }

        // storage blocks only inside the player's own clan claim
        if (isStorage(event)) {
            ClanWorldData data = ClanWorldData.get(level);
            ChunkPos chunk = new ChunkPos(pos);
            Clan ownerClan = data.getClanByChunk(chunk.f_45578_, chunk.f_45579_);
            Clan playerClan = data.getClanOf(player.m_20148_());

            // The null checks keep getId from being called on a missing clan, which happens for
            // unclaimed chunks and clanless players.
            boolean isOwnClan =
                ownerClan != null
                && playerClan != null
                && ownerClan.getId().equals(playerClan.getId());

            if (!isOwnClan) {
                player.m_5661_(Component.m_237113_("§cStorage blocks can only be placed inside your clan claim."), true);
                event.setCanceled(true);
                return;
            }
        }
    }

    // ------------------------------------------------------------
    // ENTITY INTERACT (living entities only)
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // OPS BYPASS
        if (player.m_20310_(2)) return;

        // Only LivingEntity targets are guarded; any other entity target returns early.
        if (!(event.getTarget() instanceof LivingEntity)) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        // The claim is judged by where the target stands, not the player, so an outsider standing
        // in open land still cannot use an animal that is inside a claim.
        BlockPos pos = event.getTarget().m_20183_();

        if (isProtected(player, level, pos)) {
            player.m_5661_(Component.m_237113_("§cYou cannot interact with entities in this clan claim."), true);
            event.setCanceled(true);
        }
    }

    // ------------------------------------------------------------
    // BLOCK INTERACT (doors, levers, chests, etc.)
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // OPS BYPASS
        if (player.m_20310_(2)) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockPos pos = event.getPos();

        // In war an enemy may open containers, but doors, levers and every other non-container
        // block stay cancelled.
        if (isProtected(player, level, pos)) {
            if (isStorageBlock(level, pos) && canWarAccessStorage(player, level, pos)) {
                return;
            }
            player.m_5661_(Component.m_237113_("§cYou cannot interact with blocks in this clan claim."), true);
            event.setCanceled(true);
        }
    }

    // ------------------------------------------------------------
    // EXPLOSIONS
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Start event) {
        // Only server levels are checked.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Every chunk within the blast's radius of its centre is checked, so a blast centred
        // just outside a claim cannot reach into it.
        BlockPos pos = BlockPos.m_274446_(event.getExplosion().getPosition());
        // The radius is rounded up so the scanned square covers the whole blast; radius 4.0
        // centred at x 30 scans chunk x from 26>>4 = 1 to 34>>4 = 2.
        int reach = (int) Math.ceil(event.getExplosion().getRadius());

        ClanWorldData data = ClanWorldData.get(level);
        Clan clan = null;
        // Shifting right by 4 floors a block coordinate to its chunk coordinate, negatives
        // included: x -1 with reach 3 spans chunks -4>>4 = -1 through 2>>4 = 0.
        for (int x = (pos.m_123341_() - reach) >> 4; x <= (pos.m_123341_() + reach) >> 4; x++) {
            // The clan == null test ends the scan at the first claimed chunk; later outer passes
            // find the inner condition already false and make no more lookups.
            for (int z = (pos.m_123343_() - reach) >> 4; z <= (pos.m_123343_() + reach) >> 4 && clan == null; z++) {
                clan = data.getClanByChunk(x, z);
            }
        }

        if (clan != null) {
            // No player or clan is checked, so every explosion reaching claimed land is
            // cancelled, including the owners' own.
            event.setCanceled(true);
        }
    }

    // ------------------------------------------------------------
    // MOB GRIEFING
    // ------------------------------------------------------------
    @SubscribeEvent
    public static void onMobGrief(EntityMobGriefingEvent event) {
        // The decision rests only on the chunk the griefing entity stands in: DENY is set there,
        // and the event is left unchanged anywhere else.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;

        BlockPos pos = event.getEntity().m_20183_();
        ClanWorldData data = ClanWorldData.get(level);
        ChunkPos chunk = new ChunkPos(pos);
        Clan clan = data.getClanByChunk(chunk.f_45578_, chunk.f_45579_);

        if (clan != null) {
            event.setResult(Event.Result.DENY);
        }
    }
}
