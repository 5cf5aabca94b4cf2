/*
 * Drives a Scene through the watcher's appearance acts and checks the hollow state it shows, where
 * it stands and which sounds it makes. Most tests summon it with a forced act through appear,
 * which ticks until the state leaves HIDDEN. The test then turns the player toward it with face,
 * or moves the player, and ticks on to see whether it freezes, snaps with a growl, chases or
 * leaves. Scene.resetConfig runs after each test because several tests set WatcherConfig values
 * such as ALLOW_CHASE.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.ai.Presence;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Appearances: where and how the watcher appears, and what it does when seen or approached. */
class AppearancesTest {
    /**
     * Prefix of the watcher's sound ids; tests append the last part, such as heartbeat or growl,
     * and look the whole id up in scene.sounds().
     */
    private static final String SOUND = "landalor:entity.pale_watcher.";

    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void peeksFromBehindATreeShowsItsJawWhenSeenThenLeaves() {
        Scene scene = new Scene();
        // At the starting intensity of 0.1 it looks for trunks 20 to 28 blocks away.
        scene.fill(new BlockPos(0, 64, -22), new BlockPos(0, 66, -22), Blocks.OAK_LOG);
        // Summoned without an intensity argument, so the search distance is the one the comment
        // above gives for the starting intensity.
        LandaLorEntity watcher = scene.summon(0.5, 4.5, "tree");
        scene.tick(15);
        assertEquals(LandaLorEntity.PEEK, watcher.getHollowState());
        assertFalse(watcher.m_20145_());
        // On the far side of the trunk from the player, behind the player's back.
        assertEquals(-22.3, watcher.m_20189_(), 0.01);
        // 140 more unseen ticks, 155 in all, and it is still peeking, with a heartbeat heard in
        // the meantime.
        scene.tick(140);
        assertEquals(LandaLorEntity.PEEK, watcher.getHollowState());
        assertTrue(scene.sounds().contains(SOUND + "heartbeat"));

        // Yaw 180 turns the player toward the trunk behind; one tick later it has been seen and
        // shows its jaw.
        scene.player.m_146922_(180F);
        scene.tick(1);
        assertEquals(LandaLorEntity.PEEK_JAW, watcher.getHollowState());
        scene.tick(100);
        // After 100 more ticks it has gone and a visit is recorded in Presence, unlike the
        // execution, which ends with no visits.
        assertTrue(watcher.m_213877_());
        assertTrue(Presence.hasVisits());
    }

    @Test
    void cornersAndWindowsNeedTheirPlace() {
        // The open scene offers no corner, so appear runs all 800 ticks and the state stays
        // HIDDEN.
        assertEquals(LandaLorEntity.HIDDEN, appear(new Scene(), "corner", 1F).getHollowState());
        // Stone pillars 3 high, short walls with free ends, behind and beside the player.
        Scene walled = new Scene();
        // i takes -4, -2, 0, 2 and 4: five pillars on each of the three walls, 15 in all, with
        // one-block gaps between them.
        for (int i = -4; i <= 4; i += 2) {
            walled.fill(new BlockPos(i, 64, -9), new BlockPos(i, 66, -9), Blocks.STONE);
            walled.fill(new BlockPos(9, 64, i), new BlockPos(9, 66, i), Blocks.STONE);
            walled.fill(new BlockPos(-9, 64, i), new BlockPos(-9, 66, i), Blocks.STONE);
        }
        LandaLorEntity watcher = appear(walled, "corner", 1F);
        assertEquals(LandaLorEntity.PEEK, watcher.getHollowState());
        // The mask keeps only the corner bits, so the check passes whatever other variant bits are
        // set.
        assertEquals(LandaLorEntity.VARIANT_CORNER, watcher.getVariant() & LandaLorEntity.VARIANT_CORNER);

        // A plank house with a glass window in its +Z wall; the player inside faces away from it.
        Scene house = new Scene();
        // Solid planks from -3 to 3, hollowed from -2 to 2 up to y 66, leave walls one block thick
        // and a roof at y 67; the glass then replaces a plank in the wall at z 3.
        house.fill(new BlockPos(-3, 64, -3), new BlockPos(3, 67, 3), Blocks.OAK_PLANKS);
        house.fill(new BlockPos(-2, 64, -2), new BlockPos(2, 66, 2), Blocks.AIR);
        house.level.setBlock(new BlockPos(0, 65, 3), Blocks.GLASS.m_49966_());
        house.player.m_146922_(180F);
        watcher = appear(house, "window", 0.1F);
        assertEquals(LandaLorEntity.WINDOW, watcher.getHollowState());
        // Just outside the glass: x 0.5 is the window's column and z 4.5 is the block past the
        // wall at z 3.
        assertEquals(new Vec3(0.5, 64, 4.5), watcher.m_20182_());
    }

