/*
 * Holds a registry key naming the damage type landalor:decapitated. The key is only an identifier,
 * so a DamageType must exist under that id before a lookup can resolve it.
 */
package com.landalor.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {
    public static final ResourceKey<DamageType> DECAPITATED = ResourceKey.m_135785_(
            Registries.f_268580_,
            ResourceLocation.fromNamespaceAndPath("landalor", "decapitated")
    );

    private ModDamageTypes() {
    }
}
