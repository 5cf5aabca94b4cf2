// Stand-in for net.minecraft.world.level.block.Blocks: the blocks the mod names and a scene needs.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = simple("air", false, false, 0);
    public static final Block STONE = simple("stone", true, true, 0);
    public static final Block GRASS_BLOCK = simple("grass_block", true, true, 0);
    public static final Block OAK_LOG = new Block("oak_log", true, true, false, 0, Set.of(BlockTags.f_13106_));
    public static final Block OAK_LEAVES = new Block("oak_leaves", true, false, false, 0, Set.of());
    public static final Block OAK_PLANKS = simple("oak_planks", true, true, 0);
    public static final Block GLASS = new Block("glass", true, false, true, 0, Set.of(BlockTags.f_13049_));
    public static final Block f_50183_ = new IronBarsBlock("iron_bars");
    public static final Block OAK_DOOR = new DoorBlock("oak_door", Set.of(BlockTags.f_13095_));
    public static final Block CHEST = new ChestBlock("chest");
    public static final Block f_50081_ = simple("torch", false, false, 14);
    public static final Block f_50082_ = simple("wall_torch", false, false, 14);
    public static final Block f_50139_ = simple("soul_torch", false, false, 10);
    public static final Block f_50140_ = simple("soul_wall_torch", false, false, 10);
    public static final Block f_50681_ = simple("lantern", false, false, 15);
    public static final Block f_50682_ = simple("soul_lantern", false, false, 10);
    /**
     * Unlike the game's redstone block, this plain block gives no redstone power and, as a full
     * opaque cube, counts as a redstone conductor.
     */
    public static final Block f_50330_ = simple("redstone_block", true, true, 0);

    private static Block simple(String name, boolean solidShape, boolean opaque, int light) {
        return new Block(name, solidShape, opaque, false, light, Set.of());
    }
}
