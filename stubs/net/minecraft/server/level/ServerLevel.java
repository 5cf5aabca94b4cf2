// Stand-in for net.minecraft.server.level.ServerLevel: the server's level, which ticks entities and sends packets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /** What the clients must apply after this tick: entity events and animation triggers. */
    public final List<Consumer<Level>> clientbound = new ArrayList<>();

    public ServerLevel(MinecraftServer server, World world, DimensionDataStorage dataStorage) {
        super(world, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    /** getServer */
    public MinecraftServer m_7654_() { return server; }

    @Override
    public ServerLevel m_6018_() { return this; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    /** Every entity ticks, then time advances; what the clients had to apply from the last tick is gone. */
    public void tick() {
        clientbound.clear();
        for (Entity entity : entities()) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        world.gameTime++;
        // Advances even where the game's doDaylightCycle rule would hold day time still.
        world.dayTime++;
    }

    /** playSound: to every player within 16 blocks (more for loud sounds), but the one named. */
    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer player : m_6907_()) {
            if (player == except || player.m_20182_().m_82557_(new Vec3(x, y, z)) > range * range) continue;
            player.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound), source,
                    x, y, z, volume, pitch, f_46441_.m_188505_()));
        }
    }

    /** sendParticles: to every player within 32 blocks; answers how many were sent it. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx,
            double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20182_().m_82557_(new Vec3(x, y, z)) > 32 * 32) continue;
            // Position, count, spread and speed are dropped from the packet, unlike the game's.
            player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(particle));
            sent++;
        }
        return sent;
    }

    /** broadcastEntityEvent: handled by the entity's client copy. */
    @Override
    public void m_7605_(Entity entity, byte id) {
        int entityId = entity.m_19879_();
        clientbound.add(client -> {
            Entity copy = client.m_6815_(entityId);
            if (copy != null) copy.m_7822_(id);
        });
    }
}
