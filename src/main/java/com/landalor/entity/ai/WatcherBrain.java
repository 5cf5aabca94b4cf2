package com.landalor.entity.ai;

import com.landalor.WatcherConfig;
import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.Progression;
import com.landalor.registry.ModDamageTypes;
import com.landalor.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Server-side behaviour of the Watcher: it hides near its prey, reappears in a
 * chosen manifestation, and then vanishes, chases or executes depending on its
 * intensity and the config.
 */
public final class WatcherBrain {
    // ---- tunables that are not user-facing ----
    private static final double TOO_CLOSE = 6.0;
    private static final int SEEN_VANISH_TICKS = 100;
    private static final int PEEK_FACE_OUT = 118;
    private static final float CHASE_INTENSITY = 0.75F;

    private final LandaLorEntity e;
    private final RandomSource r;
    private final Hauntings haunt;

    @Nullable
    private ServerPlayer prey;
    @Nullable
    private Spots.Peek peek;
    private float peekYaw;
    @Nullable
    private Vec3 stalkGoal;

    private int stateTicks;
    private int seenTicks;
    private int unseenTicks;

    private int hiddenTicks = 50;
    private int vanishTimer = -1;
    private boolean vanishLoud = true;
    private boolean farWatch;

    /** How aggressive it is: climbs when seen or hurt, falls slowly while hidden. */
    private float intensity = 0.10F;
    /** While counting down, the harsher manifestations are left out. */
    private int relaxTicks;
    /** Number of successful appearances. */
    private int encounters;

    private int screamTicks;
    private int attackCooldown;
    private int attackStrike = -1;
    private int lostSight;
    /** Ticks since the execution began. */
    private int execTicks;
    /** Positions the Watcher and the player are held at during an execution. */
    @Nullable
    private Vec3 execHollowPos, execPlayerPos;
    private float execPlayerYaw;

    @Nullable
    private String forced;
    /** Ticks alive, checked against the configured lifetime. */
    private int lifeTicks;
    private int alone;
    /** Ticks until the next "I'm here", after an appearance. */
    private int imHereIn = -1;
    /** Laugh delay handed on when it departs; takes precedence over the one given to depart. */
    private int pendingLaugh;

    public WatcherBrain(final LandaLorEntity entity) {
        this.e = entity;
        this.r = entity.m_217043_();
        this.haunt = new Hauntings(this.r);
    }

    public float intensity() {
        return this.intensity;
    }

    private void state(final int newState) {
        if (this.e.getHollowState() != newState) {
            this.stateTicks = 0;
            this.seenTicks = 0;
            this.unseenTicks = 0;
        }
        this.e.setHollowState(newState);
    }

    /** Raises intensity by the configured rate, capped by the world's progression. */
    private void raise(final float amount) {
        final float cap = this.e.m_9236_() instanceof ServerLevel level ? Progression.maxIntensity(level) : 1.0F;
        // The upper clamp bound is the progression cap, but never below the current intensity
        // (itself capped at 1), so a lowered cap never pulls intensity down, it only stops further
        // growth.
        this.intensity = Mth.m_14036_(this.intensity + amount * WatcherConfig.INTENSITY_RATE.get().floatValue(),
            0.0F, Math.max(cap, Math.min(this.intensity, 1.0F)));
    }

    public void tick(final ServerLevel sl) {
        ++this.stateTicks;
        ++this.lifeTicks;
        final int life = WatcherConfig.LIFETIME_MINUTES.get();
        // Only expires while HIDDEN, so an appearance, chase or execution is never cut
        // off midway; 5 minutes is 6000 ticks.
        if (life > 0 && this.lifeTicks > life * 60 * 20 && this.e.getHollowState() == LandaLorEntity.HIDDEN) {
            this.e.m_146870_();
            return;
        }
        if (this.attackCooldown > 0) {
            --this.attackCooldown;
        }
        if (this.relaxTicks > 0) {
            --this.relaxTicks;
        }
        if (this.e.getHollowState() == LandaLorEntity.HIDDEN) {
            this.intensity = Math.max(0.0F, this.intensity - 0.00003F);
        }
        // Re-read the configured attack damage every ten seconds.
        if (this.e.f_19797_ == 1 || this.e.f_19797_ % 200 == 0) {
            this.e.m_21051_(Attributes.f_22281_).m_22100_(WatcherConfig.ATTACK_DAMAGE.get());
        }
        // Natural spawns may fade away in daylight under open sky.
        if (WatcherConfig.FADE_IN_DAYLIGHT.get() && this.e.isNaturalSpawn()
            && this.e.getHollowState() != LandaLorEntity.CHASE && this.e.getHollowState() != LandaLorEntity.EXECUTE
            && this.e.f_19797_ % 40 == 0 && sl.m_46461_()
            && sl.m_45527_(this.e.m_20183_().m_6630_(2))
            && this.r.m_188501_() < 0.25F) {
            this.e.m_146870_();
            return;
        }

        // Re-pick the nearest player when the current prey is gone or too far away.
        if (this.e.getHollowState() != LandaLorEntity.EXECUTE
            && (this.prey == null || !this.valid(this.prey) || this.prey.m_20280_(this.e) > 96.0 * 96.0)) {
            this.prey = this.findPrey(sl);
        }

        if (this.vanishTimer > 0) {
            this.holdPeek();
            this.e.m_21573_().m_26573_();
            // While a snap is playing, everything else, including prey and state handling, is
            // skipped until it departs.
            if (--this.vanishTimer == 0) {
                final int st = this.e.getHollowState();
                // The peek states and the window end without the growl that vanishNow's departure
                // implies.
                if (st == LandaLorEntity.PEEK || st == LandaLorEntity.PEEK_JAW
                    || st == LandaLorEntity.RETREAT || st == LandaLorEntity.WINDOW) { // peeking, retreating or at a window
                    this.vanishSilently(sl);
                } else {
                    this.vanishNow(sl);
                }
            }
            return;
        }

        final ServerPlayer pe = this.prey;
        // The count resets whenever prey is present, so only a continuous stretch of 1200 ticks
        // alone ends it.
        this.alone = pe == null ? this.alone + 1 : 0;
        // Gives up after a minute without any prey.
        if (this.alone > 20 * 60) {
            this.e.m_146870_();
            return;
        }
        // A delayed "I'm here" after some appearances.
        if (pe != null && this.imHereIn >= 0) {
            if (--this.imHereIn == 0 && this.e.getHollowState() != LandaLorEntity.HIDDEN) {
                this.sayImHere(sl, this.e.m_20185_(), this.e.m_20188_(), this.e.m_20189_());
            }
        }
        // Other forced acts, such as loom or glimpse, are left for reappear to place.
        if (pe != null && this.forced != null && switch (this.forced) { case "chase", "execute" -> true; default -> false; }) {
            // Forced chase or execution: step in two blocks in front of the prey first.
            final String act = this.forced;
            this.forced = null;
            if (this.e.m_20270_(pe) > 2.5) {
                final Vec3 at = pe.m_20182_().m_82549_(facingVec(pe.m_146908_()).m_82490_(2.0));
                this.e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
            }
            // A hidden Watcher is moved to STARE first so it is visible before the chase or
            // execution starts.
            this.e.setHollowState(this.e.getHollowState() == LandaLorEntity.HIDDEN
                ? LandaLorEntity.STARE : this.e.getHollowState());
            // Creative players are never executed; a forced execute chases them instead.
            if (!act.equals("chase") && !pe.m_7500_()) {
                this.startExecution(sl, pe);
            } else {
                this.startChase(sl, pe);
            }
            return;
        }
        if (pe == null) { // No prey: idle and wander.
            if (this.e.getHollowState() != LandaLorEntity.WANDER) {
                this.state(LandaLorEntity.WANDER);
            }
            this.wander();
            return;
        }

        final double dist = this.e.m_20270_(pe);
        final Senses.Place place = Senses.placeOf(sl, pe);

        switch (this.e.getHollowState()) {
            case LandaLorEntity.HIDDEN -> this.tickHidden(sl, pe, place);
            // WANDER is idle with no prey; once prey exists it hides again after 20 ticks.
            case LandaLorEntity.WANDER -> this.beginHidden(20);
            case LandaLorEntity.PEEK -> this.tickPeek(sl, pe, dist);
            case LandaLorEntity.PEEK_JAW -> this.tickPeekJaw(sl, pe, dist);
            case LandaLorEntity.RETREAT -> this.tickRetreat(sl);
            case LandaLorEntity.STARE, LandaLorEntity.LURK, LandaLorEntity.WATCH -> this.tickWatched(sl, pe, dist);
            case LandaLorEntity.CHASE -> this.tickChase(sl, pe, dist);
            case LandaLorEntity.LOOM -> this.tickLoom(sl, pe);
            case LandaLorEntity.STALK -> this.tickStalk(sl, pe, dist);
            case LandaLorEntity.FROZEN -> this.tickFrozen(sl, pe, dist);
            case LandaLorEntity.WINDOW -> this.tickWindow(sl, pe);
            case LandaLorEntity.JUMPSCARE -> this.tickJumpscare(sl, pe);
            case LandaLorEntity.EXECUTE -> this.tickExecute(sl);
            case LandaLorEntity.GLIMPSE -> this.tickGlimpse(sl, pe);
            default -> this.beginHidden(40);
        }

        // Heartbeat for the prey while it is close.
        final int s = this.e.getHollowState();
        if (s != LandaLorEntity.HIDDEN && s != LandaLorEntity.CHASE && s != LandaLorEntity.EXECUTE
            && dist < 28.0 && this.e.f_19797_ % 24 == 0) {
            // Maps 3 blocks to full volume and 28 blocks to 0.2, clamped outside that range.
            final float vol = (float)Mth.m_144851_(dist, 3.0, 28.0, 1.0, 0.2);
            Hauntings.play(pe, ModSounds.HEARTBEAT.get(), pe.m_20185_(), pe.m_20186_(), pe.m_20189_(), vol, 1.0F);
        }
    }

