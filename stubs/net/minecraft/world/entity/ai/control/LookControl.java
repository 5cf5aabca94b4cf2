// Stand-in for net.minecraft.world.entity.ai.control.LookControl: turns a mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class LookControl {
    private final Mob mob;
    @Nullable private Entity target;
    private float maxYaw;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        // maxPitch is ignored here; Minecraft also turns the head's pitch toward the target.
        this.target = entity;
        this.maxYaw = maxYaw;
    }

    public void tick() {
        if (target == null) return;
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90F;
        mob.m_5616_(Mth.m_14148_(mob.f_20885_, yaw, maxYaw));
        target = null;
    }
}
