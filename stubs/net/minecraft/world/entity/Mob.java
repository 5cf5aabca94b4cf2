// Stand-in for net.minecraft.world.entity.Mob: goals, navigation, looking, targets, ambient sounds and despawning.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

/**
 * No goals or target selectors tick here, unlike Minecraft, and despawning only discards mobs past
 * 128 blocks, with no random despawning and no peaceful removal.
 */
public abstract class Mob extends LivingEntity {
    /** goalSelector */
    protected final GoalSelector f_21345_ = new GoalSelector();
    /** xpReward */
    protected int f_21364_;
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    @Nullable private LivingEntity target;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Runs here on client levels too, while Minecraft registers goals only on a server level.
        m_8099_();
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** getNavigation */
    public PathNavigation m_21573_() { return navigation; }

    /** getLookControl */
    public LookControl m_21563_() { return lookControl; }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    /** finalizeSpawn */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    /** doHurtTarget: a mob attack for ATTACK_DAMAGE. */
    public boolean m_7327_(Entity target) {
        // Deals only ATTACK_DAMAGE; Minecraft's attack also adds enchantment damage, knockback and
        // fire aspect.
        return target instanceof LivingEntity living
                && living.m_6469_(damageSource(DamageTypes.MOB_ATTACK, this), (float) m_21133_(Attributes.f_22281_));
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distance) { return true; }

    /** getAmbientSound */
    @Nullable
    protected SoundEvent m_7515_() { return null; }

    /** getAmbientSoundInterval */
    public int m_8100_() { return 80; }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    /** Server order: despawn check, ambient sound, navigation, look, customServerAiStep. */
    @Override
    protected void serverAiStep() {
        checkDespawn();
        if (m_213877_()) return;
        if (f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -m_8100_();
            playSound(m_7515_(), m_6121_(), 1.0F);
        }
        navigation.tick();
        lookControl.tick();
        m_8024_();
    }

    /** Discarded past 128 blocks from every player, where removeWhenFarAway allows. */
    private void checkDespawn() {
        double nearest = Double.MAX_VALUE;
        for (Player player : m_9236_().m_6907_()) nearest = Math.min(nearest, m_20280_(player));
        if (nearest != Double.MAX_VALUE && nearest > 128 * 128 && m_6785_(nearest)) m_146870_();
    }
}