    // ---- the modes ----

    private void tickHidden(final ServerLevel sl, final ServerPlayer pe, final Senses.Place place) {
        this.e.m_20256_(Vec3.f_82478_);
        // While hidden it rides on the prey's position so every manifestation is measured from the
        // player.
        this.e.m_6034_(pe.m_20185_(), pe.m_20186_(), pe.m_20189_());
        this.e.m_21310_(0);

        // While the prey sleeps, rarely wake them with a whisper; never while relaxing.
        if (WatcherConfig.INTERRUPT_SLEEP.get() && pe.m_5803_() && this.relaxTicks <= 0 && this.intensity > 0.3F
            && this.r.m_188501_() < 0.01F) {
            pe.m_6145_(true, true); // wake the player
            final Vec3 ear = pe.m_20182_().m_82549_(pe.m_20252_(1.0F).m_82490_(-0.4));
            Hauntings.play(pe, ModSounds.WHISPER.get(), ear.f_82479_, pe.m_20188_(), ear.f_82481_, 1.0F, 0.8F);
            Hauntings.play(pe, ModSounds.HEARTBEAT.get(), pe.m_20185_(), pe.m_20186_(), pe.m_20189_(), 1.0F, 1.1F);
            // Loom above half intensity, otherwise only a glimpse.
            this.forced = this.intensity > 0.5F ? "loom" : "glimpse";
            this.hiddenTicks = 30;
            return;
        }

        this.haunt.tick(sl, pe, place, this.intensity, this.relaxTicks > 0);

        if (--this.hiddenTicks > 0) {
            return;
        }
        // Now: pick a manifestation. If it cannot find anywhere to appear it
        // waits a little longer.
        if (!this.reappear(sl, pe, place)) {
            this.hiddenTicks = 40;
        }
    }

    /** A candidate manifestation and its weight. */
    private record Act(String name, double weight) {}

    public void force(final String act) {
        this.forced = act;
        this.beginHidden(5);
    }

