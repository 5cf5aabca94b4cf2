// Stand-in for net.minecraft.tags.BlockTags: the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13095_ = TagKey.of("wooden_doors");
    public static final TagKey<Block> f_144265_ = TagKey.of("candles");
    public static final TagKey<Block> f_13106_ = TagKey.of("logs");
    public static final TagKey<Block> f_13049_ = TagKey.of("impermeable");
}
