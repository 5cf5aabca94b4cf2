package com.landalor.entity.ai;

import com.landalor.WatcherConfig;
import com.landalor.entity.LandaLorEntity;
import com.landalor.registry.ModEntities;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;

/**
 * Watchers that have left a player but will come back.
 * <p>
 * Each departure is a {@link Visit} keyed by the player, carrying its own
 * {@link Hauntings}. It is kept here rather than on the mob, which may have
 * despawned or been unloaded in the meantime. When the visit's countdown runs
 * out, the watcher is spawned at the player again.
 */
public final class Presence {
    private Presence() {}

    /**
     * A concurrent map, because entries are removed and put back while iterating in tick.
     */
    private static final Map<UUID, Visit> VISITS = new ConcurrentHashMap<>();
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** One outstanding visit. */
    public static final class Visit {
        float intensity;
        /**
         * Life ticks carry across visits and the return, so the lifetime ceiling covers the whole
         * haunting, not only the time away.
         */
        int relaxTicks, encounters, lifeTicks;
        /** Ticks until the watcher surfaces again. */
        int returnIn;
        /** A natural appearance outdoors waits for the night to return. */
        boolean natural;
        final Hauntings haunt = new Hauntings(RANDOM);
    }

    public static void depart(ServerPlayer prey, float intensity, int relaxTicks, int encounters,
                              int lifeTicks, int returnIn, boolean natural, int laughIn) {
        Visit visit = new Visit();
        visit.intensity = intensity;
        visit.relaxTicks = relaxTicks;
        visit.encounters = encounters;
        visit.lifeTicks = lifeTicks;
        visit.returnIn = returnIn;
        visit.natural = natural;
        if (laughIn > 0) visit.haunt.scheduleLaugh(laughIn);
        // At most one visit per player; a new departure replaces any earlier one, including its
        // pending laugh and trails.
        VISITS.put(prey.m_20148_(), visit);
    }

    public static void forget(UUID player) {
        VISITS.remove(player);
    }

    public static boolean hasVisits() {
        return !VISITS.isEmpty();
    }

    public static void clear() {
        VISITS.clear();
    }

    /** Run once per server tick. */
    public static void tick(MinecraftServer server) {
        if (VISITS.isEmpty()) return;

        // Minutes to ticks at 20 per second: 10 minutes is 12000 ticks.
        int ceiling = WatcherConfig.LIFETIME_MINUTES.get() * 20 * 60;
        Iterator<Map.Entry<UUID, Visit>> it = VISITS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Visit> entry = it.next();
            Visit visit = entry.getValue();
            // Life keeps counting while the player is offline or dead, so a frozen visit can still
            // run out.
            visit.lifeTicks++;

            // A lifetime of 0 means no limit.
            if (ceiling > 0 && visit.lifeTicks > ceiling) {
                it.remove();
                continue;
            }

            ServerPlayer prey = server.m_6846_().m_11259_(entry.getKey());
            // An offline, dead or spectating player pauses relaxing, hauntings and the return
            // countdown, but not the lifetime.
            if (prey == null || !prey.m_6084_() || prey.m_5833_()) continue; // visit frozen
            ServerLevel level = prey.m_284548_();

            // Calms down slowly while away.
            if (visit.relaxTicks > 0) visit.relaxTicks--;
            // Drops 0.00003 per tick, about 0.036 per minute, so an intensity of 1 takes nearly
            // half an hour to reach zero.
            visit.intensity = Math.max(0f, visit.intensity - 0.00003f);

            Senses.Place place = Senses.placeOf(level, prey);
            visit.haunt.tick(level, prey, place, visit.intensity, visit.relaxTicks > 0);

            if (--visit.returnIn > 0) continue;

            if (!LandaLorEntity.ACTIVE.isEmpty()) {
                // The visit is dropped, not postponed, so only one watcher is ever out.
                it.remove(); // another watcher is already out
            } else if (visit.natural && WatcherConfig.SURFACE_AT_NIGHT.get()
                    && place == Senses.Place.OUTDOORS && level.m_46461_()) {
                // Only natural outdoor visits wait; caves, indoors and event visits come back in
                // daylight.
                visit.returnIn = 600; // waiting for nightfall
            } else {
                LandaLorEntity watcher = ModEntities.PALE_WATCHER.get().m_20615_(level);
                if (watcher == null) {
                    visit.returnIn = 200; // can't materialise here yet; retry
                } else {
                    watcher.m_7678_(prey.m_20185_(), prey.m_20186_(), prey.m_20189_(), RANDOM.m_188501_() * 360f, 0f);
                    watcher.m_6518_(level, level.m_6436_(prey.m_20183_()), MobSpawnType.EVENT, null, null);
                    watcher.returnFrom(visit.intensity, visit.relaxTicks, visit.encounters, visit.lifeTicks, visit.natural);
                    it.remove();
                    // Keep the visit if the watcher could not be added to the level.
                    if (!level.m_7967_(watcher)) VISITS.put(entry.getKey(), visit);
                }
            }
        }
    }
}
