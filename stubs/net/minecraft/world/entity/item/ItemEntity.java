// Stand-in for net.minecraft.world.entity.item.ItemEntity: an item lying on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE =
            new EntityType<>((type, level) -> new ItemEntity(level, 0, 0, 0, net.minecraft.world.level.block.Blocks.AIR.asItem()), new EntityDimensions(0.25F, 0.25F), 6);

    private final Item item;

    public ItemEntity(Level level, double x, double y, double z, Item item) {
        super(TYPE, level);
        this.item = item;
        // Placed with no motion; Minecraft gives a newly dropped item a small random velocity.
        m_7678_(x, y, z, 0F, 0F);
    }

    public Item getItem() { return item; }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
