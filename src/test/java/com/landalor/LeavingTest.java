package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.ai.Presence;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Leaving: the watcher leaves for good past its lifetime, in daylight when natural, and without prey. */
class LeavingTest {
    /**
     * Config values are static and shared by every test, so each test puts them back to their
     * defaults afterwards.
     */
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void leavesPastItsLifetimeWhileHidden() {
        WatcherConfig.LIFETIME_MINUTES.set(1);
        Scene scene = new Scene();
        // In daylight, which only a natural one fades in.
        scene.level.world().dayTime = 1000;
        // Forced to peek from a tree where there is none, it stays hidden.
        LandaLorEntity watcher = scene.summon(0.5, 0.5, "tree");
        // 1195 ticks stays just under the one-minute lifetime of 1200 ticks, and the next 10 take
        // it past.
        scene.tick(1195);
        assertEquals(LandaLorEntity.HIDDEN, watcher.getHollowState());
        assertFalse(watcher.m_213877_());
        scene.tick(10);
        assertTrue(watcher.m_213877_());
        // Leaving past its lifetime hands over no visit and leaves ACTIVE empty.
        assertFalse(Presence.hasVisits());
        assertTrue(LandaLorEntity.ACTIVE.isEmpty());
    }

    @Test
    void outlivesItsLifetimeWhilePeekingThenLeavesWithoutAVisit() {
        WatcherConfig.LIFETIME_MINUTES.set(1);
        Scene scene = new Scene();
        LandaLorEntity watcher = scene.summon(0.5, 0.5, "tree");
        // The trunk is placed only at tick 1140, so the watcher stays hidden until its last
        // minutes.
        scene.tick(1140);
        // A trunk 22 blocks behind the player: it peeks from there from its next try on.
        scene.fill(new BlockPos(0, 64, -22), new BlockPos(0, 66, -22), Blocks.OAK_LOG);
        // This ends at tick 1205, past the 1200-tick lifetime, yet a watcher that is peeking has
        // not left.
        scene.tick(65);
        assertEquals(LandaLorEntity.PEEK, watcher.getHollowState());
        assertFalse(watcher.m_213877_());
        // Unseen, it retreats within 700 ticks; past its lifetime it hands over no visit.
        for (int t = 0; t < 1000 && !watcher.m_213877_(); t += 20) scene.tick(20);
        assertTrue(watcher.m_213877_());
        assertFalse(Presence.hasVisits());
    }

    @Test
    void naturalOneFadesInDaylightOnlyUnderOpenSky() {
        WatcherConfig.PROGRESSION.set(false);
        WatcherConfig.SPAWN_CHANCE.set(1.0);
        Scene scene = new Scene();
        scene.level.world().biome = Biomes.FOREST;
        // Only the block under the player is left, so it finds nowhere to appear.
        scene.fill(new BlockPos(-24, 63, -24), new BlockPos(24, 63, 24), Blocks.AIR);
        scene.level.setBlock(new BlockPos(0, 63, 0), Blocks.GRASS_BLOCK.m_49966_());
        // The spawn check runs once every 1200 ticks, so the natural watcher is out by the end of
        // these.
        scene.tick(1200);
        LandaLorEntity watcher = scene.level.m_45976_(LandaLorEntity.class, scene.player.m_20191_()).get(0);
        assertTrue(watcher.isNaturalSpawn());
        // Night, then daylight under a block: it stays.
        scene.tick(2000);
        assertFalse(watcher.m_213877_());
        scene.level.world().dayTime = 1000;
        scene.level.setBlock(new BlockPos(0, 67, 0), Blocks.STONE.m_49966_());
        scene.tick(2000);
        assertFalse(watcher.m_213877_());
        scene.level.setBlock(new BlockPos(0, 67, 0), Blocks.AIR.m_49966_());
        // A 1 in 4 chance every 40 ticks.
        scene.tick(2000);
        // 2000 ticks give 50 tries, so staying through all of them has odds of 0.75^50, about 6 in
        // 10 million.
        assertTrue(watcher.m_213877_());
        assertFalse(Presence.hasVisits());
    }

    @Test
    void leavesAfterAMinuteWithoutPrey() {
        Scene scene = new Scene();
        LandaLorEntity watcher = scene.summon(0.5, 0.5, null);
        scene.tick(10);
        // With no player on the server, it has no prey from here on.
        scene.server.m_6846_().remove(scene.player);
        // 1190 ticks after the player goes is still under a minute, and the 20 ticks after that
        // take it past.
        scene.tick(1190);
        assertFalse(watcher.m_213877_());
        scene.tick(20);
        assertTrue(watcher.m_213877_());
        assertFalse(Presence.hasVisits());
    }
}
