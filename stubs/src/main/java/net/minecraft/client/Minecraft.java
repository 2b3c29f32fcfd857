// Stand-in for Minecraft's client: the seat's player, level, connection and open screen, with a task
// queue that the host drains. The GUI is 427 x 240.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    /** Level. */
    public ClientLevel f_91073_;
    /** Player. */
    public LocalPlayer f_91074_;
    /** Open screen. */
    public Screen f_91080_;
    private ClientPacketListener connection;
    public final Font font = new Font();
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    /** The client. */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens a screen (null closes it): sets its size and font, then initialises it. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Connection. */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Connects the client to a new world: a new level and connection, no player or screen yet. */
    public void connect(ClientLevel level, ClientPacketListener connection) {
        this.f_91073_ = level;
        this.connection = connection;
        this.f_91074_ = null;
        this.f_91080_ = null;
        tasks.clear();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; returns whether any ran. */
    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) task.run();
        return ran;
    }
}
