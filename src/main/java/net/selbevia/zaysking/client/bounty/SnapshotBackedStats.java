/*
 * Presents a StatsSnapshot through the IEntityStats interface so code expecting that type can
 * query faction on the client. Only the six faction checks, isCivilian and hasFaction read the
 * snapshot. Every other getter returns a fixed zero, false, empty Optional or Vec3.f_82478_, and
 * every method that would change a value discards its input. The object therefore holds no state
 * beyond the snapshot.
 */
package net.selbevia.zaysking.client.bounty;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.selbevia.zaysking.events.bounty.StatsSnapshot;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.api.factions.IFactionRank;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class SnapshotBackedStats implements IEntityStats {

    /**
     * Must not be null: the faction methods dereference it without a check.
     */
    private final StatsSnapshot snap;

    public SnapshotBackedStats(StatsSnapshot snap) {
        this.snap = snap;
    }


    // Faction helpers only
    @Override public boolean isPirate() { return snap.pirate; }
    @Override public boolean isMarine() { return snap.marine; }
    @Override public boolean isWorldGovernment() { return snap.worldGovernment; }
    @Override public boolean isRevolutionary() { return snap.revolutionary; }
    @Override public boolean isBountyHunter() { return snap.bountyHunter; }
    @Override public boolean isBandit() { return snap.bandit; }
    /**
     * Civilian counts toward hasFaction here, even though BountyTitleResolver gives civilians no
     * faction code.
     */
    public boolean isCivilian() { return snap.civilian; }

    public boolean hasFaction() {
        return snap.pirate
                || snap.marine
                || snap.worldGovernment
                || snap.revolutionary
                || snap.bountyHunter
                || snap.bandit
                || snap.civilian;
    }

    // --- Required interface stubs ---

    public void setFaction(@Nullable Faction faction){}
    /**
     * Returns empty even when a faction flag is set, so only the isX checks reveal the faction.
     */
    public Optional<Faction> getFaction(){ return Optional.empty(); }

    /**
     * No rank is ever reported, and hasRank returns false for any argument.
     */
    public <E extends Enum<E> & IFactionRank> Optional<E> getRank(){ return Optional.empty(); }
    public <E extends Enum<E> & IFactionRank> boolean hasRank(E rank){ return false; }

    public double getDoriki(){ return 0; }
    /**
     * The alter methods return false and change nothing, and the getters keep returning 0
     * afterwards.
     */
    public boolean alterDoriki(double amount, StatChangeSource source){ return false; }
    public void setDoriki(double amount){}

    public long getBelly(){ return 0; }
    public boolean alterBelly(long amount, StatChangeSource source){ return false; }
    public void setBelly(long amount){}

    public long getExtol(){ return 0; }
    public boolean alterExtol(long amount, StatChangeSource source){ return false; }
    public void setExtol(long amount){}

    /**
     * Bounty reads 0 here even when ClientBountyCache holds a value for the same player.
     */
    public long getBounty(){ return 0; }
    public boolean alterBounty(long amount, StatChangeSource source){ return false; }
    public void setBounty(long amount){}

    public boolean isInCombatMode(){ return false; }
    public void setCombatMode(boolean value){}

    /**
     * All cola values, including the maximum, are 0, and updateCola does nothing.
     */
    public int getCola(){ return 0; }
    public void alterCola(int amount){}
    public void setCola(int amount){}
    public void updateCola(){}
    public int getMaxCola(){ return 0; }

    public int getUltraCola(){ return 0; }
    public void setUltraCola(int amount){}
    public void addUltraCola(int amount){}

    /**
     * Invulnerable time stays 0 whatever amount is passed.
     */
    public int getInvulnerableTime(){ return 0; }
    public void alterInvulnerableTime(int amount){}
    public void setInvulnerableTime(int amount){}

    public double getLoyalty(){ return 0; }
    public boolean alterLoyalty(double amount, StatChangeSource source){ return false; }
    public void setLoyalty(double amount){}

    /**
     * Every race check is false, so a snapshot-backed player matches no race, sub-race or mink
     * type.
     */
    public boolean isHuman(){ return false; }
    public boolean isFishman(){ return false; }
    public boolean isCyborg(){ return false; }
    public boolean isMink(){ return false; }

    public boolean hasRace(){ return false; }
    public void setRace(@Nullable Race race){}
    public Optional<Race> getRace(){ return Optional.empty(); }

    public boolean isBunnyMink(){ return false; }
    public boolean isDogMink(){ return false; }
    public boolean isLionMink(){ return false; }
    public boolean isSawsharkFishman(){ return false; }

    public void setSubRace(@Nullable Race race){}
    public Optional<Race> getSubRace(){ return Optional.empty(); }

    /**
     * No skin tint is stored, so getSkinTint is always empty.
     */
    public void setSkinTint(int color){}
    public Optional<Integer> getSkinTint(){ return Optional.empty(); }

    /**
     * Every fighting-style check is false, and getFightingStyle stays empty regardless of
     * setFightingStyle.
     */
    public boolean isSwordsman(){ return false; }
    public boolean isSniper(){ return false; }
    public boolean isDoctor(){ return false; }
    public boolean isWeatherWizard(){ return false; }
    public boolean isBlackLeg(){ return false; }
    public boolean isBrawler(){ return false; }

    public boolean hasFightingStyle(){ return false; }
    public void setFightingStyle(@Nullable FightingStyle style){}
    public Optional<FightingStyle> getFightingStyle(){ return Optional.empty(); }

    /**
     * hasShadow and hasHeart report false, and their setters cannot change that.
     */
    public boolean hasShadow(){ return false; }
    public void setShadow(boolean value){}

    public boolean hasHeart(){ return false; }
    public void setHeart(boolean value){}

    /**
     * The damage multiplier reads 0, not 1, so anything multiplied by it becomes 0.
     */
    public double getDamageMultiplier(){ return 0; }
    public void setDamageMultiplier(double multiplier){}

    public boolean hasStrawDoll(){ return false; }
    public void setStrawDoll(boolean value){}

    public boolean isRogue(){ return false; }
    public void setRogue(boolean value){}

    /**
     * Movement impulses, jumping and jump ticks all read as zero or false.
     */
    public float getLeftImpulse(){ return 0; }
    public void setLeftImpulse(float value){}

    public float getForwardImpulse(){ return 0; }
    public void setForwardImpulse(float value){}

    public boolean isJumping(){ return false; }
    public void setJumping(boolean value){}

    public int getJumpTicks(){ return 0; }
    public void setJumpTicks(int ticks){}
    public void alterJumpTicks(int ticks){}

    /**
     * No screen shader is tracked: adding one still leaves hasScreenShaderActive false for every
     * location.
     */
    public void addScreenShader(ResourceLocation location){}
    public boolean hasScreenShaderActive(ResourceLocation location){ return false; }
    public void removeScreenShader(ResourceLocation location){}
    public void updateScreenShader(){}

    /**
     * The Chiyu flag and the stored health read false and 0.
     */
    public boolean hadChiyuEffect(){ return false; }
    public void setChiyuEffect(boolean value){}

    public float getOriginalChiyupopoHealth(){ return 0; }
    public void setOriginalChiyupopoHealth(float health){}

    public void setDyeLayerCheck(boolean value){}
    public boolean isDyeLayerCheck(){ return false; }

    /**
     * Training points read 0 for every type, and spent points and freed slaves also stay 0.
     */
    public int getTrainingPoints(TrainingPointType type){ return 0; }
    public void alterTrainingPoints(TrainingPointType type, int amount){}

    public int getSpentTrainingPoints(){ return 0; }
    public void alterSpentTrainingPoints(int amount){}

    public int getFreedSlaves(){ return 0; }
    public void addFreedSlaves(int amount){}
    public void setFreedSlaves(int amount){}

    public void setFlyingSpeed(Vec3 speed){}
    /**
     * Returns the static Vec3.f_82478_ field rather than a new vector, and setFlyingSpeed does not
     * change it.
     */
    public Vec3 getFlyingSpeed(){ return Vec3.f_82478_; }

    @Override
    public CompoundTag serializeNBT() {
        // Client-side stub; always returns an empty tag.
        return new CompoundTag();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Client-side stub; nothing is restored.
    }
}
