// Stand-in for software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData: a sound named at a clip's keyframe.
package software.bernie.geckolib.core.keyframe.event.data;

public record SoundKeyframeData(double startTick, String sound) {
    public String getSound() { return sound; }
}
