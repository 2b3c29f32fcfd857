// Stand-in for Minecraft's SavedData: world data written by DimensionDataStorage when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** Marks the data to be written at the next save. */
    public void m_77762_() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Writes the data into the given tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);
}
