// Stand-in for software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent: a clip reached a sound keyframe.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public record SoundKeyframeEvent<T>(T animatable, SoundKeyframeData keyframeData) {
    public SoundKeyframeData getKeyframeData() { return keyframeData; }
}
