package com.landalor.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * What a player can see, and where they are.
 */
public final class Senses {
    private Senses() {}

    public enum Place { OUTDOORS, INDOORS, CAVE }

    /** Half-angle of the cone around the player's view direction: 22° in total. */
    private static final double HALF_FOV = Math.toRadians(11);
    private static final double SIGHT = 80.0;

    /**
     * Can the player actually see this point? View cone, range, and a line
     * of sight check.
     */
    public static boolean sees(Player player, Vec3 point) {
        return sees(player, point, HALF_FOV);
    }

    /**
     * The same check with a minimum half-angle of {@code halfFov} for the view cone.
     */
    public static boolean sees(Player player, Vec3 point, double halfFov) {
        Vec3 eye = player.m_146892_();
        Vec3 to = point.m_82546_(eye);
        double dist = to.m_82553_();
        // Points past 80 blocks fail before any cone or ray work is done, so the cheap distance
        // test guards the costlier checks.
        if (dist > SIGHT) return false;
        // Up close the cone widens to cover anything within about 1.3 blocks of the view line.
        double halfAngle = Math.max(halfFov, Math.atan2(1.3, dist));
        // Dot product of two unit vectors is the cosine of the angle between them; below
        // cos(halfAngle) the point lies outside the cone. At 2 blocks atan2(1.3, 2) is about 33°,
        // well over the default 11°.
        if (player.m_20252_(1.0F).m_82526_(to.m_82541_()) < Math.cos(halfAngle))
            return false;
        return clear(player, eye, point);
    }

    /**
     * Line of sight alone, ignoring where the player is looking.
     */
    public static boolean inSightLine(Player player, Vec3 point) {
        return clear(player, player.m_146892_(), point);
    }

    /** How directly the player faces a point: 1 straight at it, -1 directly away. */
    public static double facing(Player player, Vec3 point) {
        return player.m_20252_(1.0F).m_82526_(point.m_82546_(player.m_146892_()).m_82541_());
    }

    private static boolean clear(Entity viewer, Vec3 from, Vec3 to) {
        BlockHitResult hit = viewer.m_9236_().m_45547_(new ClipContext(from, to,
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, viewer));
        // A hit counts as clear when it lands within about half a block of the target (0.25 is
        // that distance squared), so the block holding the point itself does not block the view.
        return hit.m_6662_() == HitResult.Type.MISS
                || hit.m_82450_().m_82557_(to) < 0.25;
    }

    /**
     * How much of an entity a player could see, 0 to 1, sampled at head, torso
     * and legs height.
     */
    public static double visibleFraction(Player player, Entity body) {
        Vec3 base = body.m_20182_();
        double[] heights = { 2.7, 1.8, 0.8 };
        int seen = 0;
        for (double h : heights)
            if (sees(player, base.m_82520_(0, h, 0))) seen++;
        // Three samples give only 0, 1/3, 2/3 or 1.
        return seen / (double) heights.length;
    }

    public static Place placeOf(ServerLevel level, Player player) {
        BlockPos pos = player.m_20183_();
        // Checks the block above the feet, i.e. head height, for open sky.
        if (level.m_45527_(pos.m_7494_())) return Place.OUTDOORS;
        // Well below the surface and with little sky light: a cave.
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        // Both conditions are needed: deep under a roof with sky light seeping in still counts as
        // indoors, as does a dark room near the surface.
        if (pos.m_123342_() < surface - 7 && level.m_45517_(LightLayer.SKY, pos) < 4)
            return Place.CAVE;
        return Place.INDOORS;
    }

    /** Block light at a position — torches, lanterns, glowing blocks. */
    public static int blockLight(ServerLevel level, BlockPos pos) {
        return level.m_45517_(LightLayer.BLOCK, pos);
    }

    /** Little block light, and either little sky light or night. */
    public static boolean isDark(ServerLevel level, BlockPos pos) {
        // At night sky light stays high outdoors, so night alone lets a spot with little block
        // light count as dark.
        return level.m_45517_(LightLayer.BLOCK, pos) <= 3
                && (level.m_45517_(LightLayer.SKY, pos) <= 3 || level.m_46462_());
    }
}
