// Stand-in for net.minecraft.world.level.block.Block: a block's shape, opacity, light and tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation id;
    final boolean solidShape, opaque, seeThrough;
    final int lightEmission;
    final Set<TagKey<Block>> tags;
    private final BlockState defaultState;
    /**
     * Each block gets a new item of its own here; in the game a wall torch gives the torch's item.
     */
    private final Item item = new Item(new Item.Properties());

    /**
     * @param solidShape a full-cube collision shape (else empty)
     * @param opaque     blocks light and sky, and conducts redstone
     * @param seeThrough no visual shape: rays of sight pass through it (glass, panes, bars)
     */
    public Block(String name, boolean solidShape, boolean opaque, boolean seeThrough, int lightEmission,
            Set<TagKey<Block>> tags) {
        this.id = new ResourceLocation("minecraft", name);
        this.solidShape = solidShape;
        this.opaque = opaque;
        this.seeThrough = seeThrough;
        this.lightEmission = lightEmission;
        this.tags = tags;
        this.defaultState = new BlockState(this, false, false);
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    public Item asItem() { return item; }

    public boolean hasShape(BlockState state) { return solidShape; }

    public boolean isOpaque() { return opaque; }

    public boolean isSeeThrough() { return seeThrough; }

    public int getLightEmission() { return lightEmission; }

    public boolean hasTag(TagKey<Block> tag) { return tags.contains(tag); }

    @Override
    public String toString() { return id.toString(); }
}
