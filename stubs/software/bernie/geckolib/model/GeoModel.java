// Stand-in for software.bernie.geckolib.model.GeoModel: an animatable's model, texture and clips, read from its resources.
package software.bernie.geckolib.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** A clip's length and sound keyframes, in ticks. */
    public record Clip(double lengthTicks, List<SoundKeyframeData> sounds) {}

    private Map<String, Clip> animations;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** Checks the model and texture exist and reads the clips, as GeckoLib does before the first render. */
    public void load(T animatable) {
        if (animations != null) return;
        try {
            read(getModelResource(animatable)).close();
            read(getTextureResource(animatable)).close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Unlike GeckoLib, which loads assets through Minecraft's resource manager on reload and
        // bakes full keyframes, this stub reads classpath /assets/ files once, on the first load,
        // and keeps only each clip's length and sound keyframes, converting seconds to ticks by
        // multiplying by 20; a clip without animation_length gets length 0.
        JsonObject file = JsonParser.parseReader(new InputStreamReader(read(getAnimationResource(animatable)),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("animations");
        animations = new HashMap<>();
        file.entrySet().forEach(e -> {
            JsonObject clip = e.getValue().getAsJsonObject();
            List<SoundKeyframeData> sounds = new ArrayList<>();
            if (clip.has("sound_effects")) {
                clip.getAsJsonObject("sound_effects").entrySet().forEach(s -> sounds.add(new SoundKeyframeData(
                        Double.parseDouble(s.getKey()) * 20, s.getValue().getAsJsonObject().get("effect").getAsString())));
            }
            double length = clip.has("animation_length") ? clip.get("animation_length").getAsDouble() * 20 : 0;
            animations.put(e.getKey(), new Clip(length, sounds));
        });
    }

    public Clip getAnimation(String name) {
        Clip clip = animations.get(name);
        if (clip == null) throw new IllegalStateException("Unable to find animation: " + name);
        return clip;
    }

    /** A resource under assets/<namespace>/; missing ones fail as GeckoLib's loading does. */
    public static InputStream read(ResourceLocation location) {
        InputStream in = GeoModel.class.getResourceAsStream("/assets/" + location.getNamespace() + "/" + location.m_135815_());
        if (in == null) throw new IllegalStateException("Unable to find resource: " + location);
        return in;
    }
}
