// Stand-in for net.minecraft.world.effect.MobEffect: a kind of status effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
