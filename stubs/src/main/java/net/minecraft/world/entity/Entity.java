// Stand-in for Minecraft's Entity: id, UUID, position, motion, alive flag and Forge persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import host.Output;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    /** Fall distance. */
    public float f_19789_;
    private boolean alive = true;
    private final CompoundTag persistentData = new CompoundTag();
    private int dimensionRefreshes;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** UUID. */
    public UUID m_20148_() {
        return uuid;
    }

    /** Level. */
    public Level m_9236_() {
        return level;
    }

    /** The server of a server-side entity, else null. */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** The block the entity stands in. */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** The chunk the entity stands in. */
    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_());
    }

    /** Set position. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Teleport. */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** Set motion. */
    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    /** Whether the entity is alive. */
    public boolean m_6084_() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Name. */
    public Component m_7755_() {
        return Component.m_237113_(type.getDescription());
    }

    /** Display name. */
    public Component m_5446_() {
        return m_7755_();
    }

    /** Whether the entity has at least this permission level. */
    public boolean m_20310_(int level) {
        return false;
    }

    /** A system message to this entity; only players show it. */
    public void m_213846_(Component message) {
    }

    /** Drops a stack at the entity's position. */
    public void m_19983_(ItemStack stack) {
        Output.line("[drop] " + stack + " at " + m_20183_());
    }

    /** Refresh dimensions. */
    public void m_6210_() {
        dimensionRefreshes++;
    }

    public int getDimensionRefreshes() {
        return dimensionRefreshes;
    }
}
