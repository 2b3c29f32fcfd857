// Stand-in for Mine Mine no Mi's stats capability: every living entity has stats whose faction the
// host sets (`faction NAME pirate`), kept with the world as that mod keeps its player data; none set
// means no faction.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Keeps each entity's faction in world saved data under its UUID string, so get always gives a
 * present stats view for any living entity, and every answer reads that data afresh; it needs the
 * host to have set a current server first.
 */
public class EntityStatsCapability {
    public static final List<String> FACTIONS =
            List.of("pirate", "marine", "world_government", "revolutionary", "bounty_hunter", "bandit");

    public static Optional<IEntityStats> get(LivingEntity entity) {
        return Optional.of(new FactionStats(entity.m_20148_()));
    }

    /** Sets an entity's faction, one of FACTIONS; null clears it. */
    public static void setFaction(UUID entity, String faction) {
        if (faction != null && !FACTIONS.contains(faction)) throw new IllegalArgumentException("Unknown faction " + faction);
        Factions factions = Factions.get();
        if (faction == null) factions.byEntity.remove(entity.toString());
        else factions.byEntity.m_128359_(entity.toString(), faction);
        factions.m_77762_();
    }

    private static final class Factions extends SavedData {
        private CompoundTag byEntity = new CompoundTag();

        static Factions get() {
            return ServerLifecycleHooks.getCurrentServer().m_129783_().m_8895_()
                    .m_164861_(Factions::load, Factions::new, "mineminenomi_factions");
        }

        static Factions load(CompoundTag tag) {
            Factions factions = new Factions();
            factions.byEntity = tag;
            return factions;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            for (String entity : byEntity.m_128431_()) tag.m_128359_(entity, byEntity.m_128461_(entity));
            return tag;
        }
    }

    private record FactionStats(UUID entity) implements IEntityStats {
        private boolean is(String faction) {
            return faction.equals(Factions.get().byEntity.m_128461_(entity.toString()));
        }

        public boolean isPirate() { return is("pirate"); }
        public boolean isMarine() { return is("marine"); }
        public boolean isWorldGovernment() { return is("world_government"); }
        public boolean isRevolutionary() { return is("revolutionary"); }
        public boolean isBountyHunter() { return is("bounty_hunter"); }
        public boolean isBandit() { return is("bandit"); }

        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Faction", Factions.get().byEntity.m_128461_(entity.toString()));
            return tag;
        }

        public void deserializeNBT(CompoundTag nbt) {
            String faction = nbt.m_128461_("Faction");
            setFaction(entity, faction.isEmpty() ? null : faction);
        }
    }
}
