package net.selbevia.zaysking;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import host.Host;
import host.Output;

/** The host started in-process on a world folder, as `host.Console` starts it, with its output captured. */
public final class Session {
    public final Host host;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Session(Path world) {
        Output.out = new PrintStream(out, true, StandardCharsets.UTF_8);
        host = new Host(world);
    }

    /** Runs console lines and returns what they printed. */
    public String run(String... lines) {
        out.reset();
        for (String line : lines) host.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }
}
