package com.landalor.entity.ai;

import com.landalor.WatcherConfig;
import com.landalor.entity.Progression;
import com.landalor.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The watcher as a sound.
 * <p>
 * Everything here is heard by one player only: footsteps trailing behind
 * you, a breath at your shoulder, steps on the roof, a chair scraping, a
 * light going out. What gets played depends on where the player is (cave,
 * indoors, outdoors), on the visit's intensity, and on whether it is
 * currently relaxing.
 */
public final class Hauntings {
    private static final String[] WORDS = {
            "behind you", "don't turn around", "i can see you", "stay", "why are you running",
            "look at me", "you left the light", "closer", "it's cold here", "don't sleep"
    };

    private final RandomSource random;
    private int cooldown = 200;
    /** Footsteps trailing the player from behind; >0 means more to come. */
    private int stepsBehind;
    /** Footsteps overhead (a separate trail). */
    private int roofSteps;
    /** How long until the delayed laugh, or -1 when none is pending. */
    private int laughIn = -1;
    /** Ticks of foot-echo left to give — tracks the player's own movement. */
    private int echoTicks;
    private boolean playerWasMoving;
    @Nullable
    private Vec3 lastPlayerPos;

    public Hauntings(RandomSource random) {
        this.random = random;
    }

    /** Plans the delayed laugh, unless one is already pending. */
    public void scheduleLaugh(int ticks) {
        if (laughIn < 0) laughIn = ticks;
    }

    /** Run every tick for the haunted player. */
    public void tick(ServerLevel level, ServerPlayer player, Senses.Place place, float intensity, boolean relaxing) {
        // Pending laugh.
        if (laughIn >= 0 && --laughIn == 0) {
            Vec3 at = around(player, 12.0);
            play(player, ModSounds.LAUGH.get(), at.f_82479_, player.m_20188_(), at.f_82481_, 0.8f, 0.85f);
        }

        // Footsteps trailing behind, drawing closer with each step.
        if (stepsBehind > 0 && player.f_19797_ % 9 == 0) {
            // The distance shrinks as the counter falls: with 4 steps left it is 1.4 + 2.2 = 3.6
            // blocks, and with 1 left, 1.95.
            Vec3 behind = this.behind(player, 1.4 + stepsBehind * 0.55);
            play(player, ModSounds.STEP.get(), behind.f_82479_, player.m_20186_(), behind.f_82481_, 1f,
                    0.9f + random.m_188501_() * 0.2f);
            if (--stepsBehind == 0 && random.m_188501_() < 0.4f) {
                play(player, ModSounds.BREATH.get(), behind.f_82479_, player.m_20188_(), behind.f_82481_, 0.6f, 0.8f);
            }
        }

        // Footsteps on the roof. Nothing is on the roof.
        if (roofSteps > 0 && player.f_19797_ % 12 == 0) {
            Vec3 above = player.m_20182_().m_82520_(random.m_188583_() * 2.0, 4.5, random.m_188583_() * 2.0);
            play(player, ModSounds.STEP.get(), above.f_82479_, above.f_82480_, above.f_82481_, 1f, 0.7f);
            roofSteps--;
        }

        // Footsteps that imitate *you* — following while you move, and one
        // more step when you stop.
        if (echoTicks > 0) {
            echoTicks--;
            Vec3 position = player.m_20182_();
            // A squared distance of 0.0025 equals 0.05 blocks per tick; anything less counts as
            // standing still.
            boolean moving = lastPlayerPos != null && position.m_82557_(lastPlayerPos) > 0.0025;
            if (moving && player.f_19797_ % 8 == 0) {
                Vec3 behind = this.behind(player, 3.2);
                play(player, ModSounds.STEP.get(), behind.f_82479_, player.m_20186_(), behind.f_82481_, 0.9f, 0.95f);
            } else if (!moving && playerWasMoving && random.m_188501_() < 0.6f) {
                // Stopped with you.
                Vec3 behind = this.behind(player, 2.6);
                play(player, ModSounds.STEP.get(), behind.f_82479_, player.m_20186_(), behind.f_82481_, 1f, 0.9f);
            }
            // Both fields are updated only while the echo is running; a new echo clears them.
            playerWasMoving = moving;
            lastPlayerPos = position;
        }

        // Everything after this runs only when the cooldown expires, so at most one new haunting
        // starts each time, while the trails above keep running every tick.
        if (--cooldown > 0) return;
        double freq = WatcherConfig.HAUNT_FREQUENCY.get() * Progression.activity(level);
        // With zero or negative frequency the rate would be zero or negative and the division
        // would be meaningless, so it waits a flat 200 ticks and checks again.
        if (freq <= 0) {
            cooldown = 200;
            return;
        }
        // The parentheses scale both branches by freq; relaxing uses a flat 0.35 and ignores
        // intensity.
        float rate = (float) ((relaxing ? 0.35f : 0.6f + intensity) * freq);
        // With a base of 260 to 519 ticks and a rate of 1.3 the next event waits roughly 200 to
        // 399 ticks; a higher rate waits less.
        cooldown = (int) ((260 + random.m_188503_(260)) / rate);

        switch (place) {
            case CAVE -> cave(level, player, intensity, relaxing);
            case INDOORS -> indoors(level, player, intensity, relaxing);
            default -> outdoors(level, player, intensity, relaxing);
        }
    }

