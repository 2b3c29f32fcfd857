/*
 * Stores every clan for a server level as saved data. Beside the clans it keeps two lookups,
 * player UUID to clan id and packed chunk key to clan id, which must stay in step with the clans'
 * own members and chunks. Each mutator changes the Clan and the matching lookup together and then
 * calls m_77762_, so changes should go through these methods rather than through a Clan directly.
 * Only the clans, protection counters and chunk labels are written out; load rebuilds both lookups
 * from the clans. It also enforces when two clans may start a war.
 */
package net.selbevia.zaysking.data.clan;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

public class ClanWorldData extends SavedData {

    /**
     * The name this data is stored under, passed to m_164861_ in get.
     */
    private static final String NAME = "zaza_clans";

    /**
     * Clans keyed by id; playerToClan and chunkToClan hold ids that point into this map.
     */
    private final Map<String, Clan> clans = new HashMap<>();
    private final Map<UUID, String> playerToClan = new HashMap<>();

    private final Map<Long, String> chunkToClan = new HashMap<>();

    /**
     * Keyed by ChunkPos.m_45588_, not by chunkKey.
     */
    private final Map<Long, String> chunkProtectionLabels = new HashMap<>();

    /**
     * 2 hours, which is 7,200,000 ms.
     */
    private static final long WAR_DURATION_MS = 2 * 60 * 60 * 1000L;
    /**
     * 12 hours, which is 43,200,000 ms.
     */
    private static final long WAR_COOLDOWN_MS = 12 * 60 * 60 * 1000L;

    /**
     * The last index handed out per clan id by nextProtectionIndex.
     */
    private final Map<String, Integer> protectionIndexByClan = new HashMap<>();

    /**
     * claimChunk refuses once a clan holds this many, so a clan's 51st claim fails.
     */
    private static final int MAX_CLAIMED_CHUNKS = 50;

    // Packs chunk coordinates into one long: x in the low 32 bits, z in the high 32 bits
    private static long chunkKey(int x, int z) {
        // Must pack the same way as Clan.chunkKey, because load copies the clans' claimed keys
        // into chunkToClan and getClanByChunk looks them up with this method.
        return ((long) x & 0xFFFFFFFFL) | (((long) z & 0xFFFFFFFFL) << 32);
    }

    public static ClanWorldData get(ServerLevel level) {
        return level.m_8895_().m_164861_(ClanWorldData::load, ClanWorldData::new, NAME);
    }

    public boolean areAtWar(Clan clanA, Clan clanB) {

        if (clanA == null || clanB == null) return false;

        // A clan is never at war with itself.
        if (clanA.getId().equals(clanB.getId())) return false;

        // Both sides are checked, and each check may remove that clan's expired entry.
        return clanA.isAtWarWith(clanB.getId())
                || clanB.isAtWarWith(clanA.getId());
    }

    public boolean hasOnlineMember(Clan clan, MinecraftServer server) {

        if (clan == null || server == null) return false;

        for (UUID uuid : clan.getMembers().keySet()) {

            // Returns on the first member for which the lookup is not null; a clan with no members
            // gives false.
            if (server.m_6846_().m_11259_(uuid) != null) {
                return true;
            }
        }

        return false;
    }

