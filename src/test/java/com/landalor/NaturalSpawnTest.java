/*
 * Tests the watcher's own spawner, WatcherSpawnRules.tick, run directly or through server ticks,
 * on scenes with a chosen biome, time of day and optional roof. Spawn chance and start activity
 * are set to 1 before each test so only the gate under test decides. spawns makes one check and
 * looks for a natural watcher; spawnsIn applies one change to a forest-at-night scene that would
 * otherwise spawn.
 */
package com.landalor;

import static net.minecraft.world.level.biome.Biomes.FOREST;
import static net.minecraft.world.level.biome.Biomes.PLAINS;
import static net.minecraft.world.level.biome.Biomes.TAIGA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.WatcherSpawnRules;
import com.landalor.entity.ai.Presence;
import com.landalor.registry.ModEntities;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Natural spawning by WatcherSpawnRules, checked once a minute of server ticks. */
class NaturalSpawnTest {
    // Past 3 days of grace; start activity 1 keeps chance and cooldown as set.
    private static final long NIGHT = 3 * 24000 + 14000, DAY = 3 * 24000 + 1000;

    /**
     * Runs before every test and again inside spawnsIn after its reset, so each scene starts from
     * the same sure settings.
     */
    @BeforeEach
    void sure() {
        WatcherConfig.SPAWN_CHANCE.set(1.0);
        WatcherConfig.START_ACTIVITY.set(1.0);
    }

    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void arrivesOnceAMinuteAndKeepsItsCooldownOverARestart() {
        Scene scene = at(FOREST, NIGHT, 0);
        // The level lists only the player until the 1200th tick, whose check brings the watcher in
        // as the second entity.
        scene.tick(1199);
        assertEquals(1, scene.level.entities().size());
        scene.tick(1);
        LandaLorEntity watcher = (LandaLorEntity) scene.level.entities().get(1);
        assertTrue(watcher.isNaturalSpawn() && watcher.getHollowState() == LandaLorEntity.HIDDEN);

        // saveAll writes into scene.save; a non-empty save keeps the restarted Scene from setting
        // day time to 14000, so the cooldown counts from the saved time.
        scene.server.saveAll();
        Scene restarted = new Scene(scene.save);
        restarted.level.world().biome = FOREST;
        // Cooldown: 6 days.
        restarted.level.world().dayTime += 6 * 24000 - 1;
        // One tick short of six days is still refused and the next tick is allowed, so the
        // cooldown survived the restart.
        assertFalse(spawns(restarted));
        restarted.level.world().dayTime++;
        assertTrue(spawns(restarted));
    }

    @Test
    void eachGateHoldsItBack() {
        // In turn: spawning turned off, zero chance, peaceful, a game rule set false, spectator, a
        // watcher already out, a day back into the three grace days, and a visit left pending by
        // Presence.depart.
        assertFalse(spawnsIn(s -> WatcherConfig.NATURAL_SPAWNING.set(false)));
        assertFalse(spawnsIn(s -> WatcherConfig.SPAWN_CHANCE.set(0.0)));
        assertFalse(spawnsIn(s -> s.level.world().difficulty = Difficulty.PEACEFUL));
        assertFalse(spawnsIn(s -> s.level.world().rules.set(GameRules.f_46134_, false)));
        assertFalse(spawnsIn(s -> s.player.setGameMode(Player.GameType.SPECTATOR)));
        assertFalse(spawnsIn(s -> s.summon(5.5, 5.5, null)));
        assertFalse(spawnsIn(s -> s.level.world().dayTime -= 24000));
        assertFalse(spawnsIn(s -> Presence.depart(s.player, 0F, 0, 0, 0, 6000, false, 0)));
        // The game's own spawner is refused.
        assertFalse(WatcherSpawnRules.canSpawn(ModEntities.PALE_WATCHER.get(), new Scene().level,
                MobSpawnType.CHUNK_GENERATION, null, null));
    }

    @Test
    void cavesAtAnyTimeSurfaceAtNightInForestOrTaiga() {
        assertTrue(spawns(at(TAIGA, NIGHT, 0)));
        assertFalse(spawns(at(FOREST, DAY, 0)));
        assertFalse(spawns(at(PLAINS, NIGHT, 0)));
        // Roof at y 72: surface 9 above Steve's feet, a cave (by day, on plains).
        assertTrue(spawns(at(PLAINS, DAY, 72)));
        // At y 71, 8 above: a shallow overhang, under the surface rules.
        assertFalse(spawns(at(FOREST, DAY, 71)));
        assertTrue(spawns(at(FOREST, NIGHT, 71)));
        // Under glass the sky shows: no cave.
        Scene glass = at(PLAINS, DAY, 0);
        // Glass at the stone roof's height of 72 is refused, so the cave test turns on whether the
        // sky shows, not on any block overhead.
        glass.level.setBlock(new BlockPos(0, 72, 0), Blocks.GLASS.m_49966_());
        assertFalse(spawns(glass));
        // The config changes from here add up, since reset only runs after the test: the last case
        // fails with caves and night surface spawns both off.
        WatcherConfig.IN_CAVES.set(false);
        assertFalse(spawns(at(PLAINS, DAY, 72)));
        WatcherConfig.SURFACE_FOREST_ONLY.set(false);
        assertTrue(spawns(at(PLAINS, NIGHT, 0)));
        WatcherConfig.SURFACE_AT_NIGHT.set(false);
        assertFalse(spawns(at(FOREST, NIGHT, 0)));
    }

    // Steve under a stone block at roofY (0: none).
    private static Scene at(Biome biome, long dayTime, int roofY) {
        Scene scene = new Scene();
        scene.level.world().biome = biome;
        scene.level.world().dayTime = dayTime;
        if (roofY > 0) scene.level.setBlock(new BlockPos(0, roofY, 0), Blocks.STONE.m_49966_());
        return scene;
    }

    private boolean spawnsIn(Consumer<Scene> change) {
        Scene scene = at(FOREST, NIGHT, 0);
        change.accept(scene);
        boolean spawned = spawns(scene);
        // Held back before trying: no refusal shown.
        assertTrue(scene.messages(true).isEmpty());
        reset();
        sure();
        return spawned;
    }

    // The check a new server makes at tick count 0.
    private static boolean spawns(Scene scene) {
        WatcherSpawnRules.tick(scene.server);
        // Only watchers marked as natural spawns count, so the one summoned for a gate check never
        // makes this true.
        return scene.level.entities().stream().anyMatch(e -> e instanceof LandaLorEntity w && w.isNaturalSpawn());
    }
}
