package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The flash and FOV punch, headless players and camera shake. */
class ClientEffectsTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void jumpScareFlashesFlickeringAndFadingAndPunchesTheFov() {
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        scene.summon(0.5, 5, "loom");
        scene.tick(8); // looming 1.25 blocks behind the player
        scene.player.m_146922_(180F);
        for (int i = 0; i < 5 && client.gui.fills.isEmpty(); i++) scene.tick(1);
        // The punch narrows the FOV from 70 to under 60.
        assertTrue(client.fov < 60);
        List<int[]> fills = new ArrayList<>();
        while (!client.gui.fills.isEmpty()) {
            fills.add(client.gui.fills.get(0));
            scene.tick(1);
        }
        assertEquals(15, fills.size()); // a 16-tick flash, one tick already gone
        // Each fill is an int[]; index 3 is its height and index 4 its ARGB colour.
        assertEquals(Minecraft.HEIGHT, fills.get(0)[3]); // the whole screen
        // Flickers between near-black and red every two ticks, and fades.
        assertEquals(0, fills.get(0)[4] & 0xFFFFFF);
        assertEquals(0x8A0000, fills.get(2)[4] & 0xFFFFFF);
        assertEquals(0, fills.get(4)[4] & 0xFFFFFF);
        // The unsigned shift takes the alpha: the last frame is under a quarter as opaque as the
        // third.
        assertTrue(fills.get(14)[4] >>> 24 < (fills.get(2)[4] >>> 24) / 4);
        assertTrue(client.fov > 69); // the punch eased back out
    }

    @Test
    void scareBeyondTenBlocksShakesButDoesNotFlash() {
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        LandaLorEntity watcher = scene.summon(0.5, 5, "loom");
        scene.tick(8);
        // 12 blocks in front of it, facing it.
        scene.player.f_8906_.m_9774_(0.5, 64, 11.5, 180F, 0F);
        for (int i = 0; i < 5 && watcher.getHollowState() != LandaLorEntity.JUMPSCARE; i++) scene.tick(1);
        scene.tick(2);
        assertTrue(client.gui.fills.isEmpty());
        // FOV exactly at 70: no punch either beyond ten blocks.
        assertEquals(70.0, client.fov, 1e-3);
        assertNotEquals(0F, client.camera.roll);
    }

    @Test
    void biteFlashesAndBeheadsTheVictimUntilReleasedAlive() {
        WatcherConfig.DEATH_CINEMATIC.set(false); // the kill-cam would hide the HUD
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK); // so the local player is drawn
        LandaLorEntity watcher = scene.summon(0.5, 5, "execute");
        // 52 ticks: just before the bite, with the head still drawn.
        scene.tick(52);
        assertTrue(client.gui.fills.isEmpty());
        assertEquals("[true, true]", head(client));
        scene.tick(1); // bitten
        assertEquals(0x6E0000, client.gui.fills.get(0)[4] & 0xFFFFFF);
        assertTrue(client.fov < 64);
        assertNotEquals(0F, client.camera.roll);
        assertEquals("[false, false]", head(client));
        WatcherConfig.SCREEN_FLASH.set(false);
        // The switch is read every frame, not only at the bite.
        scene.tick(1);
        assertTrue(client.gui.fills.isEmpty());

        // Released alive: the head is drawn again.
        watcher.m_146870_();
        scene.tick(1);
        assertEquals("[true, true]", head(client));
    }

    @Test
    void deadVictimStaysHeadless() {
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        scene.summon(0.5, 5, "execute");
        // Even after the watcher is gone the dead player stays headless.
        scene.tick(115); // killed at tick 84; the watcher left at 108
        assertTrue(scene.level.entities().stream().noneMatch(e -> e instanceof LandaLorEntity));
        assertEquals("[false, false]", head(client));
    }

    @Test
    void roarShakesTheCameraLessFartherAndFades() {
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        scene.summon(0.5, 5, "chase"); // roars 2 blocks in front of the player
        float near = maxRoll(scene, client);
        scene.player.f_8906_.m_9774_(0.5, 64, -21.5, 0F, 0F); // 24 blocks away
        float far = maxRoll(scene, client);
        assertTrue(near > 1.5F);
        // Full shake rolls up to 3 degrees; at 24 of 28 blocks, under 0.43.
        assertTrue(far > 0F && far < 0.43F);
        scene.tick(60); // 70 ticks after the roar
        // The shake has faded to exactly 0 by then.
        assertEquals(0F, client.camera.roll);
    }

    @Test
    void noShakeWithCameraShakeOff() {
        WatcherConfig.CAMERA_SHAKE.set(false);
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        scene.summon(0.5, 5, "chase");
        assertEquals(0F, maxRoll(scene, client));
    }

    /** Whether the local player was last drawn with its head, and with its hat. */
    private static String head(Minecraft client) {
        return Arrays.toString(client.playerRenderer.headAndHat.get(client.f_91074_.m_19879_()));
    }

    /** The largest camera roll over the next five frames. */
    private static float maxRoll(Scene scene, Minecraft client) {
        float max = 0F;
        for (int i = 0; i < 5; i++) {
            scene.tick(1);
            // Roll swings both ways, so its size is compared.
            max = Math.max(max, Math.abs(client.camera.roll));
        }
        return max;
    }
}