    public boolean startWar(Clan attacker, Clan defender, MinecraftServer server) {

        if (attacker == null || defender == null) return false;

        if (attacker.getId().equals(defender.getId())) return false;

        // Expired entries are swept first so that stale wars and cooldowns do not block the checks
        // below.
        attacker.cleanupWars();
        defender.cleanupWars();

        if (attacker.isAtWarWith(defender.getId())
                || defender.isAtWarWith(attacker.getId())) {
            return false;
        }

        if (attacker.isWarOnCooldown(defender.getId())
                || defender.isWarOnCooldown(attacker.getId())) {
            return false;
        }

        // Both clans need at least one member online; otherwise nothing is changed.
        if (!hasOnlineMember(attacker, server)
                || !hasOnlineMember(defender, server)) {
            return false;
        }

        long now = System.currentTimeMillis();

        // Example: with now = 0, warEndsAt = 7,200,000 and cooldownEndsAt = 50,400,000, so a new
        // war between the pair becomes possible 14 hours after this one starts.
        long warEndsAt = now + WAR_DURATION_MS;

        // The cooldown starts counting once the war is over
        long cooldownEndsAt = warEndsAt + WAR_COOLDOWN_MS;

        // Both clans get the same two end times, so either side's maps give the same answer.
        attacker.startWarWith(defender.getId(), warEndsAt, cooldownEndsAt);
        defender.startWarWith(attacker.getId(), warEndsAt, cooldownEndsAt);

        this.m_77762_();

        return true;
    }

    public long getWarCooldownLeft(Clan attacker, Clan defender) {

        if (attacker == null || defender == null) return 0;

        long attackerCooldown = attacker.getWarCooldown(defender.getId());
        long defenderCooldown = defender.getWarCooldown(attacker.getId());

        // getWarCooldown returns 0 for a missing or expired entry, so a pair with no cooldown
        // gives a negative left that is clamped to 0 below; a cooldown ending 5,000 ms from now
        // returns 5,000.
        long until = Math.max(attackerCooldown, defenderCooldown);

        long left = until - System.currentTimeMillis();

        return Math.max(0, left);
    }

    public Iterable<Clan> getAllClans() {
        return clans.values();
    }

    public Clan getClan(String id) {
        return clans.get(id);
    }

    public Clan getClanOf(UUID player) {
        String id = playerToClan.get(player);
        return id == null ? null : clans.get(id);
    }

    public Clan getClanByChunk(int chunkX, int chunkZ) {
        String id = chunkToClan.get(chunkKey(chunkX, chunkZ));
        return id == null ? null : clans.get(id);
    }

    public boolean hasClan(UUID player) {
        return playerToClan.containsKey(player);
    }

    public boolean claimChunk(Clan clan, int chunkX, int chunkZ) {

        long key = chunkKey(chunkX, chunkZ);

        // A chunk claimed by any clan, including this one, blocks a new claim.
        if (chunkToClan.containsKey(key)) return false;

        if (clan.getClaimedChunks().size() >= MAX_CLAIMED_CHUNKS) {
            return false;
        }

        // The clan's set and chunkToClan are updated together so that ownsChunk and getClanByChunk
        // agree.
        clan.claimChunk(chunkX, chunkZ);
        chunkToClan.put(key, clan.getId());

        m_77762_();
        return true;
    }

    public boolean unclaimChunk(Clan clan, int chunkX, int chunkZ) {

        long key = chunkKey(chunkX, chunkZ);

        String ownerId = chunkToClan.get(key);

        if (ownerId == null) return false;

        // Only the owning clan can release a chunk; a claim held by another clan returns false and
        // changes nothing.
        if (!ownerId.equals(clan.getId())) return false;

        clan.unclaimChunk(chunkX, chunkZ);
        chunkToClan.remove(key);

        m_77762_();
        return true;
    }

    public Clan createClan(String id, String name, UUID leader) {

        // Returns null when the id is already taken or the leader already belongs to a clan.
        if (clans.containsKey(id)) return null;

        if (hasClan(leader)) return null;

        Clan clan = new Clan(id, name, leader);

        clans.put(id, clan);
        playerToClan.put(leader, id);

        m_77762_();
        return clan;
    }

    public boolean hasInvite(UUID player) {
        for (Clan clan : clans.values()) {
            if (clan.getInvites().contains(player)) return true;
        }
        return false;
    }

    public Clan getInvitingClan(UUID player) {
        // Scans all clans in HashMap order, so when several clans invited the player, which one is
        // returned is not defined.
        for (Clan clan : clans.values()) {
            if (clan.getInvites().contains(player)) return clan;
        }
        return null;
    }

