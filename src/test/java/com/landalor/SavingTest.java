/*
 * Spawns a natural watcher with one forced spawn check, lets it live 30 ticks, edits its saved tag
 * and loads that into a fresh watcher, whose own save must return the same five values.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.WatcherSpawnRules;
import com.landalor.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Saving: a watcher's save keeps its state. */
class SavingTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void savedAndLoadedWatcherKeepsItsState() {
        // Chance 1 with progression off makes the single direct check below spawn in a new world.
        WatcherConfig.SPAWN_CHANCE.set(1.0);
        WatcherConfig.PROGRESSION.set(false);
        Scene scene = new Scene();
        scene.level.world().biome = Biomes.FOREST;
        WatcherSpawnRules.tick(scene.server);
        LandaLorEntity watcher = (LandaLorEntity) scene.level.entities().get(1);
        scene.tick(30);
        CompoundTag tag = watcher.saveWithoutId(new CompoundTag());
        assertTrue(tag.m_128471_("NaturalSpawn") && tag.m_128451_("Life") == 30);
        // Non-default values here show load reads each key rather than falling back to a default.
        tag.m_128350_("Intensity", 0.6F);
        tag.m_128405_("Relax", 500);
        tag.m_128405_("Encounters", 3);
        LandaLorEntity loaded = ModEntities.PALE_WATCHER.get().m_20615_(scene.level);
        loaded.load(tag);
        CompoundTag again = loaded.saveWithoutId(new CompoundTag());
        for (String key : new String[] {"NaturalSpawn", "Life", "Intensity", "Relax", "Encounters"}) {
            assertEquals(tag.get(key), again.get(key), key);
        }
    }
}
