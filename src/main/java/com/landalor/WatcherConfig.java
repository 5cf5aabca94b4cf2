/*
 * Builds two Forge config specs in a static initializer and exposes each setting as a static value
 * handle. One builder fills COMMON_SPEC under three pushed sections, spawning, behaviour and
 * progression, so keys land at paths like spawning.spawnChance. A second builder makes
 * CLIENT_SPEC, with three top-level camera and screen toggles. LandaLor registers the two specs as
 * COMMON and CLIENT. Other code reads the handles, which in Forge yield values only after the
 * matching config has loaded.
 */
package com.landalor;

import net.minecraftforge.common.ForgeConfigSpec;

/** Common and client config values for spawning, behaviour, progression and client effects. */
public final class WatcherConfig {

    /**
     * COMMON_SPEC is built only after all three sections are popped, so every common handle
     * defined above belongs to it.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;

    /**
     * The handles are non-final statics, filled exactly once by the static block when the class
     * initializes.
     */
    public static ForgeConfigSpec.BooleanValue NATURAL_SPAWNING;
    public static ForgeConfigSpec.DoubleValue SPAWN_CHANCE;
    public static ForgeConfigSpec.DoubleValue COOLDOWN_DAYS;
    public static ForgeConfigSpec.BooleanValue SURFACE_AT_NIGHT;
    public static ForgeConfigSpec.BooleanValue SURFACE_FOREST_ONLY;
    public static ForgeConfigSpec.BooleanValue IN_CAVES;
    public static ForgeConfigSpec.BooleanValue FADE_IN_DAYLIGHT;

    public static ForgeConfigSpec.DoubleValue INTENSITY_RATE;
    public static ForgeConfigSpec.DoubleValue HAUNT_FREQUENCY;
    public static ForgeConfigSpec.BooleanValue ALLOW_CHASE;
    public static ForgeConfigSpec.BooleanValue ALLOW_DECAPITATION;
    public static ForgeConfigSpec.BooleanValue ALLOW_JUMPSCARES;
    public static ForgeConfigSpec.BooleanValue OPEN_DOORS;
    public static ForgeConfigSpec.BooleanValue SNUFF_LIGHTS;
    public static ForgeConfigSpec.BooleanValue INTERRUPT_SLEEP;
    public static ForgeConfigSpec.BooleanValue WHISPER_TEXT;
    public static ForgeConfigSpec.BooleanValue MIMIC_SOUNDS;

    public static ForgeConfigSpec.DoubleValue ATTACK_DAMAGE;
    public static ForgeConfigSpec.IntValue REAPPEAR_MIN_SECONDS;
    public static ForgeConfigSpec.IntValue REAPPEAR_MAX_SECONDS;
    public static ForgeConfigSpec.IntValue LIFETIME_MINUTES;
    public static ForgeConfigSpec.BooleanValue LEAVE_AFTER_KILL;
    public static ForgeConfigSpec.BooleanValue SPEAKS;

    // Progression: no natural spawns during the grace period, then activity climbs to full.
    public static ForgeConfigSpec.BooleanValue PROGRESSION;
    /**
     * The default grace of 3 days is inside the range 0–1000, and the default of 40 full-activity
     * days is inside 0–10000.
     */
    public static ForgeConfigSpec.DoubleValue GRACE_DAYS;
    public static ForgeConfigSpec.DoubleValue FULL_ACTIVITY_DAYS;
    public static ForgeConfigSpec.DoubleValue START_ACTIVITY;
    public static ForgeConfigSpec.DoubleValue START_MAX_INTENSITY;

    public static ForgeConfigSpec.BooleanValue DEATH_CINEMATIC;
    public static ForgeConfigSpec.BooleanValue CAMERA_SHAKE;
    public static ForgeConfigSpec.BooleanValue SCREEN_FLASH;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens a TOML table, and each push is paired with a pop before the next push, so
        // later keys never nest inside an earlier section.
        builder.push("spawning");
        NATURAL_SPAWNING = builder.comment("Whether The Pale Watcher spawns on its own at all (spawn eggs and /summon always work).")
                .define("naturalSpawning", true);
        // Several comment strings become separate comment lines. If the chance applies
        // independently each minute, 0.1 gives 1 − 0.9^10 ≈ 0.65 odds of at least one arrival
        // within 10 minutes.
        SPAWN_CHANCE = builder.comment("Chance per minute that it arrives, while a player is somewhere it can appear and the cooldown is over.",
                        "0.1 = usually within ~10 such minutes. Lower = rarer.")
                .defineInRange("spawnChance", 0.1, 0.0, 1.0);
        // The range 0–365 takes the default of 6 in-game days.
        COOLDOWN_DAYS = builder.comment("Minimum in-game days between natural arrivals, world-wide.")
                .defineInRange("cooldownDays", 6.0, 0.0, 365.0);
        SURFACE_AT_NIGHT = builder.comment("Spawn on the surface, only at night.").define("surfaceAtNight", true);
        SURFACE_FOREST_ONLY = builder.comment("Surface spawns only in forests and taigas (where it can hide behind trees).")
                .define("surfaceForestOnly", true);
        IN_CAVES = builder.comment("Spawn in caves, at any time of day.").define("inCaves", true);
        FADE_IN_DAYLIGHT = builder.comment("Naturally spawned Hollows fade away in daylight.").define("fadeInDaylight", true);
        builder.pop();

