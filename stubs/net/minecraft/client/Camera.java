// Stand-in for net.minecraft.client.Camera: where the frame is seen from, and its angles.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    public float yaw, pitch, roll;

    /** setPosition: protected in the game; the mod's META-INF/accesstransformer.cfg makes it public. */
    public void m_90581_(Vec3 position) { this.position = position; }

    public Vec3 getPosition() { return position; }
}
