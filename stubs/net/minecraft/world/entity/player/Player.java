// Stand-in for net.minecraft.world.entity.player.Player: a named player with a game mode.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE =
            new EntityType<>((type, level) -> {
                throw new UnsupportedOperationException("players join a level, they are not created");
            }, new EntityDimensions(0.6F, 1.8F), 32);

    static {
        // Holds only max health, movement speed and attack damage; Minecraft's player set also has
        // armor, attack speed, luck and knockback resistance, among others.
        DefaultAttributes.put(TYPE, new AttributeSupplier.Builder().add(Attributes.f_22276_)
                .m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22265_());
    }

    /**
     * Minecraft's game modes also include adventure.
     */
    public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }

    private final String name;
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    @Override
    public float getEyeHeight() { return 1.62F; }

    @Override
    public Component getDisplayName() { return Component.m_237113_(name); }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }

    /** isCreative */
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** isSpectator */
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    /** Creative and spectator players take no damage at all. */
    @Override
    public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || m_7500_() || m_5833_(); }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.PLAYER_HURT; }

    @Override
    protected SoundEvent m_5592_() { return SoundEvents.PLAYER_DEATH; }
}
