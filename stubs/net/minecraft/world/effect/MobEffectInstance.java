// Stand-in for net.minecraft.world.effect.MobEffectInstance: an effect with its ticks left and its amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }

    public int getDuration() { return duration; }

    /** Counts down one tick; false once it has run out. */
    public boolean tick() { return --duration > 0; }

    /** update: a higher amplifier replaces this one, the same amplifier for longer extends it; true when changed. */
    public boolean update(MobEffectInstance other) {
        // Drops longer weaker effects, which the game keeps hidden.
        if (other.amplifier < amplifier || other.amplifier == amplifier && other.duration <= duration) return false;
        amplifier = other.amplifier;
        duration = other.duration;
        return true;
    }
}
