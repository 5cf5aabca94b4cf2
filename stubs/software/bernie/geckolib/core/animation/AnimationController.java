// Stand-in for software.bernie.geckolib.core.animation.AnimationController: picks and plays one clip at a time.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    @Nullable private SoundKeyframeHandler<T> soundKeyframeHandler;
    @Nullable private String triggeredName;
    @Nullable private RawAnimation playing;
    private boolean playingTriggered;
    private double animationSpeed = 1.0;
    private int stage;
    private double stageTick;

    /**
     * transitionTicks is ignored, so a new clip starts at once, where GeckoLib blends the bones
     * over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }

    public AnimationController<T> setSoundKeyframeHandler(SoundKeyframeHandler<T> handler) {
        this.soundKeyframeHandler = handler;
        return this;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    public void setAnimationSpeed(double speed) { this.animationSpeed = speed; }

    public double getAnimationSpeed() { return animationSpeed; }

    /** Set by the state handler: a new clip starts from its beginning, the same one plays on. */
    public void setAnimation(RawAnimation animation) {
        if (animation != playing) start(animation, false);
    }

    private void start(@Nullable RawAnimation animation, boolean triggered) {
        playing = animation;
        playingTriggered = triggered;
        stage = 0;
        stageTick = 0;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() { return playing; }

    @Nullable
    public String getTriggeredName() { return playingTriggered ? triggeredName : null; }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        triggeredName = animName;
        start(animation, true);
        return true;
    }

    public void stopTriggeredAnimation() {
        if (playingTriggered) start(null, false);
    }

    /**
     * One frame, {@code ticks} after the last: the state handler chooses the clip unless a triggered one is
     * playing; the clip advances at the controller's speed, and each sound keyframe it passes goes to the handler.
     */
    public void process(GeoModel<T> model, double ticks) {
        // Only time and sound keyframes advance in this stub; no bone is posed, and the particle
        // and custom instruction keyframes that GeckoLib fires are never fired.
        if (!playingTriggered && stateHandler.handle(new AnimationState<>(this)) == PlayState.STOP) {
            start(null, false);
        }
        if (playing == null) return;
        for (RawAnimation.Stage s : playing.getAnimationStages()) model.getAnimation(s.animationName());
        RawAnimation.Stage current = playing.getAnimationStages().get(stage);
        GeoModel.Clip clip = model.getAnimation(current.animationName());
        double from = stageTick;
        stageTick += ticks * animationSpeed;
        fireSounds(clip, from, Math.min(stageTick, clip.lengthTicks()));
        if (stageTick < clip.lengthTicks()) return;
        if (current.loopType() == RawAnimation.LoopType.LOOP) {
            stageTick %= Math.max(1, clip.lengthTicks());
            fireSounds(clip, -1, stageTick);
        } else if (current.loopType() == RawAnimation.LoopType.PLAY_ONCE) {
            if (stage + 1 < playing.getAnimationStages().size()) {
                stage++;
                stageTick = 0;
            } else if (playingTriggered) {
                start(null, false);
            }
        }
    }

    private void fireSounds(GeoModel.Clip clip, double after, double upTo) {
        if (soundKeyframeHandler == null) return;
        for (SoundKeyframeData sound : clip.sounds()) {
            if (sound.startTick() > after && sound.startTick() <= upTo) {
                soundKeyframeHandler.handle(new SoundKeyframeEvent<>(animatable, sound));
            }
        }
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    @FunctionalInterface
    public interface SoundKeyframeHandler<A extends GeoAnimatable> {
        void handle(SoundKeyframeEvent<A> event);
    }
}
