// Stand-in for net.minecraft.sounds.SoundSource: sound categories.
package net.minecraft.sounds;

/**
 * Only three of the game's ten categories; NEUTRAL, for one, is absent.
 */
public enum SoundSource {
    HOSTILE, PLAYERS, BLOCKS
}
