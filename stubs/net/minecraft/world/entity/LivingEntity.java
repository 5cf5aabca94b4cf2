// Stand-in for net.minecraft.world.entity.LivingEntity: health, attributes, damage, death and effects.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.FLOAT);

    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** deathTime */
    public int f_20919_;
    protected int noActionTime;
    private final AttributeSupplier attributeSupplier;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    protected boolean dead;
    private boolean sleeping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributeSupplier = DefaultAttributes.getSupplier(type);
        m_21153_(m_21233_());
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_HEALTH, 1.0F);
    }

    // ---- attributes and health ----

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        if (!attributeSupplier.hasAttribute(attribute)) return null;
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(attributeSupplier.getBaseValue(a)));
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.name());
        return instance.getValue();
    }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** getHealth */
    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH); }

    /** setHealth */
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH, Mth.m_14036_(health, 0F, m_21233_())); }

    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0F; }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0F; }

    /** setNoActionTime */
    public void m_21310_(int ticks) { this.noActionTime = ticks; }

    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }

    /** setYHeadRot */
    public void m_5616_(float yaw) { this.f_20885_ = yaw; }

    /** setYBodyRot */
    public void m_5618_(float yaw) { this.f_20883_ = yaw; }

    /** isPickable */
    public boolean m_6087_() { return !m_213877_(); }

    /** isPushable */
    public boolean m_6094_() { return m_6084_(); }

    /** isSleeping */
    public boolean m_5803_() { return sleeping; }

    public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }

    // ---- damage and death ----

    protected DamageSource damageSource(ResourceKey<DamageType> type, @Nullable Entity cause) {
        Holder<DamageType> holder = m_9236_().m_9598_().<DamageType>m_175515_(Registries.f_268580_).m_246971_(type);
        return new DamageSource(holder, cause);
    }

    /** hurt: LivingAttackEvent first; the hurt sound, and death at no health. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        // Takes the whole amount at once, with no armour, no hurt cooldown, no knockback and no
        // LivingHurtEvent or LivingDamageEvent, all of which the game's hurt applies.
        m_21153_(m_21223_() - amount);
        if (m_21224_()) {
            m_6667_(source);
        } else {
            playSound(m_7975_(source), m_6121_(), 1.0F);
        }
        return true;
    }

    /** die */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        dead = true;
        // Plays the death sound itself and posts no LivingDeathEvent and drops no loot, where the
        // game plays the sound in hurt before die and its die posts the event and drops the loot.
        playSound(m_5592_(), m_6121_(), 1.0F);
    }

    /** causeFallDamage: one point a block past three. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Ignores Jump Boost and plays no fall sound, where the game takes the boost level plus
        // one off the distance and plays a fall sound.
        int damage = Mth.m_14165_((distance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    /** tickDeath: removed 20 ticks after death. */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    /** getHurtSound */
    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.GENERIC_HURT; }

    /** getDeathSound */
    @Nullable
    protected SoundEvent m_5592_() { return SoundEvents.GENERIC_DEATH; }

    /** getSoundVolume */
    protected float m_6121_() { return 1.0F; }

    // ---- effects ----

    /** addEffect: one already had is updated, keeping the higher amplifier and the longer duration. */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        // Skips the game's canBeAffected check and Forge's effect events, so an effect is never
        // refused.
        MobEffectInstance had = effects.putIfAbsent(effect.getEffect(), effect);
        return had == null || had.update(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_8119_();
        effects.values().removeIf(effect -> !effect.tick());
        if (m_21224_()) {
            m_6153_();
        } else if (!m_9236_().m_5776_()) {
            serverAiStep();
        }
    }

    protected void serverAiStep() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
    }
}