    @Test
    void watchedTooLongOrApproachedItSnapsOrChases() {
        Scene scene = new Scene();
        LandaLorEntity watcher = appear(scene, "lurk", 0.5F);
        assertEquals(LandaLorEntity.LURK, watcher.getHollowState());
        // From here the player looks at it: 99 watched ticks bring no growl, 119 do, and by then
        // it has gone.
        face(scene.player, watcher);
        scene.tick(99);
        assertFalse(scene.sounds().contains(SOUND + "growl"));
        scene.tick(20);
        assertTrue(scene.sounds().contains(SOUND + "growl"));
        assertTrue(watcher.m_213877_());

        // Approached within 6 blocks: it chases only from intensity 0.75 and with allowChase on.
        assertEquals(LandaLorEntity.CHASE, approach(0.76F));
        // 0.7 is under the 0.75 threshold, so after the approach it is back to HIDDEN instead of
        // chasing.
        assertEquals(LandaLorEntity.HIDDEN, approach(0.7F));
        // With chase disallowed, even an intensity of 0.76 ends HIDDEN.
        WatcherConfig.ALLOW_CHASE.set(false);
        assertEquals(LandaLorEntity.HIDDEN, approach(0.76F));
    }

    @Test
    void watchesFromTheDarkOnlyAtNightAndSnapsWhenLit() {
        Scene day = new Scene();
        // dayTime 1000 makes it day, so the dark act never appears in 800 ticks; the night scene
        // keeps the Scene's own time.
        day.level.world().dayTime = 1000;
        assertEquals(LandaLorEntity.HIDDEN, appear(day, "dark", 0.1F).getHollowState());

        Scene night = new Scene();
        LandaLorEntity watcher = appear(night, "dark", 0.1F);
        assertEquals(LandaLorEntity.WATCH, watcher.getHollowState());
        night.tick(20);
        assertEquals(LandaLorEntity.WATCH, watcher.getHollowState());
        // Placing f_50081_ in the block it stands in ends the watch: within 20 ticks it growls and
        // is gone.
        night.level.setBlock(watcher.m_20183_(), Blocks.f_50081_.m_49966_());
        night.tick(20);
        assertTrue(night.sounds().contains(SOUND + "growl"));
        assertTrue(watcher.m_213877_());
    }

    @Test
    void aStalkerCreepsCloserAndFreezesWhileSeen() {
        Scene scene = new Scene();
        LandaLorEntity watcher = appear(scene, "stalk", 0.5F);
        assertEquals(LandaLorEntity.STALK, watcher.getHollowState());
        // The distance at the moment it appears; 20 unseen ticks must close it by more than half a
        // block.
        float far = watcher.m_20270_(scene.player);
        scene.tick(20);
        assertTrue(watcher.m_20270_(scene.player) < far - 0.5);

        face(scene.player, watcher);
        scene.tick(1);
        assertEquals(LandaLorEntity.FROZEN, watcher.getHollowState());
        // Frozen means not moving at all: after 20 watched ticks the position must equal this one
        // exactly.
        Vec3 at = watcher.m_20182_();
        scene.tick(20);
        assertEquals(at, watcher.m_20182_());
        // Turning 180 degrees from the current yaw looks away; 8 ticks later it is stalking again.
        scene.player.m_146922_(scene.player.m_146908_() + 180F);
        scene.tick(8);
        assertEquals(LandaLorEntity.STALK, watcher.getHollowState());
    }

