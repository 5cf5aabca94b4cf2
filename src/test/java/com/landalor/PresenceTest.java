package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.ai.Presence;
import com.landalor.registry.ModEntities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Departure and return: a departing watcher leaves a visit that haunts, comes back, waits, freezes or is dropped. */
class PresenceTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void departsHauntsWhileAwayAndComesBackAfterTheDelayTimesPatience() {
        // Min and max are both 40 seconds, which is 800 ticks before patience is applied.
        reappear(40);
        WatcherConfig.HAUNT_FREQUENCY.set(5.0);
        Scene scene = new Scene();
        // Daylight: only a natural visit outdoors waits for the night.
        scene.level.world().dayTime = 1000;
        depart(scene);
        assertTrue(Presence.hasVisits());
        int heard = scene.sounds().size();
        // A new world is in its grace days, activity 0.2: patience 5 makes 800 ticks 4000.
        scene.tick(3990);
        assertEquals(List.of(), watchers(scene));
        // With frequency 5, haunting shows as a sound or as an action-bar text.
        assertTrue(scene.sounds().size() + scene.messages(true).size() > heard);
        // 3990 ticks is still short of the 4000, and 4010 is past it.
        scene.tick(20);
        LandaLorEntity back = watchers(scene).get(0);
        assertEquals(LandaLorEntity.HIDDEN, back.getHollowState());
        assertFalse(Presence.hasVisits());
        // Its life went on while it was away.
        assertTrue(back.saveWithoutId(new CompoundTag()).m_128451_("Life") > 4000);
    }

    @Test
    void naturalVisitOutdoorsWaitsForTheNight() {
        WatcherConfig.PROGRESSION.set(false);
        WatcherConfig.SPAWN_CHANCE.set(1.0);
        // 5 seconds is a fixed 100-tick delay.
        reappear(5);
        Scene scene = new Scene();
        scene.level.world().biome = Biomes.FOREST;
        scene.tick(1200);
        assertTrue(watchers(scene).get(0).isNaturalSpawn());
        // Whatever it does, it is gone within 1500 ticks.
        until(scene, 3000, false);
        assertTrue(Presence.hasVisits());
        scene.level.world().dayTime = 1000;
        // 300 ticks in daylight is three times the delay, and the visit is still held.
        scene.tick(300);
        assertEquals(List.of(), watchers(scene));
        assertTrue(Presence.hasVisits());
        scene.level.world().dayTime = 14000;
        until(scene, 600, true);
    }

    @Test
    void visitIsFrozenWhileThePlayerIsDeadSpectatingOrOffline() {
        WatcherConfig.PROGRESSION.set(false);
        reappear(5);
        Scene scene = new Scene();
        depart(scene);
        // Each state lasts twice the 100-tick delay.
        scene.player.m_21153_(0F);
        scene.tick(200);
        // Respawn: the same UUID with a fresh tag, so the player comes back at full health at
        // spawn.
        ServerPlayer player = rejoin(scene, scene.player, true);
        player.setGameMode(Player.GameType.SPECTATOR);
        scene.tick(200);
        scene.server.m_6846_().remove(player);
        scene.tick(200);
        assertEquals(List.of(), watchers(scene));
        rejoin(scene, player, false);
        // 110 ticks is the 100-tick delay plus a margin; the 600 frozen ticks counted for nothing.
        scene.tick(110);
        assertEquals(1, watchers(scene).size());
    }

    @Test
    void visitIsDroppedPastTheLifetimeOrWhenAnotherWatcherIsOut() {
        WatcherConfig.PROGRESSION.set(false);
        WatcherConfig.LIFETIME_MINUTES.set(1);
        // 3600 seconds keeps the visit from coming due, so only the lifetime can drop it.
        reappear(3600);
        Scene scene = new Scene();
        depart(scene);
        // It left 77 ticks into its 1200-tick life; the visit carries the count on.
        scene.tick(1100);
        assertTrue(Presence.hasVisits());
        // 77 + 1150 = 1227 is past the lifetime, so the visit is dropped.
        scene.tick(50);
        assertFalse(Presence.hasVisits());

        reappear(5);
        scene = new Scene();
        depart(scene);
        // At 90 ticks the 100-tick visit is not yet due.
        scene.tick(90);
        // Another watcher loaded from the world, not spawned, is out when the visit is due.
        LandaLorEntity other = ModEntities.PALE_WATCHER.get().m_20615_(scene.level);
        other.m_7678_(20.5, 64, 20.5, 0F, 0F);
        scene.level.m_7967_(other);
        // The visit comes due during these ticks, with the other watcher out.
        scene.tick(20);
        assertFalse(Presence.hasVisits());
        assertEquals(List.of(other), watchers(scene));
    }

    /**
     * Equal bounds make the delay exact, with no random range.
     */
    private static void reappear(int seconds) {
        WatcherConfig.REAPPEAR_MIN_SECONDS.set(seconds);
        WatcherConfig.REAPPEAR_MAX_SECONDS.set(seconds);
    }

    /** Summons a watcher forced to glimpse; it vanishes 70 ticks after showing. */
    private static void depart(Scene scene) {
        scene.summon(0.5, 0.5, "glimpse");
        // 200 ticks covers the glimpse and the 70 ticks before it vanishes.
        until(scene, 200, false);
    }

    /** Ticks one at a time, at most bound times, until a watcher is out, or none is. */
    private static void until(Scene scene, int bound, boolean out) {
        // Stops on the first tick the wanted state holds; if the bound runs out first, the assert
        // fails.
        for (int t = 0; t < bound && watchers(scene).isEmpty() == out; t++) scene.tick(1);
        assertEquals(out, !watchers(scene).isEmpty());
    }

    /** The player logs back in from its save, or respawns: a new player with the same UUID, at full health, at spawn. */
    private static ServerPlayer rejoin(Scene scene, ServerPlayer old, boolean respawn) {
        scene.server.m_6846_().remove(old);
        ServerPlayer player = new ServerPlayer(scene.level, "Steve");
        // Logging back in keeps the whole old save, while respawning carries over only the UUID.
        CompoundTag tag = respawn ? new CompoundTag() : old.saveWithoutId(new CompoundTag());
        tag.put("UUID", old.m_20148_());
        player.load(tag);
        if (respawn) player.m_7678_(0.5, 64, 0.5, 0F, 0F);
        scene.server.m_6846_().placeNewPlayer(player);
        return player;
    }

    private static List<LandaLorEntity> watchers(Scene scene) {
        return scene.level.entities().stream().filter(e -> e instanceof LandaLorEntity)
                .map(e -> (LandaLorEntity) e).toList();
    }
}