    /**
     * Picks manifestations by weight and tries them until one succeeds. Returns
     * false when none can be placed. Weights depend on where the player is and
     * on intensity; jump scares need enough intensity, the config allowing them,
     * and no relax countdown.
     */
    private boolean reappear(final ServerLevel sl, final ServerPlayer pe, final Senses.Place place) {
        this.e.stopActions();
        this.farWatch = false;
        if (this.forced != null) {
            // At intensity 0 it wants 26 blocks away and at 1 it wants 9, the closer the more
            // intense.
            final double want = Mth.m_14139_(this.intensity, 26.0, 9.0);
            if (this.tryAct(sl, pe, this.forced, want)) {
                this.forced = null;
                return true;
            }
            // A forced act that cannot be placed is kept and retried after the 40-tick wait, never
            // replaced by a random one.
            return false;
        }
        final boolean relax = this.relaxTicks > 0;
        double want = Mth.m_14139_(this.intensity, 26.0, 9.0) + this.r.m_188500_() * 4.0 - 2.0;
        // While relaxing it keeps its distance.
        if (relax) {
            // A raise only: a relaxing Watcher never picks spots closer than 22 blocks.
            want = Math.max(want, 22.0);
        }
        final float t = this.intensity;
        final List<Act> avail = new ArrayList<>();
        switch (place) {
            // OUTDOORS and any other place use this list.
            default -> {
                avail.add(new Act("tree", 4.0));
                avail.add(new Act("glimpse", 1.5));
                avail.add(new Act("far", 1.5));
                avail.add(new Act("dark", 0.8));
                if (!relax) {
                    avail.add(new Act("stalk", 0.5 + 3.0F * t));
                    avail.add(new Act("lurk", 0.8));
                    if (t > 0.45F && WatcherConfig.ALLOW_JUMPSCARES.get()) {
                        avail.add(new Act("loom", 2.5 * t));
                    }
                }
            }
            case INDOORS -> {
                avail.add(new Act("window", 5.0));
                avail.add(new Act("glimpse", 0.8));
                avail.add(new Act("corner", 1.5));
                avail.add(new Act("dark", 1.0));
                if (!relax && t > 0.4F && WatcherConfig.ALLOW_JUMPSCARES.get()) {
                    avail.add(new Act("loom", 3.0F * t));
                }
            }
            case CAVE -> {
                avail.add(new Act("corner", 4.0));
                avail.add(new Act("dark", 3.0));
                avail.add(new Act("glimpse", 1.2));
                if (!relax) {
                    avail.add(new Act("stalk", 1.2 + 2.2 * t));
                    if (t > 0.45F && WatcherConfig.ALLOW_JUMPSCARES.get()) {
                        avail.add(new Act("loom", 2.2 * t));
                    }
                }
            }
        }
        while (!avail.isEmpty()) {
            final double total = avail.stream().mapToDouble(Act::weight).sum();
            double pick = this.r.m_188500_() * total;
            // Falls back to the last entry if floating-point rounding leaves pick just above 0.
            Act chosen = avail.get(avail.size() - 1);
            for (final Act a : avail) {
                pick -= a.weight();
                if (pick <= 0.0) {
                    chosen = a;
                    break;
                }
            }
            // Removing the failed act means each act is tried at most once per reappear, so the
            // loop always ends.
            avail.remove(chosen);
            if (this.tryAct(sl, pe, chosen.name(), want)) {
                ++this.encounters;
                // Some appearances are followed by an "I'm here" shortly after.
                if (!chosen.name().equals("loom") && !chosen.name().equals("glimpse")
                    && this.r.m_188501_() < 0.35F) {
                    this.imHereIn = 40 + this.r.m_188503_(60);
                }
                return true;
            }
        }
        return false;
    }

