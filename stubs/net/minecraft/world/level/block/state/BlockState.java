// Stand-in for net.minecraft.world.level.block.state.BlockState: a block with its open / upper-half state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block, boolean open, boolean upper) {
    /** is(Block) */
    public boolean m_60713_(Block other) { return block == other; }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return block.hasTag(tag); }

    /** isCollisionShapeFullBlock */
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return block.hasShape(this); }

    /** isRedstoneConductor: full opaque cubes conduct. */
    public boolean m_60796_(BlockGetter level, BlockPos pos) { return block.hasShape(this) && block.isOpaque(); }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // Every shape here is a full cube or empty; in the game, doors, bars and panes have
        // thinner shapes.
        return block.hasShape(this) ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public boolean isAir() { return block == net.minecraft.world.level.block.Blocks.AIR; }

    public BlockState withOpen(boolean value) { return new BlockState(block, value, upper); }

    public BlockState withUpper(boolean value) { return new BlockState(block, open, value); }
}
