// Stand-in for Mine Mine no Mi's IEntityStats: an entity's stats; only the faction answers and the
// NBT pair are part of it here.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import net.minecraft.nbt.CompoundTag;

public interface IEntityStats {
    boolean isPirate();

    boolean isMarine();

    boolean isWorldGovernment();

    boolean isRevolutionary();

    boolean isBountyHunter();

    boolean isBandit();

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag nbt);
}
