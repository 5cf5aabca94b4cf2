// Stand-in for net.minecraftforge.common.ForgeSpawnEggItem: a spawn egg for a registered entity type.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
            Properties properties) {
        super(properties);
        this.type = type;
    }

    public EntityType<? extends Mob> getType() { return type.get(); }

    /** Used on a block: the mob appears on top of it. */
    @Nullable
    public Entity useOn(ServerLevel level, BlockPos clicked) {
        // Always lands above the block here; the game's egg spawns next to the clicked face.
        return getType().spawn(level, null, clicked.m_7494_(), MobSpawnType.SPAWN_EGG);
    }
}
