// Stand-in for net.minecraft.world.entity.Entity: position, motion, rotation, synched data, removal and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final EntityDataAccessor<Boolean> DATA_INVISIBLE =
            SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SILENT =
            SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);

    /** noPhysics */
    public boolean f_19794_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** tickCount */
    public int f_19797_;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** xo, yo, zo: the position at the start of this tick. */
    public double f_19854_, yo, f_19856_;
    /** yRotO, xRotO */
    public float f_19859_, f_19860_;

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    @Nullable private RemovalReason removalReason;
    /** On a client copy: where the server had it at the last mirror. */
    @Nullable private Vec3 mirroredPosition;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_INVISIBLE, false);
        this.f_19804_.m_135372_(DATA_SILENT, false);
        m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    public EntityType<?> getType() { return type; }

    /** getId */
    public int m_19879_() { return id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** Gives a client copy the id and UUID of its server entity. */
    public void mirrorOf(Entity source) {
        this.id = source.id;
        this.uuid = source.uuid;
    }

    public SynchedEntityData getEntityData() { return f_19804_; }

    /** level */
    public Level m_9236_() { return level; }

    public Component getDisplayName() { return type.getDescription(); }

    // ---- position and motion ----

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    /** getPosition(partialTick), between the old and the current position. */
    public Vec3 m_20318_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, f_19854_, x), Mth.m_14139_(partialTick, yo, y),
                Mth.m_14139_(partialTick, f_19856_, z));
    }

    public float getEyeHeight() { return type.getDimensions().height() * 0.85F; }

    /** getEyeY */
    public double m_20188_() { return y + getEyeHeight(); }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo: position, old position and rotation. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.yo = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    /** getYRot */
    public float m_146908_() { return yRot; }

    public float getXRot() { return xRot; }

    /** setYRot */
    public void m_146922_(float yRot) { this.yRot = yRot; }

    /** setXRot */
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** getViewVector: a unit vector from the rotations; yaw 0 faces +Z, pitch 90 straight down. */
    public Vec3 m_20252_(float partialTick) {
        // partialTick is ignored and the current rotation used, where the game interpolates from
        // the old rotation.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }

    /** getPose */
    public Pose m_20089_() { return Pose.STANDING; }

    /** getBoundingBox */
    public AABB m_20191_() { return m_6972_(m_20089_()).m_20393_(m_20182_()); }

    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    /** distanceToSqr */
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    // ---- flags ----

    /** isInvisible */
    public boolean m_20145_() { return f_19804_.m_135370_(DATA_INVISIBLE); }

    /** setInvisible */
    public void m_6842_(boolean invisible) { f_19804_.m_135381_(DATA_INVISIBLE, invisible); }

    public boolean isSilent() { return f_19804_.m_135370_(DATA_SILENT); }

    /** setSilent */
    public void m_20225_(boolean silent) { f_19804_.m_135381_(DATA_SILENT, silent); }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) { return m_213877_(); }

    // ---- ticking ----

    /** tick: saves the old position, then moves by its motion; a client copy moves to where the server had it. */
    public void m_8119_() {
        f_19854_ = x;
        yo = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        if (mirroredPosition != null) {
            m_6034_(mirroredPosition.f_82479_, mirroredPosition.f_82480_, mirroredPosition.f_82481_);
        } else if (!deltaMovement.equals(Vec3.f_82478_)) {
            // The game's Entity.tick doesn't move by motion; here it moves straight, with no
            // collision, gravity or drag.
            m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
        }
    }

    /** On a client copy: the position and rotation the server entity has now. */
    public void mirrorPosition(Entity source) {
        this.mirroredPosition = source.m_20182_();
        this.yRot = source.yRot;
        this.xRot = source.xRot;
    }

    /** handleEntityEvent */
    public void m_7822_(byte id) {
    }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    protected void playSound(@Nullable SoundEvent sound, float volume, float pitch) {
        if (sound != null && !isSilent()) {
            // Always HOSTILE; the game uses getSoundSource(), NEUTRAL by default.
            level.m_6263_(null, x, y, z, sound, SoundSource.HOSTILE, volume, pitch);
        }
    }

    /** playStepSound: this host makes no step sounds. */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    // ---- removal ----

    /** remove */
    public void m_142687_(RemovalReason reason) { setRemoved(reason); }

    /** setRemoved: what remove ends in; a chunk unload calls it directly, past any remove override. */
    public final void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
    }

    /** Forge's hook, run by the level as the entity leaves it, for any reason. */
    public void onRemovedFromWorld() {
    }

    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }

    /**
     * Lacks the game's UNLOADED_WITH_PLAYER and CHANGED_DIMENSION reasons.
     */
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK }

    // ---- saving ----

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only Pos, Rotation and UUID; the game also saves Motion, FallDistance, OnGround and
        // more.
        tag.put("Pos", new double[] {x, y, z});
        tag.put("Rotation", new float[] {yRot, xRot});
        tag.put("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.get("Pos") instanceof double[] pos) m_7678_(pos[0], pos[1], pos[2], yRot, xRot);
        if (tag.get("Rotation") instanceof float[] rot) {
            m_146922_(rot[0]);
            m_146926_(rot[1]);
        }
        if (tag.get("UUID") instanceof UUID saved) this.uuid = saved;
        m_7378_(tag);
    }

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);
}
