// Stand-in for net.minecraft.world.phys.BlockHitResult: a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    public BlockHitResult(Vec3 location, boolean miss) {
        super(location);
        this.miss = miss;
    }

    /** getType */
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
