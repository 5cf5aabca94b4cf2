// Stand-in for net.minecraft.world.phys.shapes.VoxelShape: only empty or a full cube here.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(false);
    public static final VoxelShape BLOCK = new VoxelShape(true);

    private final boolean full;

    private VoxelShape(boolean full) {
        this.full = full;
    }

    /** isEmpty */
    public boolean m_83281_() { return !full; }
}
