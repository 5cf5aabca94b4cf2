// Stand-in for net.minecraft.world.damagesource.DamageTypes: the game's damage types the host deals.
package net.minecraft.world.damagesource;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    private DamageTypes() {}

    public static final ResourceKey<DamageType> f_268612_ = key("in_wall");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> GENERIC = key("generic");

    /**
     * Keeps only each type's message id; the game's damage types also carry scaling, exhaustion
     * and death effects.
     */
    public static final Map<ResourceKey<DamageType>, DamageType> BOOTSTRAP = Map.of(
            f_268612_, new DamageType("inWall"),
            MOB_ATTACK, new DamageType("mob"),
            GENERIC, new DamageType("generic"));

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }
}
