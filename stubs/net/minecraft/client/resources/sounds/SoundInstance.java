// Stand-in for net.minecraft.client.resources.sounds.SoundInstance: a sound the client is asked to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    /** getLocation */
    ResourceLocation m_7904_();
}
