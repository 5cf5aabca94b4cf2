// Stand-in for net.minecraft.world.entity.EntityDimensions: an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height) {
    /** makeBoundingBox: centred on the feet. */
    public AABB m_20393_(Vec3 at) {
        double half = width / 2.0;
        return new AABB(at.f_82479_ - half, at.f_82480_, at.f_82481_ - half,
                at.f_82479_ + half, at.f_82480_ + height, at.f_82481_ + half);
    }
}
