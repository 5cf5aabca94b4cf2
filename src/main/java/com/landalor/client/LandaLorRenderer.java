/*
 * Renders the Watcher through GeckoLib, adding a glowing layer and skipping the draw entirely
 * while the entity's hollow state is 0 or it is invisible; ClientEvents.ModBus registers it for
 * the Watcher entity type.
 */
package com.landalor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.landalor.entity.LandaLorEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** GeckoLib renderer for the Watcher, with an auto-glowing layer. */
public class LandaLorRenderer extends GeoEntityRenderer<LandaLorEntity> {

    public LandaLorRenderer(EntityRendererProvider.Context context) {
        // DefaultedEntityGeoModel derives the model, texture and animation paths from this single
        // resource location, following GeckoLib's default folder layout.
        super(context, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath("landalor", "pale_watcher")));
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        // Shadow radius.
        this.f_114477_ = 0.45F;
    }

    @Override
    public void m_7392_(LandaLorEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Draw nothing while the hollow state is 0 or the entity is invisible.
        if (entity.getHollowState() == 0 || entity.m_20145_()) return;
        // Returning early above also skips the glowing layer, because GeckoLib draws render layers
        // inside this super call.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    protected float getDeathMaxRotation(LandaLorEntity entity) {
        return 0F; // no tip-over on death
    }
}
