// Stand-in for net.minecraft.world.DifficultyInstance: the difficulty at a place and time.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty, long dayTime) {
}