    public void addMember(Clan clan, UUID player, String playerName) {
        clan.addMember(player, playerName);
        // The lookup is updated together with the clan so hasClan and getClanOf see the new member
        // at once.
        playerToClan.put(player, clan.getId());
        m_77762_();
    }

    public void removeMember(Clan clan, UUID player) {

        clan.removeMember(player);
        playerToClan.remove(player);

        // A clan without members is dissolved and its chunks are freed
        if (clan.getMembers().isEmpty()) {
            clans.remove(clan.getId());
            // Removes every chunk lookup entry pointing at this clan id, so its chunks become
            // claimable again.
            chunkToClan.values().removeIf(clan.getId()::equals);
        }

        m_77762_();
    }

    public int nextProtectionIndex(String clanId) {
        // Counters start at 0, so the first call for a clan returns 1 and the second returns 2.
        int next = protectionIndexByClan.getOrDefault(clanId, 0) + 1;
        protectionIndexByClan.put(clanId, next);
        m_77762_();
        return next;
    }

    public void setChunkProtectionLabel(ChunkPos chunk, String label) {
        chunkProtectionLabels.put(chunk.m_45588_(), label);
        m_77762_();
    }

    public String getChunkProtectionLabel(ChunkPos chunk) {
        return chunkProtectionLabels.get(chunk.m_45588_());
    }

    public void clearChunkProtectionLabel(ChunkPos chunk) {
        chunkProtectionLabels.remove(chunk.m_45588_());
        this.m_77762_();
    }

    public static ClanWorldData load(CompoundTag tag) {
        ClanWorldData data = new ClanWorldData();

        ListTag list = tag.m_128437_("Clans", 10);

        // If a member or chunk appears in two clans, the clan read later wins in the lookups.
        for (Tag t : list) {

            CompoundTag clanTag = (CompoundTag) t;

            Clan clan = Clan.load(clanTag);

            data.clans.put(clan.getId(), clan);

            // Rebuild the lookup indexes from the loaded clan
            for (UUID member : clan.getMembers().keySet()) {
                data.playerToClan.put(member, clan.getId());
            }

            for (Long chunk : clan.getClaimedChunks()) {
                data.chunkToClan.put(chunk, clan.getId());
            }
        }

        // Both sections are optional, so data saved without them still loads.
        if (tag.m_128441_("ProtectionIndexes")) {
            CompoundTag indexes = tag.m_128469_("ProtectionIndexes");
            for (String key : indexes.m_128431_()) {
                data.protectionIndexByClan.put(key, indexes.m_128451_(key));
            }
        }

        if (tag.m_128441_("ProtectionLabels")) {
            CompoundTag labels = tag.m_128469_("ProtectionLabels");
            for (String key : labels.m_128431_()) {
                // Keys were written with Long.toString in m_7176_ because compound keys are
                // strings; parseLong turns them back into the chunk long.
                long chunk = Long.parseLong(key);
                data.chunkProtectionLabels.put(chunk, labels.m_128461_(key));
            }
        }

        return data;
    }

    /**
     * Writes the clans through Clan.save, plus the counters and labels; playerToClan and
     * chunkToClan are not written because load rebuilds them.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {

        ListTag list = new ListTag();

        for (Clan clan : clans.values()) {
            list.add(clan.save());
        }

        tag.m_128365_("Clans", list);

        CompoundTag indexes = new CompoundTag();
        for (Map.Entry<String, Integer> entry : protectionIndexByClan.entrySet()) {
            indexes.m_128405_(entry.getKey(), entry.getValue());
        }
        tag.m_128365_("ProtectionIndexes", indexes);

        CompoundTag labels = new CompoundTag();
        for (Map.Entry<Long, String> entry : chunkProtectionLabels.entrySet()) {
            labels.m_128359_(Long.toString(entry.getKey()), entry.getValue());
        }
        tag.m_128365_("ProtectionLabels", labels);

        return tag;
    }
}
