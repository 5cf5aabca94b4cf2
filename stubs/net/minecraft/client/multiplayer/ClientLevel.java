// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client's copy of the level, mirrored from the server.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(server.world(), true);
    }

    @Override
    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) players.add(p);
        return players;
    }

    /** Adds the local player without a join event, as the game does on login. */
    public void addPlayer(Player player) { entities.put(player.m_19879_(), player); }

    /**
     * What the network would bring after a server tick: a copy of each new living entity, the synched
     * data (reporting each change), the position to move to, the events and triggers, and the removals.
     */
    public void mirror(ServerLevel server) {
        for (Entity source : server.entities()) {
            if (!(source instanceof LivingEntity)) continue;
            Entity copy = m_6815_(source.m_19879_());
            if (copy == null && !(source instanceof ServerPlayer)) {
                copy = source.getType().m_20615_(this);
                copy.mirrorOf(source);
                copy.m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.getXRot());
                if (!m_7967_(copy)) continue;
            }
            if (copy == null) continue;
            source.getEntityData().copyTo(copy.getEntityData());
            copy.mirrorPosition(source);
        }
        for (Entity copy : entities()) {
            if (copy != Minecraft.m_91087_().f_91074_ && server.m_6815_(copy.m_19879_()) == null) copy.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        for (Consumer<Level> action : server.clientbound) action.accept(this);
    }

    /** playSound: the client hears it only where it made the sound itself. */
    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        if (except == Minecraft.m_91087_().f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    /** playLocalSound */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        // Position, volume, pitch and delay are dropped. The game plays the sound at its place.
        Minecraft.m_91087_().getSoundManager().play(new SimpleSoundInstance(sound.getLocation()));
    }
}
