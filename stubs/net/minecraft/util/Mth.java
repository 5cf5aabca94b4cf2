// Stand-in for net.minecraft.util.Mth: the maths helpers the mod calls.
package net.minecraft.util;

/**
 * atan2 here is the exact Math.atan2; the game's Mth.atan2 approximates from a table.
 */
public final class Mth {
    private Mth() {}

    /** clamp */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** clamp */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** lerp */
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }

    /** approachDegrees: turns current toward target by at most step, the short way round. */
    public static float m_14148_(float current, float target, float step) {
        float diff = wrapDegrees(target - current);
        return current + m_14036_(diff, -step, step);
    }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return d;
    }

    /** clampedMap */
    public static double m_144851_(double v, double fromMin, double fromMax, double toMin, double toMax) {
        return m_14139_(m_14008_((v - fromMin) / (fromMax - fromMin), 0, 1), toMin, toMax);
    }

    /** floor */
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** ceil */
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
}
