// Stand-in for software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer: draws the texture's _glowmask fully lit.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AutoGlowingGeoLayer<T extends Entity & GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoEntityRenderer<T> renderer) {
        super(renderer);
    }

    /** Reads the glowmask beside the texture; records it as drawn. */
    @Override
    @SuppressWarnings("unchecked")
    public void render(T animatable) {
        // Unlike GeckoLib, which draws the _glowmask texture emissively, this only checks that the
        // file can be read and records its location.
        ResourceLocation texture = ((GeoEntityRenderer<T>) renderer).getGeoModel().getTextureResource(animatable);
        ResourceLocation glow = new ResourceLocation(texture.getNamespace(),
                texture.m_135815_().replace(".png", "_glowmask.png"));
        try {
            GeoModel.read(glow).close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        renderer.drawnLayers.add(glow);
    }
}