    /** Pick a haunting appropriate to everywhere. */
    private void common(ServerPlayer player, int pick) {
        // The branches are tried in order, and each roll happens only when its pick matches, so
        // pick 0 first tries the echo, then speech, and only then the plain whisper.
        if (pick == 0 && random.m_188501_() < 0.35f) {
            echoTicks = 240;
            // A new echo starts afresh, with no position or movement kept from an earlier one.
            lastPlayerPos = null;
            playerWasMoving = false;
            return;
        }
        // A breath at the ear, only while the player stands still.
        if (pick == 1 && random.m_188501_() < 0.3f && player.m_20184_().m_165925_() < 0.0001) {
            Vec3 ear = behind(player, 0.45);
            play(player, ModSounds.BREATH.get(), ear.f_82479_, player.m_20188_(), ear.f_82481_, 0.55f, 0.75f);
            return;
        }
        if (pick == 0 && WatcherConfig.SPEAKS.get() && random.m_188501_() < 0.12f) {
            Vec3 at = behind(player, 3.5);
            play(player, ModSounds.IM_HERE.get(), at.f_82479_, player.m_20188_(), at.f_82481_, 0.9f, 0.95f);
            return;
        }
        if (pick == 2 && WatcherConfig.WHISPER_TEXT.get() && random.m_188501_() < 0.2f) {
            String word = WORDS[random.m_188503_(WORDS.length)];
            player.m_5661_(Component.m_237113_(word).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
            return;
        }
        switch (pick) {
            case 0 -> {
                Vec3 at = behind(player, 2.2);
                play(player, ModSounds.WHISPER.get(), at.f_82479_, player.m_20188_(), at.f_82481_,
                        0.8f, 0.9f + random.m_188501_() * 0.15f);
            }
            case 1 -> stepsBehind = 3 + random.m_188503_(4);
            default -> play(player, ModSounds.DRONE.get(), player.m_20185_(), player.m_20186_(),
                    player.m_20189_(), 0.7f, 1f);
        }
    }

    private void outdoors(ServerLevel level, ServerPlayer player, float intensity, boolean relaxing) {
        // Relaxing limits the pick to 0 to 2, which is only common hauntings and the distant twig,
        // never the growl or the scrape.
        int pick = random.m_188503_(relaxing ? 3 : 6);
        switch (pick) {
            case 0, 1 -> common(player, pick);
            case 2 -> { // a twig snapping
                Vec3 at = around(player, 14 + random.m_188503_(8));
                play(player, ModSounds.CRACK.get(), at.f_82479_, player.m_20186_() + 1, at.f_82481_, 1f, 0.9f);
            }
            case 3 -> { // a growl a long way off
                Vec3 at = around(player, 22);
                play(player, ModSounds.GROWL.get(), at.f_82479_, player.m_20186_(), at.f_82481_, 0.8f, 0.8f);
            }
            case 4 -> { // dragged across something nearby
                Vec3 at = around(player, 9);
                play(player, ModSounds.SCRAPE.get(), at.f_82479_, player.m_20186_() + 1.5, at.f_82481_, 0.9f, 0.9f);
            }
            default -> common(player, 2);
        }
    }

    private void cave(ServerLevel level, ServerPlayer player, float intensity, boolean relaxing) {
        int pick = random.m_188503_(relaxing ? 3 : 7);
        switch (pick) {
            case 0, 1 -> common(player, pick);
            case 2 -> { // a burst of mimicked sounds
                if (!WatcherConfig.MIMIC_SOUNDS.get()) {
                    common(player, 0);
                    return;
                }
                Vec3 at = around(player, 12 + random.m_188503_(6));
                // The bound is read again on every pass through the loop, so a new random value is
                // drawn each time and the count of sounds is not a fixed 3 to 6.
                for (int i = 0; i < 3 + random.m_188503_(4); i++) {
                    play(player, i % 3 == 2 ? SoundEvents.f_12442_ : SoundEvents.f_12446_,
                            at.f_82479_, player.m_20186_(), at.f_82481_, 0.6f, 0.9f);
                }
            }
            case 3 -> { // something skittering along the walls
                Vec3 at = around(player, 8);
                play(player, ModSounds.SKITTER.get(), at.f_82479_, player.m_20186_() + 1, at.f_82481_, 0.9f, 1f);
            }
            case 4 -> { // a torch winking out somewhere
                if (WatcherConfig.SNUFF_LIGHTS.get() && intensity > 0.3f && snuffLight(level, player, 14)) return;
                common(player, 0);
            }
            case 5 -> { // a crack somewhere in the rock
                Vec3 at = around(player, 16);
                play(player, ModSounds.CRACK.get(), at.f_82479_, player.m_20186_(), at.f_82481_, 1f, 0.8f);
            }
            default -> common(player, 2);
        }
    }

    private void indoors(ServerLevel level, ServerPlayer player, float intensity, boolean relaxing) {
        int pick = random.m_188503_(relaxing ? 3 : 7);
        switch (pick) {
            case 0, 1 -> common(player, pick);
            case 2 -> { // knocking
                BlockPos door = findDoor(level, player.m_20183_(), 10);
                if (door == null) {
                    common(player, 0);
                    return;
                }
                play(player, ModSounds.KNOCK.get(), door.m_123341_() + 0.5, door.m_123342_() + 1,
                        door.m_123343_() + 0.5, 1f, 0.95f);
                BlockState state = level.m_8055_(door);
                // Sometimes it opens a closed door as well.
                if (WatcherConfig.OPEN_DOORS.get() && intensity > 0.35f && random.m_188501_() < 0.4f
                        && state.m_60734_() instanceof DoorBlock d && !d.m_52815_(state)) {
                    // No entity is passed to the door call, so no player is credited with opening
                    // it.
                    d.m_153165_(null, level, state, door, true);
                }
            }
            case 3 -> { // footsteps across the roof
                if (!WatcherConfig.MIMIC_SOUNDS.get()) {
                    common(player, 1);
                    return;
                }
                if (random.m_188499_()) {
                    roofSteps = 4 + random.m_188503_(4);
                } else {
                    // A chest somewhere nearby opens, and closes.
                    if (chest(level, player)) return;
                    // A fallback that always runs when no chest is found, so this pick never ends
                    // silent.
                    roofSteps = 4; // no chest around: roof instead
                }
            }
            case 4 -> { // a light going out
                if (WatcherConfig.SNUFF_LIGHTS.get() && intensity > 0.3f && snuffLight(level, player, 12)) return;
                common(player, 2);
            }
            case 5 -> { // a chair dragged, somewhere close
                Vec3 at = around(player, 3.5);
                play(player, ModSounds.SCRAPE.get(), at.f_82479_, player.m_20186_() + 1.2, at.f_82481_, 0.7f, 0.8f);
            }
            default -> common(player, 2);
        }
    }

    private boolean chest(ServerLevel level, ServerPlayer player) {
        BlockPos center = player.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-10, -3, -10), center.m_7918_(10, 3, 10))) {
            if (!(level.m_8055_(pos).m_60734_() instanceof ChestBlock)) continue;
            // Chests the player is facing are skipped; a facing value of 0.3 or more means it is
            // too close to where they look.
            if (Senses.facing(player, Vec3.m_82512_(pos)) >= 0.3) continue;
            play(player, SoundEvents.f_11749_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 0.8f, 0.9f);
            play(player, SoundEvents.f_11747_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 0.8f, 0.9f);
            // Keeps at least 3 seconds before the next event, so something else does not cover the
            // chest.
            cooldown = Math.max(cooldown, 60);
            return true;
        }
        return false;
    }

    /** Douses a light the player is not looking at. */
    private boolean snuffLight(ServerLevel level, ServerPlayer player, int radius) {
        BlockPos center = player.m_20183_();
        // Random sampling of up to 400 spots, not a full scan; a light can be in range and still
        // be missed, and then the caller falls back to a common haunting.
        for (int i = 0; i < 400; i++) {
            BlockPos pos = center.m_7918_(random.m_188503_(radius * 2 + 1) - radius,
                    random.m_188503_(7) - 3, random.m_188503_(radius * 2 + 1) - radius);
            BlockState state = level.m_8055_(pos);
            boolean light = state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                    || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50140_)
                    || state.m_60713_(Blocks.f_50681_) || state.m_60713_(Blocks.f_50682_)
                    || state.m_204336_(BlockTags.f_144265_);
            if (!light || Senses.facing(player, Vec3.m_82512_(pos)) > 0.35) continue;
            // The light is broken with its drops, so the player can find the item on the ground.
            level.m_46961_(pos, true);
            level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6,
                    pos.m_123343_() + 0.5, 12, 0.1, 0.1, 0.1, 0.01);
            play(player, SoundEvents.f_11937_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 0.7f, 1.2f);
            return true;
        }
        return false;
    }

    @Nullable
    private BlockPos findDoor(ServerLevel level, BlockPos center, int radius) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    pos.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    BlockState state = level.m_8055_(pos);
                    // Both the wooden-door tag and a DoorBlock type are required, so iron doors
                    // are never knocked on.
                    if (!state.m_204336_(BlockTags.f_13095_) || !(state.m_60734_() instanceof DoorBlock)) continue;
                    // The block below also being a wooden door means this is an upper half;
                    // skipping it makes the knock sound at the lower half.
                    if (level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_13095_)) continue; // only lower halves
                    // An immutable copy; the mutable position is reused on every pass of the loop.
                    return pos.m_7949_();
                }
            }
        }
        return null;
    }

    /** A horizontal point behind the player, opposite to where they look. */
    private Vec3 behind(ServerPlayer player, double distance) {
        // Only the yaw counts, so the point stays behind the player however they look up or down.
        Vec3 view = WatcherBrain.facingVec(player.m_146908_());
        return player.m_20182_().m_82546_(view.m_82490_(distance));
    }

    /** A horizontal point somewhere around the player. */
    private Vec3 around(ServerPlayer player, double distance) {
        double a = random.m_188500_() * Math.PI * 2;
        return player.m_20182_().m_82520_(Math.cos(a) * distance, 0, Math.sin(a) * distance);
    }

    /** Plays a sound to exactly one client, at an explicit position. */
    public static void play(ServerPlayer player, SoundEvent sound, double x, double y, double z, float volume, float pitch) {
        // Sent straight to this one connection, so no other player hears it, and the seed comes
        // from the player's own random source.
        player.f_8906_.m_9829_(new ClientboundSoundPacket(
                BuiltInRegistries.f_256894_.m_263177_(sound), SoundSource.HOSTILE,
                x, y, z, volume, pitch, player.m_217043_().m_188505_()));
    }
}
