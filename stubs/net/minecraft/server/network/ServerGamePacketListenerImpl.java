// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection, keeping what it was sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    /** Everything sent so far, oldest first. */
    public List<Packet<?>> sent() { return sent; }

    /** teleport: moves the player and sets its rotation. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_7678_(x, y, z, yRot, xRot);
        player.teleported = true;
    }
}
