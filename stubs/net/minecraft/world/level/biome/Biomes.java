// Stand-in for net.minecraft.world.level.biome.Biomes: the biomes a scene can pick.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.tags.BiomeTags;

public final class Biomes {
    private Biomes() {}

    public static final Biome PLAINS = new Biome("plains", Set.of());
    public static final Biome FOREST = new Biome("forest", Set.of(BiomeTags.f_207611_));
    public static final Biome TAIGA = new Biome("taiga", Set.of(BiomeTags.f_207609_));
}
