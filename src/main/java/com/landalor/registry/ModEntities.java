/*
 * Queues one entity type in the landalor entity register, built from LandaLorEntity as a monster.
 * It can be reached through PALE_WATCHER once the register has fired.
 */
package com.landalor.registry;

import com.landalor.entity.LandaLorEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    /**
     * Must stay above PALE_WATCHER because static fields initialize in text order; placed below
     * it, register would be called on null.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "landalor");

    public static final RegistryObject<EntityType<LandaLorEntity>> PALE_WATCHER =
            ENTITIES.register("pale_watcher", () -> EntityType.Builder
                    .m_20704_(LandaLorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.60f, 3.0f)
                    .m_20702_(12)
                    .m_20712_("pale_watcher"));

    private ModEntities() {
    }
}
