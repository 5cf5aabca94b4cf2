// Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance: a sound by its id.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record SimpleSoundInstance(ResourceLocation location) implements SoundInstance {
    @Override
    public ResourceLocation m_7904_() { return location; }
}
