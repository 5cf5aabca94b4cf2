/*
 * Walks the execute act tick by tick. The player is held and shielded from mob attacks, lifted,
 * bitten on the 53rd tick and killed on the 85th, after which the watcher leaves with no Presence
 * visit and EXECUTING empty. The other tests check that the shield ends when the entity is
 * unloaded, that turning LEAVE_AFTER_KILL off leaves a visit behind, that creative players are
 * chased instead, and that a claw which would leave one health turns into an execution unless
 * ALLOW_DECAPITATION is off.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.ai.Presence;

import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The execution, from the grab to the kill and the watcher's leaving. */
class ExecutionTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void holdsLiftsBitesAndDecapitatesThenLeavesForGood() {
        Scene scene = new Scene();
        ServerPlayer steve = scene.player;
        LandaLorEntity watcher = scene.summon(0.5, 8.5, "execute");
        scene.tick(1);
        assertEquals(LandaLorEntity.EXECUTE, watcher.getHollowState());
        // A mob's attack on the held player is cancelled.
        assertFalse(steve.m_6469_(scene.damage(DamageTypes.MOB_ATTACK, null), 5F));
        // Health stays at the full 20 because the 5 damage above never landed.
        assertEquals(20F, steve.m_21223_());

        scene.tick(51);
        // 52 ticks in, the player has been lifted to y 64.875 and is not yet bitten.
        assertEquals(64.875, steve.m_20186_(), 1e-6);
        assertFalse(watcher.isExecBitten());
        // The 53rd tick is the bite: the gore sound plays in the scene and a particles packet goes
        // to the victim.
        scene.tick(1);
        assertTrue(watcher.isExecBitten());
        assertTrue(scene.sounds().contains("landalor:entity.pale_watcher.gore"));
        assertTrue(steve.f_8906_.sent().stream().anyMatch(p -> p instanceof ClientboundLevelParticlesPacket));
        // 84 ticks in, the victim still passes the check; the 85th tick kills with the
        // decapitation death message.
        scene.tick(31);
        assertTrue(steve.m_6084_());
        scene.tick(1);
        assertFalse(steve.m_6084_());
        assertEquals("Steve was decapitated by The Pale Watcher", scene.messages(false).get(0));

        scene.tick(30);
        assertTrue(watcher.m_213877_());
        // After a kill with LEAVE_AFTER_KILL on, no visit is left and no execution is still
        // tracked.
        assertFalse(Presence.hasVisits());
        assertTrue(LandaLorEntity.EXECUTING.isEmpty());
    }

    @Test
    void aWatcherUnloadedMidExecutionNoLongerShieldsThePlayer() {
        Scene scene = new Scene();
        LandaLorEntity watcher = scene.summon(0.5, 8.5, "execute");
        scene.tick(1);
        assertEquals(LandaLorEntity.EXECUTE, watcher.getHollowState());
        // A chunk unload removes the entity without calling remove.
        watcher.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // Once the entity is marked removed, the shield is gone: the 5 damage lands and health
        // goes from 20 to 15.
        assertTrue(scene.player.m_6469_(scene.damage(DamageTypes.MOB_ATTACK, null), 5F));
        assertEquals(15F, scene.player.m_21223_());
    }

    @Test
    void withoutLeaveAfterKillItDepartsLeavingAVisit() {
        // With this off, it still departs within 120 ticks, but a visit stays recorded.
        WatcherConfig.LEAVE_AFTER_KILL.set(false);
        Scene scene = new Scene();
        LandaLorEntity watcher = scene.summon(0.5, 8.5, "execute");
        scene.tick(120);
        assertTrue(watcher.m_213877_());
        assertTrue(Presence.hasVisits());
    }

    @Test
    void creativePlayersAreChasedInstead() {
        Scene scene = new Scene();
        scene.player.setGameMode(Player.GameType.CREATIVE);
        LandaLorEntity watcher = scene.summon(0.5, 8.5, "execute");
        scene.tick(1);
        assertEquals(LandaLorEntity.CHASE, watcher.getHollowState());
        assertTrue(LandaLorEntity.EXECUTING.isEmpty());
    }

    @Test
    void aClawThatWouldLeaveOneHealthExecutesUnlessDecapitationIsOff() {
        // A claw of 19 would leave 20 minus 19 = 1 health; instead it switches to EXECUTE and
        // health stays at 20.
        WatcherConfig.ATTACK_DAMAGE.set(19.0);
        Scene scene = new Scene();
        LandaLorEntity watcher = scene.summon(0.5, 8.5, "chase");
        for (int i = 0; i < 200 && watcher.getHollowState() != LandaLorEntity.EXECUTE; i++) scene.tick(1);
        assertEquals(LandaLorEntity.EXECUTE, watcher.getHollowState());
        assertEquals(20F, scene.player.m_21223_());

        WatcherConfig.ALLOW_DECAPITATION.set(false);
        scene = new Scene();
        watcher = scene.summon(0.5, 8.5, "chase");
        // With decapitation off, the same claw lands, leaving 1 health, and the chase goes on.
        for (int i = 0; i < 200 && scene.player.m_21223_() == 20F; i++) scene.tick(1);
        assertEquals(1F, scene.player.m_21223_());
        assertEquals(LandaLorEntity.CHASE, watcher.getHollowState());
    }
}
