// Stand-in for Minecraft's ServerLevel: one flat overworld. Blocks at y <= 63 are ground; a column's
// surface is 64 or one above its highest placed block. Game time grows by one a tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    public static final BlockState AIR = new BlockState(Block.byId(new ResourceLocation("air")));
    private static final BlockState GROUND = new BlockState(Block.byId(new ResourceLocation("stone")));

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    /** Server. */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** Saved data storage. */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** The players in this level. */
    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_();
    }

    /** Game time. */
    public long m_46467_() {
        return gameTime;
    }

    public void advanceTime() {
        gameTime++;
    }

    public boolean isAreaLoaded(BlockPos center, int range) {
        return true;
    }

    /** The entity with this UUID, or null. */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (entity.m_20148_().equals(uuid)) return entity;
        }
        return null;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /** Adds an entity. */
    public boolean m_7967_(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, pos.m_123342_() <= 63 ? GROUND : AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        BlockEntity blockEntity = state.m_60734_().newBlockEntity();
        if (blockEntity == null) blockEntities.remove(pos);
        else blockEntities.put(pos, blockEntity);
    }

    /** The surface height of a column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int surface = 64;
        for (Map.Entry<BlockPos, BlockState> block : blocks.entrySet()) {
            BlockPos pos = block.getKey();
            if (pos.m_123341_() == x && pos.m_123343_() == z && block.getValue() != AIR) {
                surface = Math.max(surface, pos.m_123342_() + 1);
            }
        }
        return surface;
    }

    /** The block entity at a position, or null. */
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }
}
