// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: straight-line walking, no pathfinding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    private final Mob mob;
    @Nullable private Vec3 goal;
    @Nullable private Entity goalEntity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo a position */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.goalEntity = null;
        this.speed = speed;
        // Always true here, even for an unreachable spot; Minecraft returns false when it finds no
        // path.
        return true;
    }

    /** moveTo an entity */
    public boolean m_5624_(Entity entity, double speed) {
        this.goal = null;
        this.goalEntity = entity;
        this.speed = speed;
        return true;
    }

    /** isDone */
    public boolean m_26571_() { return goal == null && goalEntity == null; }

    /** stop */
    public void m_26573_() {
        goal = null;
        goalEntity = null;
    }

    /** Moves speed × MOVEMENT_SPEED blocks toward the goal; done within half a block. */
    public void tick() {
        Vec3 to = goalEntity != null ? goalEntity.m_20182_() : goal;
        if (to == null) return;
        Vec3 offset = to.m_82546_(mob.m_20182_());
        if (offset.m_82553_() < 0.5) {
            m_26573_();
            return;
        }
        double step = Math.min(offset.m_82553_(), speed * mob.m_21133_(Attributes.f_22279_));
        Vec3 at = mob.m_20182_().m_82549_(offset.m_82541_().m_82490_(step));
        // Sets the position directly, passing through blocks, where Minecraft steers the mob
        // through its move control and collides.
        mob.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(offset.f_82481_, offset.f_82479_)) - 90F);
    }
}
