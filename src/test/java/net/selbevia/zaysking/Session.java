package net.selbevia.zaysking;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import host.Host;
import host.Output;
import net.minecraft.server.level.ServerLevel;
import net.selbevia.zaysking.network.FexrNetwork;

/** The host started in-process on a world folder, as `host.Console` starts it, with its output captured. */
public final class Session {
    public final Host host;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Session(Path world) {
        Output.out = new PrintStream(out, true, StandardCharsets.UTF_8);
        host = new Host(world);
    }

    /** The seat's client sends a packet to the server; returns what that printed. */
    public String send(Object packet) {
        out.reset();
        FexrNetwork.CHANNEL.sendToServer(packet);
        host.drain();
        return out.toString(StandardCharsets.UTF_8);
    }

    public ServerLevel level() {
        return host.server.m_129783_();
    }

    /** Runs console lines and returns what they printed. */
    public String run(String... lines) {
        out.reset();
        for (String line : lines) host.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }
}
