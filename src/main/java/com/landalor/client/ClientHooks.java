package com.landalor.client;

import com.landalor.entity.LandaLorEntity;

import net.minecraft.client.Minecraft;

/**
 * Client-only reactions to the Watcher's actions. These methods set the flash, FOV punch and
 * headless state; {@link ClientEvents} reads the static state. Kept entirely client-side.
 */
public final class ClientHooks {

    private ClientHooks() {}

    /** Remaining ticks of the full-screen flash. */
    public static int flashTicks;
    /** The current flash's total length — the overlay fades relative to this. */
    public static int flashLength = 1;
    /** The current flash's colour (0xAARRGGBB). */
    public static int flashColour = 0xAA000000;

    /** Entity ids of players drawn without head and hat. {@link ClientEvents} removes an entry once
     *  that player is alive and no longer targeted by a Watcher, and clears the set when there is no
     *  local player. */
    public static final java.util.Set<Integer> HEADLESS = new java.util.HashSet<>();

    /** Flashes the screen and punches the FOV if the Watcher is within 10 blocks of the local player. */
    public static void jumpscare(LandaLorEntity hollow) {
        Minecraft mc = Minecraft.m_91087_();
        // Any later flash or punch replaces the current one; they never stack.
        if (mc.f_91074_ == null || hollow.m_20270_(mc.f_91074_) > 10F) {
            return;
        }
        flashLength = 16;
        flashTicks = 16;
        flashColour = 0xCC8A0000;
        // Sudden FOV kick, eased back out each tick.
        fovPunch = 16F;
    }

    /** Marks the Watcher's execution target as headless, and flashes the screen when that target is
     *  the local player. */
    public static void bite(LandaLorEntity hollow) {
        // The id is added for any target, not only the local player, so other players are drawn
        // headless as well.
        HEADLESS.add(hollow.getExecTarget());
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && hollow.getExecTarget() == mc.f_91074_.m_19879_()) {
            // flashLength is set to match flashTicks so the overlay's life fraction starts at 1.
            flashLength = 22;
            flashTicks = 22;
            flashColour = 0xDD6E0000; // dark red
            // FOV kick, eased back out each tick.
            fovPunch = 9F;
        }
    }

    /** Transient FOV pull-in; {@link ClientEvents.ForgeBus} eases it back to zero each tick. */
    public static float fovPunch;
}
