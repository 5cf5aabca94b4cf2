// Stand-in for net.minecraft.client.renderer.entity.EntityRenderer: records each entity it would draw.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** shadowRadius */
    protected float f_114477_;
    /** The entities drawn since the frame began. */
    public final List<Entity> drawn = new ArrayList<>();

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** render */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        // This only records the entity. The game's render also draws its name tag.
        drawn.add(entity);
    }
}
