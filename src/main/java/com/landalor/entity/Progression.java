/*
 * Turns the overworld clock into a progress value from 0 to 1. After the configured grace days it
 * rises along a smooth curve to 1 at the full-activity day, and activity, patience and maximum
 * intensity are derived from it. With progression turned off, progress is always 1.
 */
package com.landalor.entity;

import com.landalor.WatcherConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;

public final class Progression {
    private Progression() {}

    // Whichever of the overworld's game time and day time is further along.
    public static long clock(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        return Math.max(overworld.m_46467_(), overworld.m_46468_());
    }

    public static double of(ServerLevel level) {
        if (!WatcherConfig.PROGRESSION.get()) return 1.0;
        // Example: with 2 grace days and full activity at day 10, day 6 gives u = 0.5 and a curve
        // value of 0.5; the 0.01 floor keeps a zero or negative span from dividing by zero.
        double days = clock(level) / 24000.0 - WatcherConfig.GRACE_DAYS.get();
        double full = Math.max(0.01, WatcherConfig.FULL_ACTIVITY_DAYS.get() - WatcherConfig.GRACE_DAYS.get());
        double u = Mth.m_14008_(days / full, 0.0, 1.0);
        return u * u * (3.0 - 2.0 * u);
    }

    public static boolean inGrace(ServerLevel level) {
        return WatcherConfig.PROGRESSION.get() && clock(level) / 24000.0 < WatcherConfig.GRACE_DAYS.get();
    }

    public static double activity(ServerLevel level) {
        return Mth.m_14139_(of(level), WatcherConfig.START_ACTIVITY.get(), 1.0);
    }

    public static double patience(ServerLevel level) {
        // The 0.05 floor caps patience at 20.
        return 1.0 / Math.max(0.05, activity(level));
    }

    public static float maxIntensity(ServerLevel level) {
        return (float) Mth.m_14139_(of(level), WatcherConfig.START_MAX_INTENSITY.get(), 1.0);
    }
}
