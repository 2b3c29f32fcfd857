// Stand-in for Minecraft's server: one overworld on a world folder, the players, the commands and a
// task queue that the host drains.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

import host.Output;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer implements CommandSource {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path worldFolder) {
        overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
    }

    /** Overworld. */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** Player list. */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Commands. */
    public Commands m_129892_() {
        return commands;
    }

    /** The server's own command source, permission level 4. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, Vec3.f_82478_, overworld, 4, null);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, those they queue included; returns whether any ran. */
    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) task.run();
        return ran;
    }

    public void saveAll() {
        overworld.m_8895_().save();
    }

    @Override
    public void m_213846_(Component message) {
        Output.line("[server] " + Output.plain(message));
    }
}
