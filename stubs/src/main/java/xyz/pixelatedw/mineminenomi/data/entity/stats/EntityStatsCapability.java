// Stand-in for Mine Mine no Mi's stats capability: every living entity has stats whose faction the
// host sets (`faction NAME pirate`); none set means no faction.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class EntityStatsCapability {
    public static final List<String> FACTIONS =
            List.of("pirate", "marine", "world_government", "revolutionary", "bounty_hunter", "bandit");
    private static final Map<UUID, String> FACTION_BY_ENTITY = new HashMap<>();

    public static Optional<IEntityStats> get(LivingEntity entity) {
        return Optional.of(new FactionStats(entity.m_20148_()));
    }

    /** Sets an entity's faction, one of FACTIONS; null clears it. */
    public static void setFaction(UUID entity, String faction) {
        if (faction == null) FACTION_BY_ENTITY.remove(entity);
        else if (FACTIONS.contains(faction)) FACTION_BY_ENTITY.put(entity, faction);
        else throw new IllegalArgumentException("Unknown faction " + faction);
    }

    private record FactionStats(UUID entity) implements IEntityStats {
        private boolean is(String faction) {
            return faction.equals(FACTION_BY_ENTITY.get(entity));
        }

        public boolean isPirate() { return is("pirate"); }
        public boolean isMarine() { return is("marine"); }
        public boolean isWorldGovernment() { return is("world_government"); }
        public boolean isRevolutionary() { return is("revolutionary"); }
        public boolean isBountyHunter() { return is("bounty_hunter"); }
        public boolean isBandit() { return is("bandit"); }

        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            if (FACTION_BY_ENTITY.containsKey(entity)) tag.m_128359_("Faction", FACTION_BY_ENTITY.get(entity));
            return tag;
        }

        public void deserializeNBT(CompoundTag nbt) {
            setFaction(entity, nbt.m_128441_("Faction") ? nbt.m_128461_("Faction") : null);
        }
    }
}
