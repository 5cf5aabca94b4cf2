package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.Progression;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Progression: world age scaling activity, patience and the intensity cap. */
class ProgressionTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void youngWorldCapsIntensitySoAHurtWatcherSnapsAwayInsteadOfChasing() {
        // No haunting, so no haunt sound gets mixed in with the growl or roar.
        WatcherConfig.HAUNT_FREQUENCY.set(0.0);
        // A hit adds 0.25 and chases from 0.55; a young world caps it at 0.4 (it keeps 0.5).
        Scene young = hurtLoomingWatcher(0);
        // Only the player is left: the watcher snapped away.
        assertEquals(1, young.level.entities().size());
        assertTrue(young.sounds().contains("landalor:entity.pale_watcher.growl"));
        // After 40 days the cap is 1, so 0.75 reaches the 0.55 chase level and it roars.
        assertTrue(hurtLoomingWatcher(40).sounds().contains("landalor:entity.pale_watcher.roar"));
    }

    @Test
    void rampFollowsWorldAgeFromGraceToFullActivity() {
        ServerLevel level = new Scene().level;
        // Inside grace, patience is 1 / 0.2 = 5.
        ramp(level, 0, 2 * 24000, 0.2, 5.0, 0.4);
        // Game time counts too: day 12.25, a quarter from grace (3) to full (40), eases to 0.15625.
        ramp(level, 12 * 24000 + 6000, 0, 0.325, 1 / 0.325, 0.49375);
        ramp(level, 40 * 24000, 0, 1, 1, 1);
        WatcherConfig.PROGRESSION.set(false);
        // With progression off, even age 0 is at full activity and outside grace.
        ramp(level, 0, 0, 1, 1, 1);
        assertFalse(Progression.inGrace(level));
    }

    // Steve hits a watcher forced to loom behind him at intensity 0.5.
    private static Scene hurtLoomingWatcher(int days) {
        Scene scene = new Scene();
        scene.level.world().dayTime += days * 24000L;
        LandaLorEntity watcher = scene.summon(0.5, 4.5, "loom", 0.5F);
        scene.tick(10);
        assertEquals(LandaLorEntity.LOOM, watcher.getHollowState());
        // The hit has to be accepted for the added intensity to count.
        assertTrue(watcher.m_6469_(scene.damage(DamageTypes.MOB_ATTACK, scene.player), 1F));
        scene.tick(20);
        return scene;
    }

    private static void ramp(ServerLevel level, long gameTime, long dayTime, double activity, double patience,
            double maxIntensity) {
        level.world().gameTime = gameTime;
        level.world().dayTime = dayTime;
        assertEquals(activity, Progression.activity(level), 1e-9);
        assertEquals(patience, Progression.patience(level), 1e-9);
        assertEquals(maxIntensity, Progression.maxIntensity(level), 1e-6);
    }
}
