// Stand-in for software.bernie.geckolib.renderer.layer.GeoRenderLayer: an extra pass over a GeckoLib model.
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    protected final GeoEntityRenderer<?> renderer;

    protected GeoRenderLayer(GeoEntityRenderer<?> renderer) {
        this.renderer = renderer;
    }

    public abstract void render(T animatable);
}
