// Stand-in for net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket: particles shown to one client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public record ClientboundLevelParticlesPacket(ParticleOptions particle) implements Packet<Object> {
}