        builder.push("behaviour");
        // The lower bound here is 0.1, unlike hauntFrequency just below, which accepts 0. Both
        // share the upper bound of 5.
        INTENSITY_RATE = builder.comment("How quickly encounters escalate (1 = default, 0.5 = slower build-up, 2 = faster).")
                .defineInRange("intensityRate", 1.0, 0.1, 5.0);
        HAUNT_FREQUENCY = builder.comment("How often ambient hauntings happen (whispers, footsteps, knocking...). 1 = default.")
                .defineInRange("hauntFrequency", 1.0, 0.0, 5.0);
        ALLOW_CHASE = builder.comment("Allow it to roar and chase the player at high intensity. If false it always vanishes instead.")
                .define("allowChase", true);
        ALLOW_DECAPITATION = builder.comment("Allow the grab-and-bite death (with the third-person camera). If false its hits just do damage.")
                .define("allowDecapitation", true);
        ALLOW_JUMPSCARES = builder.comment("Allow it to loom behind you and jumpscare when you turn around.")
                .define("allowJumpscares", true);
        OPEN_DOORS = builder.comment("Allow it to open doors near the player.").define("openDoors", true);
        SNUFF_LIGHTS = builder.comment("Allow it to put out torches, lanterns and candles the player isn't looking at (they drop as items).")
                .define("snuffLights", true);
        INTERRUPT_SLEEP = builder.comment("Allow it to wake players who try to sleep while it is around.")
                .define("interruptSleep", true);
        WHISPER_TEXT = builder.comment("Allow faint whispered words to appear above the hotbar.").define("whisperText", true);
        MIMIC_SOUNDS = builder.comment("Allow it to mimic sounds: someone mining, chests opening, footsteps on the roof.")
                .define("mimicSounds", true);
        // Range 0–100, default 9.0. Its text ties this value to claw hits, apart from the bite
        // death switched by allowDecapitation.
        ATTACK_DAMAGE = builder.comment("Damage of each claw hit during a chase.")
                .defineInRange("attackDamage", 9.0, 0.0, 100.0);
        // The minimum and maximum are each ranged 5–3600 seconds (up to one hour) on their own.
        // Their defaults give a 120–180 second window.
        REAPPEAR_MIN_SECONDS = builder.comment("After it disappears, it stays gone at least this many seconds (hauntings still happen).")
                .defineInRange("reappearMinSeconds", 120, 5, 3600);
        REAPPEAR_MAX_SECONDS = builder.comment("...and at most this many seconds.")
                .defineInRange("reappearMaxSeconds", 180, 5, 3600);
        // 0 stands for no limit, and the cap of 1440 minutes equals 24 hours.
        LIFETIME_MINUTES = builder.comment("After this many minutes it leaves the world for good (the next time it is unseen). 0 = never.")
                .defineInRange("lifetimeMinutes", 25, 0, 1440);
        LEAVE_AFTER_KILL = builder.comment("Leave the world for good after biting someone's head off.")
                .define("leaveAfterKill", true);
        SPEAKS = builder.comment("Let it say \"I'm here\" while stalking.").define("speaks", true);
        builder.pop();

        builder.push("progression");
        // The key is a plain enabled because the progression table already qualifies it, giving
        // the path progression.enabled.
        PROGRESSION = builder.comment("It starts rare and quiet on a new world and grows more active the longer the world is played.")
                .define("enabled", true);
        GRACE_DAYS = builder.comment("In-game days at the start of a world with no natural spawns at all.")
                .defineInRange("graceDays", 3.0, 0.0, 1000.0);
        FULL_ACTIVITY_DAYS = builder.comment("In-game days of play after which it is at full activity (the values set above).")
                .defineInRange("fullActivityDays", 40.0, 0.0, 10000.0);
        // Its text describes scaling by 1/this, which the 0.01 floor keeps finite. At the default
        // 0.20 that factor is 1 / 0.20 = 5, so a 6-day cooldown would read as 30 days.
        START_ACTIVITY = builder.comment("Activity right after the grace period, as a fraction of full: scales spawn chance and hauntings,",
                        "and stretches the spawn cooldown and time between reappearances by 1/this.")
                .defineInRange("startActivity", 0.20, 0.01, 1.0);
        // The default 0.40 sits below both thresholds its text names (0.45 and 0.75), so by that
        // description neither jumpscares nor chases are reachable at the start.
        START_MAX_INTENSITY = builder.comment("How far it can escalate early on (0-1). Chases need 0.75 and jumpscares ~0.45, so a low value",
                        "means it only watches and stalks at first; the cap rises to 1 by fullActivityDays.")
                .defineInRange("startMaxIntensity", 0.40, 0.0, 1.0);
        builder.pop();

        COMMON_SPEC = builder.build();

        // This is a fresh builder with no push, so the three client keys sit at the top level of
        // the client file, apart from the common sections.
        ForgeConfigSpec.Builder clientBuilder = new ForgeConfigSpec.Builder();
        DEATH_CINEMATIC = clientBuilder.comment("Pull the camera behind your character when it bites your head off.")
                .define("deathCinematic", true);
        CAMERA_SHAKE = clientBuilder.comment("Camera shake on roars, jumpscares and the bite.").define("cameraShake", true);
        SCREEN_FLASH = clientBuilder.comment("Red/black screen flash on jumpscares and the bite.").define("screenFlash", true);
        CLIENT_SPEC = clientBuilder.build();
    }

    private WatcherConfig() {
    }
}
