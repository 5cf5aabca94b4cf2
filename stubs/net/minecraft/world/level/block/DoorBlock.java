// Stand-in for net.minecraft.world.level.block.DoorBlock: two halves, solid when closed, open together.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DoorBlock extends Block {
    public DoorBlock(String name, Set<TagKey<Block>> tags) {
        super(name, true, false, false, 0, tags);
    }

    /**
     * An open door has no collision here; in the game it keeps a thin panel along one edge.
     */
    @Override
    public boolean hasShape(BlockState state) { return !state.open(); }

    /** isOpen */
    public boolean m_52815_(BlockState state) { return state.open(); }

    /** setOpen: both halves, with the wooden door's open or close sound (the only door here). */
    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.open() == open) return;
        BlockPos other = state.upper() ? pos.m_7495_() : pos.m_7494_();
        level.setBlock(pos, state.withOpen(open));
        if (level.m_8055_(other).m_60713_(this)) level.setBlock(other, level.m_8055_(other).withOpen(open));
        // No game event is sent here, unlike the game's door, which also emits an open or close
        // event.
        level.m_6263_(entity instanceof Player player ? player : null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5, open ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F,
                level.f_46441_.m_188501_() * 0.1F + 0.9F);
    }

    /** Places a closed door: lower half at pos, upper half above. */
    public void place(Level level, BlockPos pos) {
        level.setBlock(pos, m_49966_());
        level.setBlock(pos.m_7494_(), m_49966_().withUpper(true));
    }
}
