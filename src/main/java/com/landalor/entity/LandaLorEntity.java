/*
 * A hostile GeckoLib-animated mob whose behaviour is one integer state held in synced entity data.
 * On the server, WatcherBrain ticks every server tick and changes the state through
 * setHollowState. Clients read that state, plus a variant bitmask, to pick animations and ambient
 * sounds. An execution is tracked in three places that must change together: the execPlayer UUID,
 * the static EXECUTING set and the synced EXEC_TARGET id. Entity events 70 to 72 start client
 * shake and the jumpscare and bite hooks.
 */
package com.landalor.entity;

import com.landalor.client.ClientHooks;
import com.landalor.entity.ai.Presence;
import com.landalor.entity.ai.WatcherBrain;
import com.landalor.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LandaLorEntity extends Monster implements GeoEntity {
    /**
     * Values of the synced STATE field; setHollowState, animate, the ambient sound switch and the
     * damage checks all branch on these numbers, so changing a value changes every one of those
     * branches.
     */
    public static final int HIDDEN = 0, WANDER = 1, PEEK = 2, PEEK_JAW = 3, RETREAT = 4, STARE = 5,
            LURK = 6, CHASE = 7, LOOM = 8, STALK = 9, FROZEN = 10, WINDOW = 11, WATCH = 12,
            JUMPSCARE = 13, EXECUTE = 14, GLIMPSE = 15;

    /**
     * Bit flags combined in one int: RIGHT adds the "_r" animation suffix, CORNER uses "corner"
     * instead of "peek", and CREEP swaps the walk cycle, so for example 5 gives a right-side peek
     * with the creep gait.
     */
    public static final int VARIANT_RIGHT = 1, VARIANT_CORNER = 2, VARIANT_CREEP = 4;

    /**
     * Handled in m_7822_ on the receiving side; any other id falls through to the superclass
     * handler, so these must not reuse ids it already handles.
     */
    public static final byte EVENT_SHAKE_ROAR = 70, EVENT_JUMPSCARE = 71, EVENT_BITE = 72;

    /**
     * UUIDs of players currently being executed; beginExecution adds one and endExecution removes
     * it, and the set is shared by every instance.
     */
    public static final Set<UUID> EXECUTING = ConcurrentHashMap.newKeySet();
    public static final Set<UUID> ACTIVE = ConcurrentHashMap.newKeySet();

    /**
     * Synced to clients; its starting value of HIDDEN is registered in m_8097_.
     */
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(LandaLorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(LandaLorEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Network id of the execution victim, or -1 when there is none; clients time the execution
     * from the moment this value changes.
     */
    private static final EntityDataAccessor<Integer> EXEC_TARGET =
            SynchedEntityData.m_135353_(LandaLorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> EXEC_BITTEN =
            SynchedEntityData.m_135353_(LandaLorEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Caches each built RawAnimation under a mode prefix plus name, so every later lookup returns
     * the same object; it is a plain HashMap.
     */
    private static final Map<String, RawAnimation> ANIMS = new HashMap<>();

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final WatcherBrain brain;
    /**
     * Taken from the spawn reason, overwritten by returnFrom, and saved to and loaded from NBT.
     */
    private boolean naturalSpawn;
    /**
     * Server-side copy of the victim's UUID, so endExecution removes the same entry that
     * beginExecution added.
     */
    @Nullable private UUID execPlayer;
    private static final int REVEAL_DELAY = 6;
    /**
     * Counts down in m_8024_; while above zero the mob stays hidden even though its state is no
     * longer HIDDEN.
     */
    private int revealTicks;

    /**
     * Client-only countdown set by the entity events and decreased once per tick in m_8119_.
     */
    public int clientShake;
    /**
     * Client tick count when EXEC_TARGET last became a valid id, or -1 when no execution is
     * running.
     */
    public int clientExecStart = -1;

    public LandaLorEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 30;
        this.brain = new WatcherBrain(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 90.0D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 0.9D)
                .m_22268_(Attributes.f_22284_, 4.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STATE, HIDDEN);
        this.f_19804_.m_135372_(VARIANT, 0);
        this.f_19804_.m_135372_(EXEC_TARGET, -1);
        this.f_19804_.m_135372_(EXEC_BITTEN, false);
    }

    @Override
    protected void m_8099_() {
        // FloatGoal is the only goal; all other movement and decisions come from brain.tick.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    public int getHollowState() { return this.f_19804_.m_135370_(STATE); }

    /**
     * Reads the previous state before writing, because the reveal delay depends on whether the mob
     * is leaving HIDDEN.
     */
    public void setHollowState(int state) {
        int previous = this.f_19804_.m_135370_(STATE);
        this.f_19804_.m_135381_(STATE, state);
        boolean pinned = state == HIDDEN || state == PEEK || state == PEEK_JAW || state == RETREAT
                || state == WINDOW || state == EXECUTE;
        // The pinned states set this flag, which m_6094_ also checks to refuse pushing.
        this.f_19794_ = pinned;
        // Stay invisible and silent for a few ticks after leaving HIDDEN
        if (previous == HIDDEN && state != HIDDEN) this.revealTicks = REVEAL_DELAY;
        if (state == HIDDEN) this.revealTicks = 0;
        // Example: going from HIDDEN to PEEK sets revealTicks to 6, so the mob stays hidden until
        // m_8024_ counts down to 0 six ticks later; a later change such as PEEK to STARE leaves
        // the countdown running.
        this.m_6842_(state == HIDDEN || revealTicks > 0);
        this.m_20225_(state == HIDDEN || revealTicks > 0);
    }

    public int getVariant() { return this.f_19804_.m_135370_(VARIANT); }
    public void setVariant(int v) { this.f_19804_.m_135381_(VARIANT, v); }

    public int getExecTarget() { return this.f_19804_.m_135370_(EXEC_TARGET); }
    public boolean isExecBitten() { return this.f_19804_.m_135370_(EXEC_BITTEN); }
    public void setExecBitten(boolean b) { this.f_19804_.m_135381_(EXEC_BITTEN, b); }

    /**
     * The UUID, the EXECUTING entry and the synced target id are set together, and the bitten flag
     * is reset for the new victim.
     */
    public void beginExecution(ServerPlayer p) {
        this.execPlayer = p.m_20148_();
        EXECUTING.add(p.m_20148_());
        this.f_19804_.m_135381_(EXEC_TARGET, p.m_19879_());
        this.f_19804_.m_135381_(EXEC_BITTEN, false);
    }

    /**
     * Can be called more than once; after the first call execPlayer is null and only the synced id
     * is written again.
     */
    public void endExecution() {
        if (execPlayer != null) EXECUTING.remove(execPlayer);
        execPlayer = null;
        this.f_19804_.m_135381_(EXEC_TARGET, -1);
    }

    public boolean isNaturalSpawn() { return naturalSpawn; }

    /**
     * Restores the spawn-origin flag and passes the pacing values on to the brain.
     */
    public void returnFrom(float intensity, int relaxTicks, int encounters, int lifeTicks,
            boolean natural) {
        this.naturalSpawn = natural;
        brain.resume(intensity, relaxTicks, encounters, lifeTicks);
    }

    /**
     * Sets the current and previous yaw, the body and head rotation all to the same value and the
     * pitch to zero, so nothing is interpolated between ticks.
     */
    public void lockYaw(float yaw) {
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(0.0F);
    }

    public void stopActions() {
        for (String action : ACTIONS) stopTriggeredAnimation("actions", action);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Only on the client: the execution start is the tick at which the new target id arrives,
        // and clearing the target resets it to -1.
        if (key == EXEC_TARGET && this.m_9236_().m_5776_()) {
            clientExecStart = getExecTarget() >= 0 ? this.f_19797_ : -1;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_() && clientShake > 0) clientShake--;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Unhides only if the mob has not gone back to HIDDEN during the delay, since
        // setHollowState already handles that case.
        if (revealTicks > 0 && --revealTicks == 0 && getHollowState() != HIDDEN) {
            this.m_6842_(false);
            this.m_20225_(false);
        }
        // The brain runs only on the server; on clients this method only handles the reveal
        // countdown.
        if (this.m_9236_() instanceof ServerLevel level) brain.tick(level);
    }

    @Override
    public void onRemovedFromWorld() {
        // Clears EXECUTING as the mob leaves the level, which a chunk unload does without calling
        // remove, so a despawn or unload never leaves a player marked as executed.
        endExecution();
        super.onRemovedFromWorld();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        int st = getHollowState();
        // HIDDEN and EXECUTE reject all damage; the brain is told only when the hit landed, the
        // mob survived and the attacker is a server player.
        if (st == HIDDEN || st == EXECUTE) return false;
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && this.m_6084_() && this.m_9236_() instanceof ServerLevel level
                && source.m_7639_() instanceof ServerPlayer player) {
            brain.onHurtBy(level, player);
        }
        return hurt;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Invulnerable to everything while HIDDEN, and always invulnerable to one specific damage
        // type.
        return getHollowState() == HIDDEN || source.m_276093_(DamageTypes.f_268612_) || super.m_6673_(source);
    }

    @Override
    public boolean m_6087_() {
        // Reports false while HIDDEN, whatever the superclass would return.
        return getHollowState() != HIDDEN && super.m_6087_();
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Returns false for every fall and does no fall handling.
        return false;
    }

    @Override
    public boolean m_6094_() {
        // The pinned-state flag from setHollowState blocks pushing.
        return !f_19794_ && super.m_6094_();
    }

    /**
     * Returns false only during EXECUTE, whatever the distance, so the mob is not removed for
     * being far away in the middle of an execution.
     */
    @Override
    public boolean m_6785_(double distance) { return getHollowState() != EXECUTE; }

    @Override
    public void m_7822_(byte id) {
        switch (id) {
            // The shake lengths (70, 34 and 26 ticks) count down in m_8119_; the client hooks run
            // through DistExecutor, so a dedicated server never runs them.
            case EVENT_SHAKE_ROAR -> clientShake = 70;
            case EVENT_JUMPSCARE -> {
                clientShake = 34;
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.jumpscare(this));
            }
            case EVENT_BITE -> {
                clientShake = 26;
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.bite(this));
            }
            default -> super.m_7822_(id);
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Clears the execution before the superclass death logic, then stops any triggered action
        // animations.
        endExecution();
        super.m_6667_(source);
        stopActions();
    }

    @Override
    protected void m_6153_() {
        // Counts death ticks; after 72 ticks the server broadcasts the event and removes the mob,
        // and the removed check stops this from repeating.
        this.f_20919_++;
        if (this.f_20919_ >= 72 && !this.m_9236_().m_5776_() && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Only NATURAL and CHUNK_GENERATION spawns count as natural.
        this.naturalSpawn = reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION;
        // Every spawn except EVENT spawns clears the Presence memory of each player in that level.
        if (level instanceof ServerLevel serverLevel && reason != MobSpawnType.EVENT) {
            for (ServerPlayer p : serverLevel.m_6907_()) Presence.forget(p.m_20148_());
        }
        if (naturalSpawn) WatcherSpawnRules.recordNaturalSpawn(level.m_6018_());
        // Every spawn starts HIDDEN, which also sets the pinned, invisible and silent flags.
        setHollowState(HIDDEN);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NaturalSpawn", naturalSpawn);
        brain.save(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads false if the key is missing.
        this.naturalSpawn = tag.m_128471_("NaturalSpawn");
        brain.load(tag);
    }

    /**
     * Ambient sound interval of 240 ticks.
     */
    @Override
    public int m_8100_() { return 240; }

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        return switch (getHollowState()) {
            // Silent in these states; CHASE growls and every other state breathes.
            case HIDDEN, EXECUTE, STALK, FROZEN, GLIMPSE -> null;
            case CHASE -> ModSounds.GROWL.get();
            default -> ModSounds.BREATH.get();
        };
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return ModSounds.DEATH.get(); }

    /**
     * Plays no footstep sounds.
     */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) { }

    @Override
    protected float m_6121_() { return 4.0F; }

    /**
     * The mode prefix keeps a looped and a held animation with the same name in separate cache
     * entries.
     */
    private static RawAnimation loop(String name) {
        return ANIMS.computeIfAbsent("loop:" + name,
                k -> RawAnimation.begin().thenLoop("animation.pale_watcher." + name));
    }

    private static RawAnimation hold(String name) {
        return ANIMS.computeIfAbsent("hold:" + name,
                k -> RawAnimation.begin().thenPlayAndHold("animation.pale_watcher." + name));
    }

    private static RawAnimation enterThenLoop(String enter, String loop) {
        // The enter and loop names are joined with no separator to form the key.
        return ANIMS.computeIfAbsent("seq:" + enter + loop, k -> RawAnimation.begin()
                .thenPlay("animation.pale_watcher." + enter)
                .thenLoop("animation.pale_watcher." + loop));
    }

    private static RawAnimation once(String name) {
        return ANIMS.computeIfAbsent("once:" + name,
                k -> RawAnimation.begin().thenPlay("animation.pale_watcher." + name));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The main controller blends over 5 ticks; the actions controller stops unless an action
        // is triggered, and jaw_snap holds its last frame while every other action plays once.
        controllers.add(new AnimationController<>(this, "main", 5, this::animate)
                .setSoundKeyframeHandler(event -> playKeyframeSound(event.getKeyframeData().getSound())));
        AnimationController<LandaLorEntity> actions =
                new AnimationController<>(this, "actions", 0, state -> PlayState.STOP);
        for (String action : ACTIONS) {
            actions.triggerableAnim(action, action.equals("jaw_snap") ? hold(action) : once(action));
        }
        actions.setSoundKeyframeHandler(event -> playKeyframeSound(event.getKeyframeData().getSound()));
        controllers.add(actions);
    }

    private void playKeyframeSound(String id) {
        // Skips the sound when the id does not parse, when no sound is registered under it, or
        // while the mob is invisible; the pitch varies from 0.95 to 1.05.
        ResourceLocation key = ResourceLocation.m_135820_(id);
        SoundEvent sound = key == null ? null : ForgeRegistries.SOUND_EVENTS.getValue(key);
        if (sound == null || this.m_20145_()) return;
        this.m_9236_().m_7785_(this.m_20185_(), this.m_20188_(), this.m_20189_(), sound,
                SoundSource.HOSTILE, 1.0F, 0.95F + this.f_19796_.m_188501_() * 0.1F, false);
    }

    private double horizontalSpeed() {
        // Horizontal distance moved since the previous tick, in blocks per tick.
        double dx = this.m_20185_() - this.f_19854_;
        double dz = this.m_20189_() - this.f_19856_;
        return Math.sqrt(dx * dx + dz * dz);
    }

    private PlayState animate(AnimationState<LandaLorEntity> state) {
        AnimationController<?> controller = state.getController();
        // Reset on every call because some branches below change the speed.
        controller.setAnimationSpeed(1.0);
        if (this.m_21224_()) return state.setAndContinue(hold("death"));
        int variant = getVariant();
        // Example: variant 3 in PEEK plays corner_enter_r once and then loops corner_r.
        String side = (variant & VARIANT_RIGHT) != 0 ? "_r" : "";
        String kind = (variant & VARIANT_CORNER) != 0 ? "corner" : "peek";
        return switch (getHollowState()) {
            case PEEK -> state.setAndContinue(enterThenLoop(kind + "_enter" + side, kind + side));
            case PEEK_JAW -> state.setAndContinue(hold(kind + "_jaw" + side));
            case RETREAT -> state.setAndContinue(hold(kind + "_retreat" + side));
            case WINDOW -> state.setAndContinue(loop("window"));
            case STARE -> state.setAndContinue(loop("stare"));
            case LURK -> state.setAndContinue(loop("lurk"));
            case LOOM -> state.setAndContinue(loop("loom"));
            case WATCH, GLIMPSE -> state.setAndContinue(loop("watch"));
            case JUMPSCARE -> state.setAndContinue(hold("jumpscare"));
            case EXECUTE -> state.setAndContinue(hold("execute"));
            case STALK, WANDER -> {
                double v = horizontalSpeed();
                boolean creep = (variant & VARIANT_CREEP) != 0;
                // Below 0.004 blocks per tick the mob idles, unless it uses the creep gait.
                if (v < 0.004 && !creep) yield state.setAndContinue(loop("idle"));
                // The playback speed follows ground speed: v = 0.075 gives 0.075 / 0.0375 = 2.0; v
                // = 0.005 gives about 0.13, which is raised to the floor of 0.35 (0.2 for creep);
                // the top limit is 2.5.
                controller.setAnimationSpeed(Math.max(creep ? 0.2 : 0.35, Math.min(2.5, v / STALK_SPEED)));
                yield state.setAndContinue(loop(creep ? "creep" : "stalk"));
            }
            case FROZEN -> {
                // Zero speed freezes the walk cycle on its current pose.
                controller.setAnimationSpeed(0.0);
                yield state.setAndContinue(loop((variant & VARIANT_CREEP) != 0 ? "creep" : "stalk"));
            }
            case CHASE -> {
                double v = horizontalSpeed();
                // Example: v = 0.5 gives 0.5 / 0.25 = 2.0, which is capped at 1.8.
                controller.setAnimationSpeed(Math.max(0.25, Math.min(1.8, v / CRAWL_SPEED)));
                yield state.setAndContinue(loop("crawl"));
            }
            default -> state.setAndContinue(loop("idle"));
        };
    }

    /**
     * The same list is used to register the action triggers and to stop them.
     */
    private static final String[] ACTIONS = {"attack", "roar", "twitch", "head_spin", "jaw_snap"};
    private static final double STALK_SPEED = 0.0375;
    private static final double CRAWL_SPEED = 0.25;

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
