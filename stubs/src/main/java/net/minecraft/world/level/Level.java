// Stand-in for Minecraft's Level: what the server and client worlds share.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public abstract class Level {
    /** Random. */
    public final RandomSource f_46441_ = new RandomSource();
    /** Whether this is the client's copy. */
    public final boolean f_46443_;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }
}
