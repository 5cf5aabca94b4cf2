// Stand-in for software.bernie.geckolib.renderer.GeoEntityRenderer: animates the entity each frame and runs its layers.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();
    private final Map<Integer, Double> lastFrame = new HashMap<>();
    /** What the last frame drew: its layers' textures and the death rotation applied. */
    public final List<ResourceLocation> drawnLayers = new ArrayList<>();
    public float deathRotation;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    protected float getDeathMaxRotation(T animatable) { return 90F; }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        model.load(entity);
        double now = entity.f_19797_ + partialTick;
        double elapsed = now - lastFrame.getOrDefault(entity.m_19879_(), now);
        lastFrame.put(entity.m_19879_(), now);
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(model, elapsed);
        }
        drawnLayers.clear();
        for (GeoRenderLayer<T> layer : layers) layer.render(entity);
        int deathTime = entity instanceof LivingEntity living ? living.f_20919_ : 0;
        // Unlike GeckoLib, this draws no geometry and never rotates the pose stack: the usual
        // death tilt is only stored, e.g. deathTime 5 at partial tick 0 gives sqrt(0.32) ≈ 0.566,
        // times 90 ≈ 51 degrees.
        deathRotation = deathTime <= 0 ? 0F : Math.min(1F, (float) Math.sqrt((deathTime + partialTick - 1F) / 20F * 1.6F))
                * getDeathMaxRotation(entity);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
