// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    /** A double in [0, 1). */
    public double m_188500_() {
        return random.nextDouble();
    }
}
