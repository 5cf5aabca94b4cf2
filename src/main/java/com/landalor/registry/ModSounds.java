/*
 * Declares the pale watcher's sound events in a landalor sound register, each created through one
 * helper that prefixes the given name so every event id sits under entity.pale_watcher. The fields
 * call that helper during class initialization, so the register must already exist when the first
 * one runs. Each returned RegistryObject resolves to its SoundEvent only after the register has
 * fired.
 */
package com.landalor.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * Declared before the sound fields because static initializers run top to bottom; moved below
     * them, sound() would dereference a null SOUNDS.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "landalor");

    public static final RegistryObject<SoundEvent> ROAR = sound("roar");
    public static final RegistryObject<SoundEvent> GROWL = sound("growl");

    public static final RegistryObject<SoundEvent> CRACK = sound("crack");
    public static final RegistryObject<SoundEvent> SNAP = sound("snap");
    public static final RegistryObject<SoundEvent> NECK_CRACK = sound("neck_crack");
    public static final RegistryObject<SoundEvent> JAW_CREAK = sound("jaw_creak");

    public static final RegistryObject<SoundEvent> VANISH = sound("vanish");
    public static final RegistryObject<SoundEvent> APPEAR = sound("appear");

    public static final RegistryObject<SoundEvent> SCRAPE = sound("scrape");
    public static final RegistryObject<SoundEvent> TAP = sound("tap");

    public static final RegistryObject<SoundEvent> WHISPER = sound("whisper");
    public static final RegistryObject<SoundEvent> LAUGH = sound("laugh");
    public static final RegistryObject<SoundEvent> BREATH = sound("breath");

    public static final RegistryObject<SoundEvent> HEARTBEAT = sound("heartbeat");
    public static final RegistryObject<SoundEvent> STEP = sound("step");
    public static final RegistryObject<SoundEvent> SKITTER = sound("skitter");

    public static final RegistryObject<SoundEvent> HURT = sound("hurt");
    public static final RegistryObject<SoundEvent> DEATH = sound("death");
    public static final RegistryObject<SoundEvent> DRONE = sound("drone");
    public static final RegistryObject<SoundEvent> TWITCH = sound("twitch");
    public static final RegistryObject<SoundEvent> STING = sound("sting");
    public static final RegistryObject<SoundEvent> KNOCK = sound("knock");

    public static final RegistryObject<SoundEvent> CHASE_BREATH = sound("chase_breath");
    public static final RegistryObject<SoundEvent> BITE = sound("bite");
    public static final RegistryObject<SoundEvent> GORE = sound("gore");
    public static final RegistryObject<SoundEvent> CHEW = sound("chew");

    public static final RegistryObject<SoundEvent> SCARE = sound("scare");
    public static final RegistryObject<SoundEvent> DEATH_STING = sound("death_sting");
    public static final RegistryObject<SoundEvent> DECAPITATE = sound("decapitate");

    public static final RegistryObject<SoundEvent> IM_HERE = sound("im_here");

    private static RegistryObject<SoundEvent> sound(String name) {
        // For name "roar" the id is landalor:entity.pale_watcher.roar, which matches the registry
        // name below because SOUNDS is also created with the landalor namespace.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                "landalor", "entity.pale_watcher." + name);
        // The supplier captures id and runs later, when the register fires; a repeated name makes
        // register throw, which fails class initialization.
        return SOUNDS.register("entity.pale_watcher." + name, () -> SoundEvent.m_262824_(id));
    }

    private ModSounds() {
    }
}
