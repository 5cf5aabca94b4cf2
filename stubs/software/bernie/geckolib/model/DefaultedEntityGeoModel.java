// Stand-in for software.bernie.geckolib.model.DefaultedEntityGeoModel: resources named after one id.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation id;

    public DefaultedEntityGeoModel(ResourceLocation id) {
        this.id = id;
    }

    private ResourceLocation at(String folder, String suffix) {
        return new ResourceLocation(id.getNamespace(), folder + "/entity/" + id.m_135815_() + suffix);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) { return at("geo", ".geo.json"); }

    @Override
    public ResourceLocation getTextureResource(T animatable) { return at("textures", ".png"); }

    @Override
    public ResourceLocation getAnimationResource(T animatable) { return at("animations", ".animation.json"); }
}