    private boolean tryAct(final ServerLevel sl, final ServerPlayer pe, final String what, final double want) {
        switch (what) {
            case "tree" -> {
                final Spots.Peek spot = Spots.tree(sl, this.e, pe, Math.max(8.0, want - 4.0), want + 4.0, this.r);
                // The peek only starts if the player is not already looking at where the head will
                // be.
                return spot != null && !Senses.sees(pe, spot.lookPoint()) && this.startPeek(spot, LandaLorEntity.PEEK);
            }
            case "corner" -> {
                final Spots.Peek spot = Spots.corner(sl, this.e, pe, Math.max(6.0, want - 6.0), Math.min(20.0, want + 2.0), this.r);
                return spot != null && !Senses.sees(pe, spot.lookPoint()) && this.startPeek(spot, LandaLorEntity.PEEK);
            }
            case "window" -> {
                final Spots.Peek spot = Spots.window(sl, this.e, pe, this.r);
                // Windows use a narrower 35-degree view cone than the default check.
                return spot != null && !Senses.sees(pe, spot.lookPoint(), Math.toRadians(35.0))
                    && this.startPeek(spot, LandaLorEntity.WINDOW);
            }
            case "creep" -> {
                // Creep is never in the random lists; it is only reached through force.
                final Vec3 at = Spots.unseen(sl, this.e, pe, want + 3.0, this.r, false);
                if (at == null) {
                    return false;
                }
                this.appearAt(at, pe);
                this.e.setVariant(LandaLorEntity.VARIANT_CREEP);
                this.stalkGoal = null;
                this.state(LandaLorEntity.STALK);
                return true;
            }
            case "stalk" -> {
                final Vec3 at = Spots.unseen(sl, this.e, pe, want + 3.0, this.r, false);
                if (at == null) {
                    return false;
                }
                this.appearAt(at, pe);
                // The creep variant unless it is outdoors near trees, and sometimes even then.
                final boolean treed = Spots.tree(sl, this.e, pe, 4.0, 18.0, this.r) != null;
                if (Senses.placeOf(sl, pe) != Senses.Place.OUTDOORS || !treed || this.r.m_188501_() < 0.35F) {
                    this.e.setVariant(LandaLorEntity.VARIANT_CREEP);
                }
                this.stalkGoal = null;
                this.state(LandaLorEntity.STALK);
                return true;
            }
            case "far" -> {
                final Vec3 at = Spots.unseen(sl, this.e, pe, want + 12.0, this.r, true);
                if (at == null) {
                    return false;
                }
                this.appearAt(at, pe);
                this.farWatch = true;
                this.state(LandaLorEntity.STARE);
                return true;
            }
            case "lurk" -> {
                final Vec3 at = Spots.unseen(sl, this.e, pe, want, this.r, true);
                if (at == null) {
                    return false;
                }
                this.appearAt(at, pe);
                this.state(LandaLorEntity.LURK);
                return true;
            }
            case "glimpse" -> {
                // Placed off to the side of the player's view, in line of sight.
                final Vec3 at = this.glimpseSpot(sl, pe);
                if (at == null) {
                    return false;
                }
                this.appearAt(at, pe);
                this.state(LandaLorEntity.GLIMPSE);
                return true;
            }
            case "dark" -> {
                final Vec3 at = Spots.dark(sl, this.e, pe, 9.0, 20.0, this.r);
                if (at == null) {
                    return false;
                }
                this.appearAt(at, pe);
                this.state(LandaLorEntity.WATCH);
                return true;
            }
            case "loom" -> {
                final Vec3 at = Spots.behind(sl, this.e, pe, 1.25);
                // Rejected if the head point is inside a 50-degree cone of the player's view, so
                // the loom starts unnoticed.
                if (at == null || Senses.sees(pe, at.m_82520_(0.0, 2.6, 0.0), Math.toRadians(50.0))) {
                    return false;
                }
                this.appearAt(at, pe);
                this.state(LandaLorEntity.LOOM);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * A ground spot 10–17 blocks out, 62–82° to either side of the player's
     * view, with its head in the player's line of sight. Gives up after 16 tries.
     */
    @Nullable
    private Vec3 glimpseSpot(final ServerLevel sl, final ServerPlayer pe) {
        final double yaw = Math.toRadians(pe.m_146908_());
        for (int i = 0; i < 16; ++i) {
            // 62 to 82 degrees off the view direction, randomly left or right, so it starts near
            // the edge of vision.
            final double off = Math.toRadians(62.0 + this.r.m_188500_() * 20.0)
                * (this.r.m_188499_() ? 1 : -1);
            final double dist = 10.0 + this.r.m_188500_() * 7.0;
            final double a = yaw + off;
            // Sign convention matches facingVec: at yaw 0 forward is +Z.
            final Vec3 at = Spots.ground(sl, this.e, pe.m_20185_() - Math.sin(a) * dist, pe.m_20186_(),
                pe.m_20189_() + Math.cos(a) * dist);
            if (at != null && Senses.inSightLine(pe, at.m_82520_(0.0, 2.6, 0.0))) {
                return at;
            }
        }
        return null;
    }

    // ---- constrained manifestations ----

    private boolean startPeek(final Spots.Peek spot, final int nextState) {
        this.peek = spot;
        // Bit 0 picks the side the peek leans out on, bit 1 marks a corner peek; a tree peek on
        // the right gives VARIANT_RIGHT.
        final int variant = (spot.leftSide() ? 0 : LandaLorEntity.VARIANT_RIGHT)
            | (spot.kind() == Spots.Kind.CORNER ? LandaLorEntity.VARIANT_CORNER : 0);
        this.e.setVariant(variant);
        this.peekYaw = spot.yaw();
        if (spot.kind() == Spots.Kind.TREE && this.prey != null) {
            // Tree peeks face away from the prey rather than using the stored yaw, so treeStand
            // puts the body on the far side of the trunk.
            this.peekYaw = yawToward(Vec3.m_82539_(spot.anchor()), this.prey.m_20182_());
        }
        this.e.m_7678_(spot.pos().f_82479_, spot.pos().f_82480_, spot.pos().f_82481_, this.peekYaw, 0.0F);
        this.holdPeek();
        this.state(nextState);
        return true;
    }

    private void appearAt(final Vec3 at, final Player pe) {
        this.peek = null;
        this.e.setVariant(0);
        this.e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, this.e.m_146908_(), 0.0F);
        this.face(pe);
    }

    /** Pin a peeking Watcher to its vantage every tick — it must not follow you. */
    private void holdPeek() {
        final Spots.Peek spot = this.peek;
        final int s = this.e.getHollowState();
        if (spot == null || !(s == LandaLorEntity.PEEK || s == LandaLorEntity.PEEK_JAW
            || s == LandaLorEntity.RETREAT || s == LandaLorEntity.WINDOW)) {
            return;
        }
        this.e.m_20256_(Vec3.f_82478_);
        if (spot.kind() == Spots.Kind.TREE) {
            final Vec3 trunkCentre = Vec3.m_82539_(spot.anchor());
            if (this.prey != null) {
                // Turns at most 4 degrees per tick, so the body slides round the trunk gradually
                // as the prey moves.
                this.peekYaw = Mth.m_14148_(this.peekYaw, yawToward(trunkCentre, this.prey.m_20182_()), 4.0F);
            }
            final Vec3 at = treeStand(trunkCentre, this.peekYaw);
            this.e.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            this.e.lockYaw(this.peekYaw);
            return;
        }
        // Only re-positions once it has drifted more than 0.1 blocks, since 0.01 is the squared
        // distance.
        if (this.e.m_20182_().m_82557_(spot.pos()) > 0.01) {
            this.e.m_6034_(spot.pos().f_82479_, spot.pos().f_82480_, spot.pos().f_82481_);
        }
        this.e.lockYaw(spot.yaw());
    }

    private static float yawToward(final Vec3 from, final Vec3 to) {
        // Converts atan2 radians to degrees and subtracts 90 so that yaw 0 faces +Z, matching
        // facingVec(0) = (0, 0, 1).
        return (float)(Mth.m_14136_(to.f_82481_ - from.f_82481_, to.f_82479_ - from.f_82479_)
            * 57.2957763671875) - 90.0F;
    }

    /** Horizontal unit vector for a body yaw (matching `yawToward`). */
    static Vec3 facingVec(final float yaw) {
        final double r = Math.toRadians(yaw);
        // yaw 90 gives (-1, 0, 0); this is the inverse of yawToward, which holdPeek and lookPoint
        // rely on to agree.
        return new Vec3(-Math.sin(r), 0.0, Math.cos(r));
    }

    /** Standing spot just outside the trunk block, behind it relative to the facing direction. */
    private static Vec3 treeStand(final Vec3 trunkCentre, final float yaw) {
        final Vec3 dir = facingVec(yaw);
        // Distance from the trunk centre to the block face along dir: for a diagonal yaw the
        // larger component is about 0.707, giving about 0.707 blocks instead of 0.5, so the body
        // never clips into the trunk corner.
        final double edge = 0.5 / Math.max(Math.abs(dir.f_82479_), Math.abs(dir.f_82481_));
        // Subtracting places the body behind the trunk relative to its facing, 0.30 blocks clear
        // of the face.
        return trunkCentre.m_82546_(dir.m_82490_(edge + 0.30));
    }

    /** The point the player has to see for the peek to count; for trees, the head beside the trunk. */
    private Vec3 lookPoint() {
        final Spots.Peek spot = this.peek;
        if (spot == null) {
            return this.e.m_146892_();
        }
        if (spot.kind() != Spots.Kind.TREE) {
            return spot.lookPoint();
        }
        // The head sticks out on one side of the trunk.
        final Vec3 dir = facingVec(this.peekYaw);
        // Left of dir, rotated a quarter turn in the horizontal plane; the head sticks out 0.75
        // blocks to this side and 2.6 blocks up.
        final Vec3 left = new Vec3(dir.f_82481_, 0.0, -dir.f_82479_);
        final Vec3 side = spot.leftSide() ? left : left.m_82490_(-1.0);
        return Vec3.m_82539_(spot.anchor()).m_82549_(dir.m_82490_(0.30)).m_82549_(side.m_82490_(0.75))
            .m_82520_(0.0, 2.6, 0.0);
    }

    private void tickPeek(final ServerLevel sl, final ServerPlayer pe, final double dist) {
        this.holdPeek();
        if (this.peek == null) {
            this.beginHidden(20);
            return;
        }
        if (dist < TOO_CLOSE) {
            this.reactClose(sl, pe);
            return;
        }
        final boolean staring = Senses.sees(pe, this.lookPoint());
        // Seen after peeking out long enough: show the jaw before vanishing.
        if (staring && this.stateTicks > PEEK_FACE_OUT) {
            this.raise(0.07F);
            this.state(LandaLorEntity.PEEK_JAW);
            return;
        }
        this.unseenTicks = staring ? 0 : this.unseenTicks + 1;
        // The random threshold is redrawn every tick, so the wait is between 300 and 500 unseen
        // ticks.
        if (this.stateTicks > PEEK_FACE_OUT && this.unseenTicks > 300 + this.r.m_188503_(200)) {
            this.state(LandaLorEntity.RETREAT);
        }
    }

    private void tickPeekJaw(final ServerLevel sl, final ServerPlayer pe, final double dist) {
        this.holdPeek();
        if (dist < TOO_CLOSE) {
            this.reactClose(sl, pe);
            return;
        }
        if (this.stateTicks >= 100) {
            this.vanishSilently(sl);
        }
    }

    private void tickRetreat(final ServerLevel sl) {
        this.holdPeek();
        if (this.stateTicks > 52) {
            this.depart(0);
        }
    }

    private void tickWindow(final ServerLevel sl, final ServerPlayer pe) {
        this.holdPeek();
        if (this.peek == null) {
            this.beginHidden(20);
            return;
        }
        // Measured to the window's anchor block centre, not the Watcher.
        if (pe.m_20182_().m_82554_(Vec3.m_82512_(this.peek.anchor())) < 2.2) {
            this.reactClose(sl, pe);
            return;
        }
        if (Senses.sees(pe, this.lookPoint(), Math.toRadians(14.0))) {
            // Intensity rises only on the first seen tick of a state, not every tick it is
            // watched.
            if (++this.seenTicks == 1) {
                this.raise(0.06F);
            }
            if (this.seenTicks >= SEEN_VANISH_TICKS) {
                this.snapAndVanish(sl);
            }
        } else if (this.stateTicks > 700) {
            this.vanishSilently(sl);
        }
    }

    private void tickWatched(final ServerLevel sl, final ServerPlayer pe, final double dist) {
        this.e.m_21573_().m_26573_();
        this.face(pe);
        final int s = this.e.getHollowState();
        final boolean dangerLight = s == LandaLorEntity.WATCH
            && !Senses.isDark(sl, this.e.m_20183_().m_6630_(2));
        // A far watcher reacts inside 16 blocks and a dark one inside 8, wider than the usual 6.
        if (dist < TOO_CLOSE || (this.farWatch && dist < 16.0)
            || (s == LandaLorEntity.WATCH && dist < 8.0) || dangerLight) {
            this.reactClose(sl, pe);
            return;
        }
        final boolean seen = Senses.visibleFraction(pe, this.e) > 0.30;
        if (seen) {
            if (++this.seenTicks == 1) {
                this.raise(0.05F);
            }
            this.unseenTicks = 0;
            if (this.seenTicks == 50 && s != LandaLorEntity.WATCH) { // it knows, and lets you know
                this.e.triggerAnim("actions", this.r.m_188499_() ? "head_spin" : "twitch");
                if (this.r.m_188499_()) {
                    sl.m_6263_(null, this.e.m_20185_(), this.e.m_20188_(), this.e.m_20189_(),
                        ModSounds.LAUGH.get(), SoundSource.HOSTILE, 4.0F, 0.85F);
                }
            }
            if (this.seenTicks >= SEEN_VANISH_TICKS) {
                this.snapAndVanish(sl);
            }
        } else {
            ++this.unseenTicks;
            // Only a look of over 15 ticks followed by 10 ticks unseen ends the visit quietly.
            if (this.seenTicks > 15 && this.unseenTicks > 10) {
                this.vanishLoud = false; // no jaw snap: it was only a visit
                this.vanishNow(sl);
            }
        }
        if (this.stateTicks > 1000) {
            this.depart(0); // gives up watching after a while
        }
    }

    private void tickStalk(final ServerLevel sl, final ServerPlayer pe, final double dist) {
        // Seen while stalking: stop and freeze.
        if (Senses.visibleFraction(pe, this.e) > 0.0) {
            this.e.m_21573_().m_26573_();
            this.e.m_20256_(Vec3.f_82478_);
            this.raise(0.03F);
            final int seen = this.seenTicks;
            this.state(LandaLorEntity.FROZEN); // freeze + countdown
            this.seenTicks = seen;
            return;
        }
        if (dist < 3.2) {
            final Vec3 at = WatcherConfig.ALLOW_JUMPSCARES.get() ? Spots.behind(sl, this.e, pe, 1.25) : null;
            if (at != null) {
                this.appearAt(at, pe);
                this.state(LandaLorEntity.LOOM);
                return;
            }
        }
        // Walk toward a point just behind the prey.
        if (this.stalkGoal == null || this.stateTicks % 20 == 0) {
            // Horizontal unit look direction from the yaw; the goal is 2.5 blocks behind the prey,
            // refreshed every 20 ticks.
            final Vec3 look = facingVec(pe.m_146908_());
            this.stalkGoal = pe.m_20182_().m_82546_(look.m_82490_(2.5));
        }
        this.e.m_21573_().m_26519_(this.stalkGoal.f_82479_, this.stalkGoal.f_82480_, this.stalkGoal.f_82481_, 0.15);
        if (this.stateTicks > 1400) {
            this.depart(0);
        }
    }

    private void tickFrozen(final ServerLevel sl, final ServerPlayer pe, final double dist) {
        this.e.m_21573_().m_26573_();
        // Keeps vertical motion so a frozen Watcher still falls.
        this.e.m_20256_(this.e.m_20184_().m_82542_(0.0, 1.0, 0.0));
        if (dist < 5.0) {
            this.reactClose(sl, pe);
            return;
        }
        if (Senses.visibleFraction(pe, this.e) > 0.0) {
            this.unseenTicks = 0;
            if (++this.seenTicks >= SEEN_VANISH_TICKS) {
                this.snapAndVanish(sl);
            }
        } else if (++this.unseenTicks > 6) {
            // Going back to stalking clears seenTicks, so it is restored; looks across freezes add
            // up towards SEEN_VANISH_TICKS.
            final int seen = this.seenTicks;
            this.state(LandaLorEntity.STALK);
            this.seenTicks = seen;
        }
    }

    /**
     * Stands off to the side and vanishes as soon as the player turns toward
     * it, after 70 ticks, or when the player comes within 7 blocks.
     */
    private void tickGlimpse(final ServerLevel sl, final ServerPlayer pe) {
        this.face(pe);
        this.e.m_21573_().m_26573_();
        final Vec3 head = this.e.m_20182_().m_82520_(0.0, 2.6, 0.0);
        // Facing above cos 30° means the head is within 30 degrees of the view direction.
        if (Senses.facing(pe, head) > Math.cos(Math.toRadians(30.0))
            || this.stateTicks > 70 || this.e.m_20270_(pe) < 7.0F) {
            this.vanishSilently(sl);
        }
    }

    private void tickLoom(final ServerLevel sl, final ServerPlayer pe) {
        this.e.m_21573_().m_26573_();
        this.face(pe);
        if (Senses.sees(pe, this.e.m_20182_().m_82520_(0.0, 2.5, 0.0), Math.toRadians(30.0))
            || Senses.sees(pe, this.e.m_20182_().m_82520_(0.0, 1.4, 0.0), Math.toRadians(30.0))) {
            this.state(LandaLorEntity.JUMPSCARE); // seen: jump scare
            return;
        }
        if (this.stateTicks == 18) {
            final Vec3 ear = pe.m_20182_().m_82546_(facingVec(pe.m_146908_()).m_82490_(0.5));
            if (WatcherConfig.SPEAKS.get()) {
                Hauntings.play(pe, ModSounds.IM_HERE.get(), ear.f_82479_, pe.m_20188_(), ear.f_82481_, 1.0F, 0.95F);
            }
        }
        if (this.stateTicks == 70) {
            sl.m_6263_(null, this.e.m_20185_(), this.e.m_20188_(), this.e.m_20189_(),
                ModSounds.BREATH.get(), SoundSource.HOSTILE, 2.5F, 0.8F);
        }
        if (this.stateTicks > 280) {
            // Never noticed: leave, and laugh shortly after.
            this.pendingLaugh = 12;
            this.vanishLoud = false;
            this.vanishNow(sl);
        }
    }

    private void tickJumpscare(final ServerLevel sl, final ServerPlayer pe) {
        this.face(pe);
        if (this.stateTicks == 1) {
            this.e.stopActions(); // stop any running animation
            Hauntings.play(pe, ModSounds.SCARE.get(), this.e.m_20185_(), this.e.m_20188_(), this.e.m_20189_(),
                1.6F, 1.0F);
            sl.m_7605_(this.e, LandaLorEntity.EVENT_JUMPSCARE);
            pe.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 70, 0), this.e); // Darkness
            pe.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 30, 3), this.e); // Slowness IV
            this.raise(0.20F);
        }
        // The scare lasts 34 ticks; relaxTicks of 1400 to 2599 keeps jump scares and stalking out
        // of the next picks.
        if (this.stateTicks >= 34) {
            // A long pause before the harsher manifestations return.
            this.relaxTicks = 1400 + this.r.m_188503_(1200);
            this.vanishNow(sl);
        }
    }

    private void tickChase(final ServerLevel sl, final ServerPlayer pe, final double dist) {
        if (this.screamTicks > 0) { // freeze and announce before sprinting
            --this.screamTicks;
            this.e.m_21573_().m_26573_();
            this.face(pe);
            return;
        }
        this.e.m_6710_(pe);
        final boolean seen = Senses.visibleFraction(pe, this.e) > 0.30;
        if (this.stateTicks % 6 == 0) {
            // Faster while it is not being watched.
            this.e.m_21573_().m_5624_(pe, seen ? 1.0 : 1.3);
        }
        this.e.m_21563_().m_24960_(pe, 30.0F, 30.0F);
        if (this.stateTicks % 30 == 0) {
            sl.m_6263_(null, this.e.m_20185_(), this.e.m_20188_(), this.e.m_20189_(),
                ModSounds.CHASE_BREATH.get(), SoundSource.HOSTILE, 3.5F, 1.0F);
        }
        final boolean losing = !Senses.inSightLine(pe, this.e.m_146892_());
        this.lostSight = losing ? this.lostSight + 1 : 0;

        if (this.attackStrike > 0) {
            if (--this.attackStrike == 0) {
                this.attackStrike = -1;
                // The strike lands 13 ticks after the attack animation starts and only if the prey
                // is still within 3.4 blocks.
                if (this.e.m_20280_(pe) < 3.4 * 3.4) {
                    final float damage = (float)this.e.m_21133_(Attributes.f_22281_);
                    if (!pe.m_7500_()
                        && WatcherConfig.ALLOW_DECAPITATION.get()
                        && (pe.m_21223_() - damage <= 1.0F || pe.m_21223_() <= 8.0F && this.r.m_188501_() < 0.5F)) {
                        this.startExecution(sl, pe);
                        return;
                    }
                    this.e.m_7327_(pe);
                }
            }
        } else if (dist < 2.5 && this.attackCooldown <= 0 && this.attackStrike < 0) {
            this.e.triggerAnim("actions", "attack");
            this.attackCooldown = 30;
            this.attackStrike = 13;
        }

        // Giving up sets intensity to 0.35, below CHASE_INTENSITY, so it cannot immediately chase
        // again.
        if (this.stateTicks > 700 || dist > 48.0 || this.lostSight > 140) { // 7s out of sight
            this.e.m_6710_(null);
            this.relaxTicks = 2400 + this.r.m_188503_(1200);
            this.intensity = 0.35F;
            this.vanishNow(sl);
        }
    }

    private void startChase(final ServerLevel sl, final ServerPlayer pe) {
        // Cancels a pending snap so the chase is not ended by the vanish countdown.
        this.vanishTimer = -1;
        this.state(LandaLorEntity.CHASE);
        this.screamTicks = 62;
        this.lostSight = 0;
        this.e.stopActions();
        this.face(pe);
        this.e.triggerAnim("actions", "roar");
        sl.m_6263_(null, this.e.m_20185_(), this.e.m_20188_(), this.e.m_20189_(),
            ModSounds.ROAR.get(), SoundSource.HOSTILE, 7.0F, 1.0F);
        sl.m_7605_(this.e, LandaLorEntity.EVENT_SHAKE_ROAR);
        for (final ServerPlayer p : sl.m_6907_()) {
            if (p.m_20280_(this.e) < 24.0 * 24.0 && this.valid(p)) {
                p.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 160, 0), this.e);
            }
        }
    }

    /** Holds the player in front of it and starts the execution. */
    private void startExecution(final ServerLevel sl, final ServerPlayer pe) {
        this.e.stopActions();
        Vec3 out = this.e.m_20182_().m_82546_(pe.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // If both stand at nearly the same spot the player's facing is used to avoid normalizing a
        // zero vector.
        if (out.m_82556_() < 1.0E-4) {
            out = facingVec(pe.m_146908_());
        }
        out = out.m_82541_();
        this.execPlayerPos = pe.m_20182_();
        // The Watcher stands 1.1 blocks from the player, and the player is turned to face it.
        this.execHollowPos = pe.m_20182_().m_82549_(out.m_82490_(1.1));
        this.execPlayerYaw = (float)(Mth.m_14136_(out.f_82481_, out.f_82479_) * 57.2957763671875) - 90.0F;
        this.execTicks = 0;
        this.e.m_21573_().m_26573_();
        this.e.m_6710_(null);
        this.e.beginExecution(pe);
        this.state(LandaLorEntity.EXECUTE);
        this.lockExecution(pe);
    }

    /** Holds both in place; the player is lifted over time. */
    private void lockExecution(final ServerPlayer pe) {
        if (this.execHollowPos == null || this.execPlayerPos == null) {
            return;
        }
        this.e.m_6034_(this.execHollowPos.f_82479_, this.execHollowPos.f_82480_, this.execHollowPos.f_82481_);
        this.e.m_20256_(Vec3.f_82478_);
        this.e.lockYaw(this.execPlayerYaw + 180.0F); // facing the held player
        final double lift = liftAt(this.execTicks / 20.0);
        // Teleports through the connection each tick so the client cannot move away while held.
        pe.f_8906_.m_9774_(this.execPlayerPos.f_82479_, this.execPlayerPos.f_82480_ + lift,
            this.execPlayerPos.f_82481_, this.execPlayerYaw, -6.0F);
        pe.m_20256_(Vec3.f_82478_);
    }

    /**
     * Lift at t seconds: eases up to 0.875 blocks between 1 and 2.4 s
     * (smoothstep), holds, and drops back after 4.15 s.
     */
    private static double liftAt(final double t) {
        if (t < 1.0 || t > 4.15) {
            return 0.0;
        }
        // u runs from 0 at 1 s to 1 at 2.4 s; at 1.7 s u is 0.5 and the lift is 0.4375 blocks.
        final double u = Math.min(1.0, (t - 1.0) / 1.4);
        return 0.875 * u * u * (3.0 - 2.0 * u);
    }

    private void tickExecute(final ServerLevel sl) {
        final ServerPlayer pe = this.prey;
        ++this.execTicks;
        // After tick 84 a dead player is expected, so the scene plays on until tick 108.
        if (pe == null || (!pe.m_6084_() && this.execTicks < 84)) {
            // Prey gone or dead before the killing blow: end it.
            this.endExecution(sl);
            return;
        }
        if (pe.m_6084_()) {
            this.lockExecution(pe);
        }
        if (this.execTicks == 1) {
            sl.m_6263_(null, pe.m_20185_(), pe.m_20186_() + 1.5, pe.m_20189_(),
                ModSounds.DECAPITATE.get(), SoundSource.HOSTILE, 4.5F, 1.0F);
        }
        if (this.execTicks == 52) {
            this.e.setExecBitten(true);
            sl.m_7605_(this.e, LandaLorEntity.EVENT_BITE);
        }
        // Bleeding from the bite onward.
        if (this.execTicks >= 52 && this.execTicks < 130) {
            this.bleed(sl, pe, this.execTicks - 52);
        }
        if (this.execTicks == 84 && pe.m_6084_()) {
            // The killing blow.
            final DamageSource source = new DamageSource(
                sl.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ModDamageTypes.DECAPITATED), this.e);
            // Damage of Float.MAX_VALUE through the mod's damage type so the death is attributed
            // to decapitation.
            pe.m_6469_(source, Float.MAX_VALUE);
            if (pe.m_6084_()) { // damage cancelled or survived: force it
                pe.m_21153_(0.0F);
            }
        }
        if (this.execTicks >= 108) {
            this.endExecution(sl);
        }
    }

    /**
     * Blood at the player's neck: a burst on the first tick, then pulses that
     * weaken and come further apart, and a steady drip.
     */
    private void bleed(final ServerLevel sl, final ServerPlayer pe, final int t) {
        final double x = pe.m_20185_();
        final double y = pe.m_20186_() + 1.5;
        final double z = pe.m_20189_();
        final BlockParticleOption body = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50330_.m_49966_());
        final DustParticleOptions puddle = new DustParticleOptions(new Vector3f(0.42F, 0.0F, 0.02F), 1.8F);
        final DustParticleOptions mist = new DustParticleOptions(new Vector3f(0.6F, 0.02F, 0.02F), 1.1F);

        if (t == 0) { // the first burst
            sl.m_8767_(body, x, y + 0.2, z, 22, 0.12, 0.1, 0.12, 0.3);
            sl.m_8767_(puddle, x, y + 0.2, z, 12, 0.15, 0.15, 0.15, 0.0);
        }
        // Pulses every 7 ticks up to 30, every 10 up to 55, then every 14.
        final int interval = t < 30 ? 7 : t < 55 ? 10 : 14;   // pulses come further apart
        if (t % interval == 0) {
            // At t=40 the strength is 0.5; it never drops below 0.25.
            final float strength = Math.max(0.25F, 1.0F - t / 80.0F); // weaker each beat
            for (int i = 0; i < 7; ++i) {
                final double vx = (this.r.m_188500_() - 0.5) * 0.35 * strength;
                final double vz = (this.r.m_188500_() - 0.5) * 0.35 * strength;
                final double vy = (0.35 + this.r.m_188500_() * 0.35) * strength;
                sl.m_8767_(body, x, y, z, 0, vx, vy, vz, 1.0); // count 0 + speed = directional
            }
            sl.m_8767_(mist, x, y + 0.1, z, 5, 0.08, 0.12, 0.08, 0.0);
            // Gore sound on the earlier pulses.
            if (t < 60) {
                sl.m_6263_(null, x, y, z, ModSounds.GORE.get(), SoundSource.HOSTILE,
                    2.0F * strength + 0.4F, 0.95F + this.r.m_188501_() * 0.1F);
            }
        }
        if (t % 6 == 0) { // steady drip
            sl.m_8767_(puddle, x, y - 0.25, z, 1, 0.08, 0.2, 0.08, 0.0);
        }
    }

    /** Plays "I'm here" at the given spot, if speaking is enabled. */
    private void sayImHere(final ServerLevel sl, final double x, final double y, final double z) {
        if (WatcherConfig.SPEAKS.get()) {
            sl.m_6263_(null, x, y, z, ModSounds.IM_HERE.get(), SoundSource.HOSTILE, 3.5F, 0.92F + this.r.m_188501_() * 0.1F);
        }
    }

    private void endExecution(final ServerLevel sl) {
        this.e.endExecution();
        // Leaving after a kill skips depart, so nothing is handed to Presence and it does not come
        // back.
        if (WatcherConfig.LEAVE_AFTER_KILL.get()) {
            // Forget the prey and leave for good.
            if (this.prey != null) {
                Presence.forget(this.prey.m_20148_());
            }
            this.e.m_146870_();
            return;
        }
        // Otherwise rest a long while before coming back.
        this.execHollowPos = null;
        this.execPlayerPos = null;
        // 3600 to 5999 ticks, three to five minutes.
        this.relaxTicks = 3600 + this.r.m_188503_(2400); // three to five minutes
        this.intensity = 0.2F;
        this.depart(0);
    }

    /** Ends the execution on the entity without departing. */
    public void forceEndExecution() {
        this.e.endExecution();
    }

    /** Too close: chase when intense enough and allowed, otherwise snap and vanish. */
    private void reactClose(final ServerLevel sl, final ServerPlayer pe) {
        if (this.intensity >= CHASE_INTENSITY && !pe.m_7500_()
            && WatcherConfig.ALLOW_CHASE.get()) {
            this.startChase(sl, pe);
        } else {
            this.snapAndVanish(sl);
        }
    }

    private void snapAndVanish(final ServerLevel sl) {
        // Keeps the first snap's timer so repeated triggers do not restart it or raise intensity
        // twice.
        if (this.vanishTimer > 0) {
            return;
        }
        this.e.triggerAnim("actions", "jaw_snap");
        sl.m_6263_(null, this.e.m_20185_(), this.e.m_20188_(), this.e.m_20189_(),
            ModSounds.GROWL.get(), SoundSource.HOSTILE, 4.5F, 1.1F);
        this.raise(0.06F);
        this.vanishLoud = true;
        this.vanishTimer = 18; // vanish once the snap has played
    }

    /** Leaves without a sound. */
    private void vanishSilently(final ServerLevel sl) {
        this.vanishTimer = -1;
        this.raise(0.04F);
        this.depart(0);
    }

    /**
     * Ticks until it returns: a random time between the configured minimum and
     * maximum, 600 ticks longer while relaxing, scaled by the world's patience.
     */
    private int reappearDelay() {
        final int min = WatcherConfig.REAPPEAR_MIN_SECONDS.get() * 20;
        final int max = Math.max(min, WatcherConfig.REAPPEAR_MAX_SECONDS.get() * 20);
        // With min 30 s and max 60 s this is 600 to 1200 ticks, plus 600 while relaxing.
        int base = min + (max > min ? this.r.m_188503_(max - min + 1) : 0) + (this.relaxTicks > 0 ? 600 : 0);
        final double patience = this.e.m_9236_() instanceof ServerLevel level ? Progression.patience(level) : 1.0;
        return (int)(base * patience);
    }

    private void vanishNow(final ServerLevel sl) {
        this.vanishTimer = -1;
        this.vanishLoud = true;
        this.raise(0.04F);
        // Sometimes it laughs a while after leaving.
        this.depart(this.r.m_188501_() < 0.25F ? 200 + this.r.m_188503_(400) : 0);
    }

    private void depart(final int laughAfter) {
        this.vanishTimer = -1;
        this.e.m_21573_().m_26573_();
        this.e.m_6710_(null);
        this.peek = null;
        this.state(LandaLorEntity.HIDDEN);
        final ServerPlayer pe = this.prey;
        final int life = WatcherConfig.LIFETIME_MINUTES.get() * 60 * 20;
        // It only hands over when the prey is valid, or was just killed by it, and lifetime remains;
        // otherwise it simply disappears.
        if (pe != null && (this.valid(pe) || pe.m_21224_()) && (life <= 0 || this.lifeTicks < life)) {
            // Hand its state over so it can come back for this player later.
            Presence.depart(pe, this.intensity, this.relaxTicks, this.encounters, this.lifeTicks, this.reappearDelay(),
                this.e.isNaturalSpawn(), this.pendingLaugh > 0 ? this.pendingLaugh : laughAfter);
        }
        // The entity is always removed; any return is a new entity resumed from the handed-over
        // state.
        this.e.m_146870_();
    }

    /** Restores carried-over state and hides for a moment. */
    public void resume(final float intensity, final int relaxTicks, final int encounters, final int lifeTicks) {
        this.intensity = intensity;
        this.relaxTicks = relaxTicks;
        this.encounters = encounters;
        this.lifeTicks = lifeTicks;
        this.beginHidden(20 + this.r.m_188503_(40));
    }

    private void beginHidden(final int ticks) {
        this.e.m_21573_().m_26573_();
        this.e.m_6710_(null);
        this.peek = null;
        this.hiddenTicks = ticks;
        this.state(LandaLorEntity.HIDDEN);
    }

    // ---- external stimuli ----

    public void onHurtBy(final ServerLevel sl, final ServerPlayer pe) {
        this.prey = pe; // the attacker becomes the prey
        final int s = this.e.getHollowState();
        if (s == LandaLorEntity.CHASE || s == LandaLorEntity.EXECUTE) { // already chasing or executing
            return;
        }
        this.raise(0.25F);
        // Being hurt chases at 0.55, a lower bar than CHASE_INTENSITY for being approached.
        if (!pe.m_7500_() && this.intensity >= 0.55F
            && WatcherConfig.ALLOW_CHASE.get()) {
            this.startChase(sl, pe);
        } else {
            this.pendingLaugh = 50; // it laughs after leaving
            this.snapAndVanish(sl);
        }
    }

    // ---- fallbacks ----

    private void wander() {
        if (this.e.m_21573_().m_26571_() && this.r.m_188503_(120) == 0) {
            // A random target within 8 blocks on each axis, picked about once per 120 idle ticks.
            final Vec3 to = this.e.m_20182_().m_82520_(this.r.m_188503_(17) - 8, 0.0, this.r.m_188503_(17) - 8);
            this.e.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, 0.15);
        }
    }

    private void face(final Player pe) {
        final double dx = pe.m_20185_() - this.e.m_20185_();
        final double dz = pe.m_20189_() - this.e.m_20189_();
        this.e.lockYaw((float)(Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0F);
        this.e.m_21563_().m_24960_(pe, 20.0F, 20.0F);
    }

    private boolean valid(final Player pe) {
        return pe.m_6084_() && !pe.m_5833_() && pe.m_9236_() == this.e.m_9236_();
    }

    @Nullable
    private ServerPlayer findPrey(final ServerLevel sl) {
        ServerPlayer best = null;
        // Only players within 64 blocks are picked, though prey is kept until 96 blocks.
        double bestDistance = 64.0 * 64.0;
        for (final ServerPlayer p : sl.m_6907_()) {
            final double d = p.m_20280_(this.e);
            if (d < bestDistance && this.valid(p)) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    // ---- NBT ----

    public void save(final CompoundTag tag) {
        tag.m_128405_("Life", this.lifeTicks);
        tag.m_128350_("Intensity", this.intensity);
        tag.m_128405_("Relax", this.relaxTicks);
        tag.m_128405_("Encounters", this.encounters);
    }

    public void load(final CompoundTag tag) {
        if (tag.m_128441_("Intensity")) {
            this.intensity = tag.m_128457_("Intensity");
        }
        // Missing keys read as 0, while a missing intensity keeps the 0.10 default.
        this.relaxTicks = tag.m_128451_("Relax");
        this.lifeTicks = tag.m_128451_("Life");
        this.encounters = tag.m_128451_("Encounters");
        this.beginHidden(40);
        // A forced act overrides the 40-tick hide with a 5-tick one.
        if (tag.m_128441_("ForceAct")) {
            this.force(tag.m_128461_("ForceAct"));
        }
    }
}
