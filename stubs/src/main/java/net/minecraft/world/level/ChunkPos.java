// Stand-in for Minecraft's ChunkPos: a 16 x 16 column; its long key packs x in the low 32 bits and
// z in the high 32 bits.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    /** Chunk x. */
    public final int f_45578_;
    /** Chunk z. */
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public ChunkPos(long key) {
        this((int) key, (int) (key >>> 32));
    }

    /** The long key. */
    public long m_45588_() {
        return ((long) f_45578_ & 0xFFFFFFFFL) | (((long) f_45579_ & 0xFFFFFFFFL) << 32);
    }

    /** Lowest block x. */
    public int m_45604_() {
        return f_45578_ << 4;
    }

    /** Lowest block z. */
    public int m_45605_() {
        return f_45579_ << 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(m_45588_());
    }
}