    @Test
    void looksAtAFrozenStalkerAddUpUntilItSnapsAndVanishes() {
        Scene scene = new Scene();
        LandaLorEntity watcher = appear(scene, "stalk", 0.5F);
        // Watched for 51 ticks, then looked away for 8, then watched for 50 more: 101 watched
        // ticks bring no growl but 103 do, so the count carried across the break rather than
        // starting over.
        face(scene.player, watcher);
        scene.tick(51);
        scene.player.m_146922_(scene.player.m_146908_() + 180F);
        scene.tick(8);
        assertEquals(LandaLorEntity.STALK, watcher.getHollowState());
        face(scene.player, watcher);
        scene.tick(50);
        assertFalse(scene.sounds().contains(SOUND + "growl"));
        scene.tick(2);
        assertTrue(scene.sounds().contains(SOUND + "growl"));
        scene.tick(20);
        assertTrue(watcher.m_213877_());
    }

    @Test
    void turningRoundOnALoomScaresAndOnAGlimpseMakesItGo() {
        Scene scene = new Scene();
        LandaLorEntity watcher = appear(scene, "loom", 0.1F);
        assertEquals(LandaLorEntity.LOOM, watcher.getHollowState());
        // It looms at this spot behind the player; the looking-down case below must give the same
        // spot.
        assertEquals(new Vec3(0.5, 64, -0.5), watcher.m_20182_());
        scene.tick(20);
        assertTrue(scene.sounds().contains(SOUND + "im_here"));
        // Yaw 180 faces it: within 2 ticks it jumps out with the scare sound and puts both effects
        // on the player, then it goes after 40 ticks.
        scene.player.m_146922_(180F);
        scene.tick(2);
        assertEquals(LandaLorEntity.JUMPSCARE, watcher.getHollowState());
        assertTrue(scene.sounds().contains(SOUND + "scare"));
        assertNotNull(scene.player.getEffect(MobEffects.f_216964_));
        assertNotNull(scene.player.getEffect(MobEffects.f_19597_));
        scene.tick(40);
        assertTrue(watcher.m_213877_());

        Scene down = new Scene();
        down.player.m_146926_(90F);
        // Looking straight down, it still looms behind the player, not where the player stands.
        assertEquals(new Vec3(0.5, 64, -0.5), appear(down, "loom", 0.1F).m_20182_());

        Scene other = new Scene();
        watcher = appear(other, "glimpse", 0.1F);
        assertEquals(LandaLorEntity.GLIMPSE, watcher.getHollowState());
        // Seen for a single tick, a glimpse leaves at once and, unlike a lurk, without a growl.
        face(other.player, watcher);
        other.tick(1);
        assertTrue(watcher.m_213877_());
        assertFalse(other.sounds().contains(SOUND + "growl"));
    }

    /** Summons it with {ForceAct:act, Intensity:intensity} and waits until it appears (or 800 ticks pass). */
    private static LandaLorEntity appear(Scene scene, String act, float intensity) {
        LandaLorEntity watcher = scene.summon(0.5, 4.5, act, intensity);
        // Stops as soon as the state leaves HIDDEN; if the watcher never appears, all 800 ticks
        // run and it comes back still HIDDEN, which the negative cases rely on.
        for (int i = 0; i < 800 && watcher.getHollowState() == LandaLorEntity.HIDDEN; i++) scene.tick(1);
        return watcher;
    }

    /** A lurker at that intensity, then the player stepping within 3 blocks of it: its state after. */
    private static int approach(float intensity) {
        Scene scene = new Scene();
        LandaLorEntity watcher = appear(scene, "lurk", intensity);
        // Makes sure the lurker appeared, so that a HIDDEN result afterwards means it went back,
        // not that it never came.
        assertNotEquals(LandaLorEntity.HIDDEN, watcher.getHollowState());
        // Puts the player 3 blocks along x from it, at ground height, then gives it 30 ticks to
        // react.
        scene.player.f_8906_.m_9774_(watcher.m_20185_() + 3, 64, watcher.m_20189_(), 0F, 0F);
        scene.tick(30);
        return watcher.getHollowState();
    }

    /**
     * Sets the yaw that looks from the player to the watcher: the degrees of atan2(-dx, dz), with
     * dx and dz measured from player to watcher. A watcher straight along -Z gives atan2(0,
     * negative) = 180 and one along +Z gives 0, matching the 180 the tests use to turn round.
     */
    private static void face(ServerPlayer player, LandaLorEntity watcher) {
        player.m_146922_((float) Math.toDegrees(Math.atan2(player.m_20185_() - watcher.m_20185_(),
                watcher.m_20189_() - player.m_20189_())));
    }
}
