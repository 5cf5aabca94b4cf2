/*
 * Drives a first-person client through an execution and checks the kill-cam: the switch to third
 * person behind, the GUI dropped, the aim of the camera and the victim's pitch, movement input
 * zeroed each tick, a narrowed FOV, and the victim's own hurt and death sounds kept off the
 * client. The other tests release the victim by removing the watcher early, expecting camera, GUI
 * and input back, and turn DEATH_CINEMATIC off, expecting none of the kill-cam.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The kill-cam while a watcher executes the local player. */
class KillCamTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void executionFramesTheVictimCutsMovementAndMutesIt() {
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        // A wall 2.5 blocks behind the player, where the kill-cam would start.
        scene.fill(new BlockPos(-3, 64, -2), new BlockPos(3, 68, -2), Blocks.STONE);
        scene.summon(0.5, 5, "execute"); // held 1.1 blocks in front of the player
        scene.tick(1);
        // One tick into the hold, the camera has already switched and the GUI is dropped.
        assertEquals(CameraType.THIRD_PERSON_BACK, client.f_91066_.m_92176_());
        assertNull(client.gui);
        Vec3 camera = client.camera.getPosition();
        // z above -1 keeps the camera on the near side of the wall at z -2, within 3 blocks of the
        // eye point.
        assertTrue(camera.f_82481_ > -1 && camera.m_82554_(new Vec3(0.5, 65.62, 0.5)) < 3); // before the wall
        // Turned from the player's facing to aim left and down, between the player's eyes and its head.
        assertEquals(-23.6F, client.camera.yaw, 0.1F);
        assertEquals(10.2F, client.camera.pitch, 0.1F);
        assertEquals(-14F, client.f_91074_.getXRot()); // looking up at it
        // Forward input and the boolean flag are set by hand and must read zeroed after one tick,
        // so input is overwritten on every tick.
        Input input = client.f_91074_.input;
        input.f_108567_ = 1F;
        input.f_108572_ = true;
        scene.tick(1);
        assertEquals(0F, input.f_108567_);
        assertFalse(input.f_108572_);

        scene.tick(70);
        // A hurt sound is played at the victim on the server, 72 ticks in, to check that the
        // client does not hear it.
        scene.level.m_6263_(null, 0.5, 64, 0.5, SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1F, 1F);
        scene.tick(20); // killed at tick 84
        // After 1 + 1 + 70 + 20 = 92 ticks, the FOV sits at 0.72 of 70, which is 50.4.
        assertEquals(70 * 0.72, client.fov, 0.01);
        assertTrue(scene.sounds().containsAll(List.of("minecraft:entity.player.hurt", "minecraft:entity.player.death")));
        // On the client side the gore is heard, but the hurt and death sounds that the server
        // played are muted.
        List<String> played = client.getSoundManager().played().stream().map(s -> s.m_7904_().toString()).toList();
        assertTrue(played.contains("landalor:entity.pale_watcher.gore"));
        assertFalse(played.contains("minecraft:entity.player.hurt"));
        assertFalse(played.contains("minecraft:entity.player.death"));
    }

    @Test
    void releaseAliveRestoresCameraHudAndMovement() {
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        LandaLorEntity watcher = scene.summon(0.5, 5, "execute");
        scene.tick(30);
        assertNull(client.gui);
        // Removed 30 ticks in, before the bite; one tick later everything returns, including the
        // third-person view the player had before.
        watcher.m_146870_(); // gone before the bite
        scene.tick(1);
        assertEquals(CameraType.THIRD_PERSON_BACK, client.f_91066_.m_92176_());
        assertNotNull(client.gui);
        // Input set after the release survives a tick, so it is no longer overwritten.
        client.f_91074_.input.f_108567_ = 1F;
        scene.tick(1);
        assertEquals(1F, client.f_91074_.input.f_108567_);
    }

    @Test
    void noKillCamWithDeathCinematicOff() {
        WatcherConfig.DEATH_CINEMATIC.set(false);
        Scene scene = new Scene();
        Minecraft client = scene.firstPersonClient();
        scene.summon(0.5, 5, "execute");
        scene.tick(30);
        client.f_91074_.input.f_108567_ = 1F;
        scene.tick(1);
        // With the cinematic off, 31 ticks in: first person, the GUI present, an unchanged FOV of
        // 70 and input untouched, while the pitch follows the server's -6.
        assertEquals(CameraType.FIRST_PERSON, client.f_91066_.m_92176_());
        assertNotNull(client.gui);
        assertEquals(70.0, client.fov);
        assertEquals(-6F, client.f_91074_.getXRot()); // as the server holds it
        assertEquals(1F, client.f_91074_.input.f_108567_);
    }
}
