/*
 * Builds one Scene, whose class initializer loads the mod, then checks what that load registered:
 * the mod id, a common and a client config in that order, the watcher's sound events, its type's
 * size and tracking range, a new watcher's attribute values, its spawn placement and rule, and the
 * creative tab that lists its spawn egg.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.WatcherSpawnRules;
import com.landalor.registry.ModEntities;
import com.landalor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Loading: what LandaLor registers when the stand-in's Forge loading constructs it. */
class LoadingTest {
    @Test
    void registersConfigsSoundsEntityAttributesPlacementAndEgg() {
        // Constructing the Scene runs its static ModLoader.load() first, so every registry read
        // below already holds the mod's entries.
        Scene scene = new Scene();
        assertEquals(java.util.List.of("landalor"), ModLoader.modIds());
        assertEquals(java.util.List.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT),
                ModLoader.configs().stream().map(ModConfig::getType).toList());
        // The common config comes first in the list, and its spec is the very object
        // WatcherConfig.COMMON_SPEC holds.
        assertSame(WatcherConfig.COMMON_SPEC, ModLoader.configs().get(0).getSpec());

        long sounds = ForgeRegistries.SOUND_EVENTS.getKeys().stream()
                .filter(id -> id.getNamespace().equals("landalor") && id.m_135815_().startsWith("entity.pale_watcher.")).count();
        // Thirty ids in the landalor namespace start with the watcher's sound prefix; adding or
        // dropping a sound event changes this count.
        assertEquals(30, sounds);

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("landalor", "pale_watcher"));
        assertSame(ModEntities.PALE_WATCHER.get(), type);
        assertEquals(0.6F, type.getDimensions().width());
        assertEquals(3.0F, type.getDimensions().height());
        assertEquals(12, type.clientTrackingRange());

        // A watcher built from the registered type without being spawned, so each read below is
        // what the type's attributes give it.
        LandaLorEntity watcher = ModEntities.PALE_WATCHER.get().m_20615_(scene.level);
        assertEquals(90.0, watcher.m_21133_(Attributes.f_22276_));
        assertEquals(90.0F, watcher.m_21223_());
        assertEquals(9.0, watcher.m_21133_(Attributes.f_22281_));
        assertEquals(0.25, watcher.m_21133_(Attributes.f_22279_));
        assertEquals(64.0, watcher.m_21133_(Attributes.f_22277_));
        assertEquals(0.9, watcher.m_21133_(Attributes.f_22278_));
        assertEquals(4.0, watcher.m_21133_(Attributes.f_22284_));

        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.getPlacementType(type));
        assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.getHeightmapType(type));
        // The registered rule is WatcherSpawnRules::canSpawn: the game's natural spawner is refused.
        assertFalse(SpawnPlacements.checkSpawnRules(ModEntities.PALE_WATCHER.get(), scene.level, MobSpawnType.NATURAL,
                new BlockPos(0, 64, 0), RandomSource.m_216327_()));
        // The same position passes for COMMAND, so the refusal above comes from the spawn type,
        // not the place.
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.PALE_WATCHER.get(), scene.level, MobSpawnType.COMMAND,
                new BlockPos(0, 64, 0), RandomSource.m_216327_()));

        // Every tab is checked: the egg must be in the one whose key is CreativeModeTabs.f_256731_
        // and in no other, and a failure names the tab.
        for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
            assertEquals(tab.key() == CreativeModeTabs.f_256731_, tab.getDisplayItems().contains(ModItems.PALE_WATCHER_SPAWN_EGG.get()),
                    tab.key().toString());
        }
    }
}
