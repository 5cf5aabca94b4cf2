// Stand-in for net.minecraft.tags.TagKey: a named tag of a registry.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/**
 * No registry part, unlike the game's TagKey, so same-path block and biome tags are equal.
 */
public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> of(String path) {
        return new TagKey<>(new ResourceLocation("minecraft", path));
    }
}
