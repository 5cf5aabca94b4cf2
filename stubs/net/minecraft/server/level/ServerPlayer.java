// Stand-in for net.minecraft.server.level.ServerPlayer: a player on the server, with its connection.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    /** Set by a teleport; the client's player takes the new rotation and clears it. */
    public boolean teleported;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** displayClientMessage: chat, or the action bar. */
    public void m_5661_(Component message, boolean actionBar) {
        f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar));
    }

    /** stopSleepInBed */
    public void m_6145_(boolean wakeImmediately, boolean updateLevel) { setSleeping(false); }

    /** The death message goes to every player's chat. */
    @Override
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        super.m_6667_(source);
        Component message = source.getLocalizedDeathMessage(this);
        // Sent whatever the showDeathMessages rule says, unlike the game.
        for (ServerPlayer player : m_284548_().m_7654_().m_6846_().getPlayers()) player.m_5661_(message, false);
    }
}
