// Stand-in for net.minecraft.core.registries.BuiltInRegistries: the sound event registry, as Forge fills it.
package net.minecraft.core.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<SoundEvent> f_256894_ = new Registry<>() {
        @Override
        public Holder<SoundEvent> m_246971_(ResourceKey<SoundEvent> key) {
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(key.location());
            if (sound == null) throw new IllegalStateException("Missing key in " + key);
            // A keyless direct holder: is(key) gives false, though the game returns a keyed
            // holder.
            return Holder.direct(sound);
        }

        @Override
        public Holder<SoundEvent> m_263177_(SoundEvent value) { return Holder.direct(value); }
    };
}
