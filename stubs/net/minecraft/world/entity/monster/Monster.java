// Stand-in for net.minecraft.world.entity.monster.Monster: hostile mobs and their spawn rules.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** createMonsterAttributes */
    public static AttributeSupplier.Builder m_33035_() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22278_)
                .add(Attributes.f_22279_).add(Attributes.f_22284_).m_22268_(Attributes.f_22277_, 16.0)
                .add(Attributes.f_22281_);
    }

    /** checkMonsterSpawnRules: not peaceful, dark enough (no block light, and no sky light or night), solid ground. */
    public static boolean m_219013_(EntityType<? extends Monster> type, ServerLevelAccessor accessor, MobSpawnType reason,
            BlockPos pos, RandomSource random) {
        ServerLevel level = accessor.m_6018_();
        if (level.m_46791_() == Difficulty.PEACEFUL) return false;
        // Minecraft instead rolls sky light against a random value below 32 and checks the
        // dimension's monster light test.
        boolean dark = reason == MobSpawnType.SPAWNER || level.m_45517_(LightLayer.BLOCK, pos) == 0
                && (level.m_45517_(LightLayer.SKY, pos) == 0 || level.m_46462_());
        BlockState below = level.m_8055_(pos.m_7495_());
        // Applies to SPAWNER spawns too, which Minecraft exempts from the ground check.
        return dark && below.m_60838_(level, pos.m_7495_());
    }
}
