// Stand-in for net.minecraft.world.level.biome.Biome: a biome's name and tags.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record Biome(String name, Set<TagKey<Biome>> tags) {
}
