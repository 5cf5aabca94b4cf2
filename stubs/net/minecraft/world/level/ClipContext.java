// Stand-in for net.minecraft.world.level.ClipContext: a ray from one point to another.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    /** VISUAL: what blocks sight; glass does not. */
    public enum Block { VISUAL }

    public enum Fluid { NONE }
}
