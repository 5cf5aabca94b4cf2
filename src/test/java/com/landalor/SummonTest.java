/*
 * Each test builds a Scene, adds players through join, summons watchers and then reads the
 * watcher's state, the static ACTIVE and EXECUTING sets and the Presence visits. The first test
 * runs with HAUNT_FREQUENCY at 0. It checks a fresh summon, which player it sits on after one
 * tick, and that the spawn egg is refused while that watcher lives, though a reloaded copy is
 * still added. The second test leaves state behind in one Scene and checks that building the next
 * Scene empties it. reset restores the config after every test.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.ai.Presence;
import com.landalor.registry.ModEntities;
import com.landalor.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.common.ForgeSpawnEggItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Only one watcher at a time from a summon or spawn egg; a server start forgets the last world's. */
class SummonTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void summonHidesTakesNearestPlayerAndLetsNoSecondIn() {
        WatcherConfig.HAUNT_FREQUENCY.set(0.0);
        Scene scene = new Scene();
        ServerPlayer alex = join(scene, "Alex", 20.5, 0.5);
        // Exactly 16 blocks from the egg's watcher: out of reach.
        ServerPlayer far = join(scene, "Far", 0.5, 19.5);
        LandaLorEntity watcher = scene.summon(15.5, 0.5, null);
        DamageSource hit = scene.damage(DamageTypes.MOB_ATTACK, scene.player);
        assertEquals(LandaLorEntity.HIDDEN, watcher.getHollowState());
        assertTrue(watcher.m_20145_() && watcher.isSilent() && watcher.m_6673_(hit));
        assertFalse(watcher.m_6087_() || watcher.m_6469_(hit, 5F));
        scene.tick(1);
        // Hidden, it rides on its prey: Alex (5 blocks off), not Steve.
        assertEquals(alex.m_20182_(), watcher.m_20182_());

        ForgeSpawnEggItem egg = (ForgeSpawnEggItem) ModItems.PALE_WATCHER_SPAWN_EGG.get();
        // While the summoned watcher is alive the egg places nothing and returns null, and the
        // refusal text comes back through scene.messages.
        assertNull(egg.useOn(scene.level, new BlockPos(0, 63, 3)));
        assertEquals(List.of("it is already here"), scene.messages(true));
        // Far, 16 blocks from where the egg aims, is sent no packet at all, so the refusal does
        // not reach a player at that distance.
        assertTrue(far.f_8906_.sent().isEmpty());

        // A reload (same UUID) is let in.
        LandaLorEntity reload = ModEntities.PALE_WATCHER.get().m_20615_(scene.level);
        // Loading the saved data gives the copy the watcher's UUID, and adding it must succeed
        // even though the watcher is still in the level.
        reload.load(watcher.saveWithoutId(new CompoundTag()));
        assertTrue(scene.level.m_7967_(reload));
        watcher.m_146870_();
        reload.m_146870_();
        // With both discarded no watcher is left, so the egg now places one and one message
        // follows.
        assertNotNull(egg.useOn(scene.level, new BlockPos(0, 63, 3)));
        assertEquals(1, scene.messages(true).size());
    }

    @Test
    void serverStartClearsActiveExecutingAndVisits() {
        Scene old = new Scene();
        // A visit pending for Steve.
        Presence.depart(old.player, 0F, 0, 0, 0, 6000, false, 0);
        old.server.m_6846_().remove(old.player);
        ServerPlayer alex = join(old, "Alex", 0.5, 0.5);
        old.summon(3.5, 0.5, "execute");
        old.tick(5);
        // Five ticks are enough for the execute act to put Alex in EXECUTING, and the visit made
        // through depart is still pending.
        assertTrue(LandaLorEntity.EXECUTING.contains(alex.m_20148_()) && Presence.hasVisits());
        assertEquals(1, LandaLorEntity.ACTIVE.size());

        // A new Scene starts a new server, which must clear all three even though the old watcher
        // was never removed.
        Scene scene = new Scene();
        assertTrue(LandaLorEntity.ACTIVE.isEmpty() && LandaLorEntity.EXECUTING.isEmpty() && !Presence.hasVisits());
        // The old world's watcher no longer blocks a summon.
        assertNotNull(scene.summon(4.5, 0.5, null));
    }

    private static ServerPlayer join(Scene scene, String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(scene.level, name);
        player.m_7678_(x, 64, z, 0F, 0F);
        scene.server.m_6846_().placeNewPlayer(player);
        return player;
    }
}
