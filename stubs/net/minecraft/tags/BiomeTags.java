// Stand-in for net.minecraft.tags.BiomeTags: the biome tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> f_207611_ = TagKey.of("is_forest");
    public static final TagKey<Biome> f_207609_ = TagKey.of("is_taiga");
}
