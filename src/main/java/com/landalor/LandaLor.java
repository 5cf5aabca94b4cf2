/*
 * Wires the mod together at construction. It registers the common and client specs from
 * WatcherConfig and attaches the sound, entity and item registries to the mod bus. It then adds
 * listeners that give PALE_WATCHER its attributes, its spawn placement rule and a creative tab
 * entry for its spawn egg.
 */
package com.landalor;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.WatcherSpawnRules;
import com.landalor.registry.ModEntities;
import com.landalor.registry.ModItems;
import com.landalor.registry.ModSounds;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Mod entry point. Registers configs and registries on the mod bus and hooks the mod-bus listeners. */
@Mod(LandaLor.MOD_ID)
public class LandaLor {
    public static final String MOD_ID = "landalor";

    public LandaLor(FMLJavaModLoadingContext context) {
        IEventBus bus = context.getModEventBus();

        context.registerConfig(ModConfig.Type.COMMON, WatcherConfig.COMMON_SPEC);
        context.registerConfig(ModConfig.Type.CLIENT, WatcherConfig.CLIENT_SPEC);

        // The registries are attached in the constructor, before the events below run and call
        // get() on their entries.
        ModSounds.SOUNDS.register(bus);
        ModEntities.ENTITIES.register(bus);
        ModItems.ITEMS.register(bus);

        bus.addListener(this::attributes);
        bus.addListener(this::spawnPlacements);
        bus.addListener(this::creativeTabs);
    }

    private void attributes(EntityAttributeCreationEvent event) {
        // Forge takes a living entity type's attribute set from this event.
        event.put(ModEntities.PALE_WATCHER.get(), LandaLorEntity.createAttributes().m_22265_());
    }

    private void spawnPlacements(SpawnPlacementRegisterEvent event) {
        // REPLACE overrides any placement already registered for the type, leaving
        // WatcherSpawnRules::canSpawn as its ground-placement predicate.
        event.register(ModEntities.PALE_WATCHER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WatcherSpawnRules::canSpawn,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    private void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // The egg is added only when the tab key equals f_256731_.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(ModItems.PALE_WATCHER_SPAWN_EGG);
        }
    }
}
