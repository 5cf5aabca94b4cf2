/*
 * Checks the chase act on a Scene: the roar on the first tick, how far the roar and the effect
 * reach other players, claws that take ATTACK_DAMAGE off health, and the three ways the chase
 * gives up. The tests that only time the giving up chase a creative player through the chase
 * helper, so health plays no part in them.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The chase, from the roar to the claws and to giving up. */
class ChaseTest {
    private static final String ROAR = "landalor:entity.pale_watcher.roar";

    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void roarsDarkensNearbyPlayersPursuesAndClaws() {
        WatcherConfig.ATTACK_DAMAGE.set(4.0);
        Scene scene = new Scene();
        // A second player joins so that the roar's reach can be told apart from the darkness
        // radius.
        ServerPlayer alex = new ServerPlayer(scene.level, "Alex");
        alex.m_7678_(0.5, 64, 32.5, 0F, 0F);
        scene.server.m_6846_().placeNewPlayer(alex);
        LandaLorEntity watcher = scene.summon(0.5, 12.5, "chase");
        scene.tick(1);
        assertEquals(LandaLorEntity.CHASE, watcher.getHollowState());
        assertTrue(scene.sounds().contains(ROAR));
        assertNotNull(scene.player.getEffect(MobEffects.f_216964_));
        // Alex, 30 blocks from it, hears the roar but is past the 24 blocks of darkness.
        assertTrue(alex.f_8906_.sent().stream().anyMatch(p -> p instanceof ClientboundSoundPacket s && s.id().equals(ROAR)));
        assertNull(alex.getEffect(MobEffects.f_216964_));

        // The player is moved onto its path and the loop ticks until health first drops, for at
        // most 200 ticks: 20 minus 4 gives 16, and by then it must be within 3.4 blocks.
        scene.player.f_8906_.m_9774_(0.5, 64, -11.5, 0F, 0F);
        for (int i = 0; i < 200 && scene.player.m_21223_() == 20F; i++) scene.tick(1);
        assertEquals(16F, scene.player.m_21223_());
        assertTrue(watcher.m_20270_(scene.player) < 3.4);
    }

    @Test
    void givesUpAfter700TicksPast48BlocksOr140TicksOutOfSight() {
        Scene open = new Scene();
        LandaLorEntity watcher = chase(open);
        // 690 ticks in, it still chases; 15 more, 705 in all, pass the 700-tick limit.
        open.tick(690);
        assertEquals(LandaLorEntity.CHASE, watcher.getHollowState());
        open.tick(15);
        assertTrue(watcher.m_213877_());

        Scene far = new Scene();
        watcher = chase(far);
        far.tick(70);
        // After 70 ticks the player jumps to z 60.5, past 48 blocks; two ticks are enough for it
        // to give up.
        far.player.f_8906_.m_9774_(0.5, 64, 60.5, 0F, 0F);
        assertFalse(watcher.m_213877_());
        far.tick(2);
        assertTrue(watcher.m_213877_());

        // A low roof: its eyes are in the stone, so the player cannot see it even next to it.
        Scene roofed = new Scene();
        // A 17 by 17 stone slab at y 66: 150 ticks in it still chases, and by 250 it has left.
        roofed.fill(new BlockPos(-8, 66, -8), new BlockPos(8, 66, 8), Blocks.STONE);
        watcher = chase(roofed);
        roofed.tick(150);
        assertEquals(LandaLorEntity.CHASE, watcher.getHollowState());
        roofed.tick(100);
        assertTrue(watcher.m_213877_());
    }

    /** A chase of a creative player, whom the claws cannot hurt. */
    private static LandaLorEntity chase(Scene scene) {
        // Creative, so the claws leave health untouched while the timing is measured.
        scene.player.setGameMode(Player.GameType.CREATIVE);
        return scene.summon(0.5, 3.5, "chase");
    }
}
