// Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance: a sound at a place.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
        double x, double y, double z) implements SoundInstance {
    @Override
    public ResourceLocation m_7904_() { return location; }
}
