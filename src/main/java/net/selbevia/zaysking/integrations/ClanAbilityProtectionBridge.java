/*
 * Keeps a protection region, driven through "abilityprotection" server commands, in step with
 * chunks recorded in ClanWorldData. createProtection takes the next index for the clan, builds a
 * label, stores it against the chunk, and then queues the commands that create and configure the
 * region. removeProtection looks up that stored label, runs the remove command and clears the
 * record. Both methods issue commands from a source placed at a surface block inside the chunk.
 */
package net.selbevia.zaysking.integrations;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;

public class ClanAbilityProtectionBridge {

    /**
     * Strips hyphens from the id and keeps at most its first 8 characters, so id "ab-cd-ef-gh-ij"
     * with index 3 gives "clan_abcdefgh_3".
     */
    public static String makeLabel(Clan clan, int index) {
        String cid = clan.getId().replace("-", "");
        if (cid.length() > 8) cid = cid.substring(0, 8);
        return "clan_" + cid + "_" + index;
    }

    public static void createProtection(ServerLevel level, Clan clan, ChunkPos chunk) {
        MinecraftServer server = level.m_7654_();
        if (server == null) return;

        ClanWorldData data = ClanWorldData.get(level);
        int index = data.nextProtectionIndex(clan.getId());
        String label = makeLabel(clan, index);

        // The label is stored before the commands are queued, so a removeProtection call that
        // follows can still find it.
        data.setChunkProtectionLabel(chunk, label);

        CommandSourceStack source = makeSource(server, level, chunk);

        // The four commands run in this order because each props command refers to the region that
        // the first command creates.
        server.execute(() -> {
            run(server, source, "abilityprotection new " + label + " 32");
            run(server, source, "abilityprotection props entity_damage " + label + " true");
            run(server, source, "abilityprotection props player_damage " + label + " true");
            run(server, source, "abilityprotection props abilities_use " + label + " true");
        });
    }

    public static void removeProtection(ServerLevel level, ChunkPos chunk) {
        MinecraftServer server = level.m_7654_();
        if (server == null) return;

        ClanWorldData data = ClanWorldData.get(level);
        String label = data.getChunkProtectionLabel(chunk);
        // With no stored label there is nothing to remove, so the world data is left as it is.
        if (label == null) return;

        CommandSourceStack source = makeSource(server, level, chunk);
        // Unlike creation, this runs at once on the calling thread rather than through
        // server.execute.
        run(server, source, "abilityprotection remove " + label);

        data.clearChunkProtectionLabel(chunk);
    }

    /**
     * Offsets both chunk coordinates by 8 blocks and takes the heightmap Y there, so that commands
     * run at ground level inside the chunk.
     */
    private static CommandSourceStack makeSource(MinecraftServer server, ServerLevel level, ChunkPos pos) {
        int x = pos.m_45604_() + 8;
        int z = pos.m_45605_() + 8;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return server.m_129893_()
                .m_81327_(level)
                .m_81348_(new Vec3(x, y, z))
                .m_81325_(4);
    }

    private static void run(MinecraftServer server, CommandSourceStack source, String command) {
        server.m_129892_().m_230957_(source, command);
    }
}
