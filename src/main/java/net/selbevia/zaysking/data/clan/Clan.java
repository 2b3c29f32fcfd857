/*
 * Holds one clan's state: id, name, leader, members, invites, level, bounty and claimed chunk
 * keys. It also keeps two maps from another clan's id to an epoch-millisecond end time, one for
 * wars and one for war cooldowns. Expiry is checked lazily: isAtWarWith and getWarCooldown drop an
 * expired entry when it is queried, cleanupWars sweeps both maps, and load calls cleanupWars.
 * Getters return the live collections, so ClanWorldData and ClientPacketHandlers change them in
 * place. save and load convert the whole state to and from a CompoundTag.
 */
package net.selbevia.zaysking.data.clan;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class Clan {

    /**
     * Final, and used as the key under which ClanWorldData stores the clan and other clans record
     * wars and cooldowns against it.
     */
    private final String id;

    private String name;
    private UUID leader;

    /**
     * Players invited but not yet members; addMember takes a player out of this set.
     */
    private final Set<UUID> invites = new HashSet<>();
    /**
     * Member UUID mapped to the name recorded when that player was added.
     */
    private final Map<UUID, String> members = new HashMap<>();

    private int level = 1;
    private long bounty = 0;

    /**
     * Holds keys packed by chunkKey, not raw coordinates.
     */
    private final Set<Long> claimedChunks = new HashSet<>();

    public Clan(String id, String name, UUID leader) {
        this.id = id;
        this.name = name;
        this.leader = leader;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UUID getLeader() {
        return leader;
    }

    public Map<UUID, String> getMembers() {
        return members;
    }

    public Set<UUID> getInvites() {
        return invites;
    }

    public int getLevel() {
        return level;
    }

    public long getBounty() {
        return bounty;
    }

    public Set<Long> getClaimedChunks() {
        return claimedChunks;
    }

    // Packs chunk coordinates into one long: x in the low 32 bits, z in the high 32 bits
    private static long chunkKey(int x, int z) {
        // Masking stops a negative x from sign-extending into z's half; for example, x = -1 and z
        // = 2 give 0x00000002FFFFFFFF.
        return ((long) x & 0xFFFFFFFFL) | (((long) z & 0xFFFFFFFFL) << 32);
    }

    public boolean claimChunk(int chunkX, int chunkZ) {
        // Returns false when the chunk was already claimed, as Set.add does for a duplicate.
        return claimedChunks.add(chunkKey(chunkX, chunkZ));
    }

    public boolean unclaimChunk(int chunkX, int chunkZ) {
        return claimedChunks.remove(chunkKey(chunkX, chunkZ));
    }

    public boolean ownsChunk(int chunkX, int chunkZ) {
        return claimedChunks.contains(chunkKey(chunkX, chunkZ));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLeader(UUID leader) {
        this.leader = leader;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBounty(long bounty) {
        this.bounty = bounty;
    }

    /**
     * Adding an existing member again only replaces the stored name.
     */
    public void addMember(UUID uuid, String name) {
        members.put(uuid, name);
        invites.remove(uuid);
    }

    /**
     * Other clan's id mapped to the epoch millisecond at which the war ends.
     */
    private final Map<String, Long> wars = new HashMap<>();

    /**
     * Other clan's id mapped to the epoch millisecond before which no new war with that clan may
     * start.
     */
    private final Map<String, Long> warCooldowns = new HashMap<>();

    public void removeMember(UUID uuid) {
        members.remove(uuid);
    }

    public void addInvite(UUID uuid) {
        invites.add(uuid);
    }

    public void removeInvite(UUID uuid) {
        invites.remove(uuid);
    }

    public boolean isMember(UUID uuid) {
        return members.containsKey(uuid);
    }

    public boolean hasInvite(UUID uuid) {
        return invites.contains(uuid);
    }

    public Map<String, Long> getWars() {
        return wars;
    }

    public Map<String, Long> getWarCooldowns() {
        return warCooldowns;
    }

    public boolean isAtWarWith(String clanId) {
        // Querying has a side effect: an entry whose end time is at or before now is removed here
        // and reported as no war.
        Long until = wars.get(clanId);
        if (until == null) return false;

        if (System.currentTimeMillis() >= until) {
            wars.remove(clanId);
            return false;
        }

        return true;
    }

    // Returns the cooldown end time, or 0 if there is no active cooldown
    public long getWarCooldown(String clanId) {
        Long until = warCooldowns.get(clanId);
        if (until == null) return 0;

        if (System.currentTimeMillis() >= until) {
            warCooldowns.remove(clanId);
            return 0;
        }

        return until;
    }

    /**
     * getWarCooldown returns either 0 or an end time that was later than now when it checked, so
     * this is true only for an unexpired entry.
     */
    public boolean isWarOnCooldown(String clanId) {
        return getWarCooldown(clanId) > System.currentTimeMillis();
    }

    /**
     * Overwrites any earlier entries for that clan; only this side is updated, so
     * ClanWorldData.startWar calls it on both clans.
     */
    public void startWarWith(String clanId, long warEndsAt, long cooldownEndsAt) {
        wars.put(clanId, warEndsAt);
        warCooldowns.put(clanId, cooldownEndsAt);
    }

    /**
     * One timestamp is used for both maps, so an entry ending at that exact millisecond is removed
     * from whichever map holds it.
     */
    public void cleanupWars() {

        long now = System.currentTimeMillis();

        wars.entrySet().removeIf(e -> now >= e.getValue());
        warCooldowns.entrySet().removeIf(e -> now >= e.getValue());
    }

    /**
     * Writes each collection as a list of small compounds under fixed names that load reads back;
     * chunks keep their packed long keys.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        tag.m_128359_("Id", id);
        tag.m_128359_("Name", name);
        tag.m_128362_("Leader", leader);

        tag.m_128405_("Level", level);
        tag.m_128356_("Bounty", bounty);

        ListTag memberList = new ListTag();
        for (var entry : members.entrySet()) {
            CompoundTag m = new CompoundTag();
            m.m_128362_("UUID", entry.getKey());
            m.m_128359_("Name", entry.getValue());
            memberList.add(m);
        }
        tag.m_128365_("Members", memberList);

        ListTag inviteList = new ListTag();
        for (UUID uuid : invites) {
            CompoundTag i = new CompoundTag();
            i.m_128362_("UUID", uuid);
            inviteList.add(i);
        }
        tag.m_128365_("Invites", inviteList);

        ListTag chunkList = new ListTag();
        for (Long chunk : claimedChunks) {
            CompoundTag c = new CompoundTag();
            c.m_128356_("Chunk", chunk);
            chunkList.add(c);
        }
        tag.m_128365_("Chunks", chunkList);

        ListTag warList = new ListTag();
        for (var entry : wars.entrySet()) {
            CompoundTag w = new CompoundTag();
            w.m_128359_("Clan", entry.getKey());
            w.m_128356_("Until", entry.getValue());
            warList.add(w);
        }
        tag.m_128365_("Wars", warList);

        ListTag cooldownList = new ListTag();
        for (var entry : warCooldowns.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("Clan", entry.getKey());
            c.m_128356_("Until", entry.getValue());
            cooldownList.add(c);
        }
        tag.m_128365_("WarCooldowns", cooldownList);

        return tag;
    }

    public static Clan load(CompoundTag tag) {

        Clan clan = new Clan(
                tag.m_128461_("Id"),
                tag.m_128461_("Name"),
                tag.m_128342_("Leader")
        );

        // Level and bounty are assigned directly, bypassing the setters.
        clan.level = tag.m_128451_("Level");
        clan.bounty = tag.m_128454_("Bounty");

        clan.members.clear();
        for (Tag t : tag.m_128437_("Members", 10)) {
            CompoundTag m = (CompoundTag) t;
            UUID uuid = m.m_128342_("UUID");
            String name = m.m_128461_("Name");
            clan.members.put(uuid, name);
        }

        clan.invites.clear();
        for (Tag t : tag.m_128437_("Invites", 10)) {
            clan.invites.add(((CompoundTag) t).m_128342_("UUID"));
        }

        clan.claimedChunks.clear();
        for (Tag t : tag.m_128437_("Chunks", 10)) {
            clan.claimedChunks.add(((CompoundTag) t).m_128454_("Chunk"));
        }

        clan.wars.clear();
        for (Tag t : tag.m_128437_("Wars", 10)) {
            CompoundTag w = (CompoundTag) t;
            clan.wars.put(w.m_128461_("Clan"), w.m_128454_("Until"));
        }

        clan.warCooldowns.clear();
        for (Tag t : tag.m_128437_("WarCooldowns", 10)) {
            CompoundTag c = (CompoundTag) t;
            clan.warCooldowns.put(c.m_128461_("Clan"), c.m_128454_("Until"));
        }

        // Drops wars and cooldowns whose end time passed while the data was not loaded, so stale
        // entries do not survive a reload.
        clan.cleanupWars();

        return clan;
    }
}
