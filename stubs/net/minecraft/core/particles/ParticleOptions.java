// Stand-in for net.minecraft.core.particles.ParticleOptions: a particle and its parameters.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
