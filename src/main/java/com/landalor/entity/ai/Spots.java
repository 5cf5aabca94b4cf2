package com.landalor.entity.ai;

import com.landalor.entity.LandaLorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Where the Watcher may appear: places from which it can stand and peek at a player.
 */
public final class Spots {
    private Spots() {}

    public enum Kind {
        /** Behind a tree trunk, the head showing beside it. */
        TREE,
        /** In front of a wall, the head leaning out past its end. */
        CORNER,
        /** Outside a window, looking in. */
        WINDOW
    }

    /** A vantage it can hold: where it stands, and what it shows you. */
    public record Peek(Kind kind, Vec3 pos, BlockPos anchor, Direction facing,
                       boolean leftSide, Vec3 lookPoint) {
        /** The yaw of {@code facing}. */
        public float yaw() { return facing.m_122435_(); }
    }

    /** How far behind the trunk's centre the Watcher stands. */
    private static final double TRUNK_OFFSET = 0.8;

    /** The direction to the left of {@code facing}. */
    public static Direction leftOf(Direction facing) {
        return facing.m_122428_();
    }

    /** The cardinal direction from one point toward another. */
    private static Direction cardinalToward(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        return Math.abs(dx) > Math.abs(dz) ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
    }

    private static boolean solid(ServerLevel level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        // Requires both a full collision cube and a conducting block, so glass, leaves, slabs and
        // similar partial blocks do not count as solid walls.
        return s.m_60838_(level, pos) && s.m_60796_(level, pos);
    }

    private static boolean passable(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    private static boolean floor(ServerLevel level, BlockPos feet) {
        // Any collision shape below counts as floor, including slabs and fences.
        return !level.m_8055_(feet.m_7495_()).m_60812_(level, feet.m_7495_()).m_83281_();
    }

    private static boolean fits(ServerLevel level, LandaLorEntity e, Vec3 at) {
        // The box is shrunk slightly so that touching neighbouring blocks does not register as a
        // collision.
        AABB box = e.m_6972_(e.m_20089_()).m_20393_(at).m_82406_(0.02);
        return level.m_45756_(e, box);
    }

    // ---- trunks ----

    /**
     * Scan the square around the player for trees within the distance ring, and
     * pick the trunk whose peek spot scores best.
     */
    @Nullable
    public static Peek tree(ServerLevel level, LandaLorEntity e, Player player,
                             double minDist, double maxDist, RandomSource random) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Peek best = null;
        double bestScore = Double.MAX_VALUE;
        double ideal = (minDist + maxDist) / 2.0;
        // The scan covers a square of side 2r+1; the ring test below trims it to the annulus
        // between minDist and maxDist.
        int r = Mth.m_14165_(maxDist);
        int px = Mth.m_14107_(player.m_20185_()), py = Mth.m_14107_(player.m_20186_()), pz = Mth.m_14107_(player.m_20189_());
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Horizontal distance only; height does not count toward the ring.
                double d2 = dx * dx + dz * dz;
                if (d2 < minDist * minDist || d2 > maxDist * maxDist) continue;
                // Scan down for a log, then follow it down to the bottom of the trunk.
                for (int dy = 8; dy >= -8; dy--) {
                    pos.m_122178_(px + dx, py + dy, pz + dz);
                    if (!level.m_8055_(pos).m_204336_(BlockTags.f_13106_)) continue;
                    // Follows logs down at most to 12 below the player, so a trunk can be found
                    // lower than the 8-block upward scan window.
                    while (dy > -12 && level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_13106_)) {
                        pos.m_122173_(Direction.DOWN);
                        dy--;
                    }
                    Peek p = treeSpot(level, e, pos.m_7949_(), player, random);
                    if (p != null) {
                        // Prefer the ideal distance and darker spots, with some randomness.
                        double score = Math.abs(Math.sqrt(d2) - ideal)
                                + Senses.blockLight(level, BlockPos.m_274446_(p.pos())) * 0.5
                                + random.m_188500_() * 3.0;
                        // Lower scores win; the random term of up to 3 lets near-equal trunks vary
                        // between calls.
                        if (score < bestScore) { bestScore = score; best = p; }
                    }
                    // Only the first log found in each column is tried; a column yields at most
                    // one candidate whether or not it produced a spot.
                    break;
                }
            }
        }
        return best;
    }

    @Nullable
    private static Peek treeSpot(ServerLevel level, LandaLorEntity e, BlockPos trunk,
                                  Player player, RandomSource random) {
        // The trunk must be at least three logs tall.
        if (!level.m_8055_(trunk.m_7494_()).m_204336_(BlockTags.f_13106_)
                || !level.m_8055_(trunk.m_6630_(2)).m_204336_(BlockTags.f_13106_)) return null;
        if (!floor(level, trunk)) return null;
        Vec3 centre = Vec3.m_82539_(trunk);
        // Facing is snapped to the dominant horizontal axis toward the player, so the standing
        // spot always lies on a grid axis behind the trunk.
        Direction facing = cardinalToward(centre, player.m_20182_());
        // Stand behind the trunk, on the side away from the player.
        Vec3 stand = centre.m_82520_(-facing.m_122429_() * TRUNK_OFFSET, 0, -facing.m_122431_() * TRUNK_OFFSET);
        if (!fits(level, e, stand) || !floor(level, BlockPos.m_274446_(stand))) return null;
        boolean left = random.m_188499_();
        // Tries the random side first, then the other; null only when neither side is visible from
        // the player.
        for (int i = 0; i < 2; i++) {
            Direction side = left ? leftOf(facing) : leftOf(facing).m_122424_();
            // Where the head shows beside the trunk.
            Vec3 look = centre.m_82520_(facing.m_122429_() * 0.3 + side.m_122429_() * 0.75,
                    2.6,
                    facing.m_122431_() * 0.3 + side.m_122431_() * 0.75);
            // Only a clear line from the player's eyes is needed.
            if (Senses.inSightLine(player, look)) return new Peek(Kind.TREE, stand, trunk, facing, left, look);
            left = !left;
        }
        return null;
    }

    // ---- corners ----

    /**
     * A spot right in front of a wall facing the player, next to where the wall
     * ends, so the head can lean out past the edge while the body stays hidden.
     */
    @Nullable
    public static Peek corner(ServerLevel level, LandaLorEntity e, Player player,
                               double minDist, double maxDist, RandomSource random) {
        Peek best = null;
        double bestScore = Double.MAX_VALUE;
        int r = Mth.m_14165_(maxDist);
        BlockPos centre = player.m_20183_();
        // A fixed 900 random samples, not a full scan; duplicates can occur and a valid spot can
        // be missed.
        for (int attempt = 0; attempt < 900; attempt++) {
            // Vertical offsets range from -4 to 4 around the player's block.
            BlockPos feet = centre.m_7918_(random.m_188503_(2 * r + 1) - r,
                    random.m_188503_(9) - 4, random.m_188503_(2 * r + 1) - r);
            double d = Math.sqrt(feet.m_123331_(centre));
            if (d < minDist || d > maxDist) continue;
            // Three clear blocks are required for the Watcher's height, plus a floor beneath.
            if (!passable(level, feet) || !passable(level, feet.m_7494_()) || !passable(level, feet.m_6630_(2))
                    || !floor(level, feet)) continue;
            Vec3 at = Vec3.m_82539_(feet);
            Direction facing = cardinalToward(at, player.m_20182_());
            // A three-high wall between the spot and the player.
            BlockPos wall = feet.m_121945_(facing);
            if (!solid(level, wall) || !solid(level, wall.m_7494_()) || !solid(level, wall.m_6630_(2))) continue;
            boolean first = random.m_188499_();
            for (int s = 0; s < 2; s++) {
                // Makes the first side random and the second its opposite, so both sides are tried
                // in random order.
                boolean left = s == 0 == first;
                Direction side = left ? leftOf(facing) : leftOf(facing).m_122424_();
                BlockPos edge = wall.m_121945_(side);
                BlockPos beside = feet.m_121945_(side);
                // The column past the wall's end must be open at head and body height, otherwise
                // the head could not lean out.
                if (!passable(level, edge.m_6630_(2)) || !passable(level, edge.m_7494_())
                        || !passable(level, beside.m_6630_(2)) || !passable(level, beside.m_7494_())) continue;
                // Stand close to the wall; the head looks out past its end.
                Vec3 stand = at.m_82520_(facing.m_122429_() * 0.2, 0, facing.m_122431_() * 0.2);
                Vec3 look = at.m_82520_(facing.m_122429_() * 0.6 + side.m_122429_() * 0.8,
                        2.6,
                        facing.m_122431_() * 0.6 + side.m_122431_() * 0.8);
                Vec3 body = stand.m_82520_(0, 1.4, 0);
                // The head must be in the player's line of sight, the body hidden.
                if (!fits(level, e, stand) || !Senses.inSightLine(player, look)) continue;
                // A spot whose body is in plain view is rejected; only the head should show.
                if (Senses.inSightLine(player, body)) continue;
                // Favour the middle of the distance range, and darker places.
                double score = Math.abs(d - (minDist + maxDist) / 2.0)
                        + Senses.blockLight(level, feet) * 0.6
                        + random.m_188500_() * 2.0;
                if (score < bestScore) {
                    bestScore = score;
                    best = new Peek(Kind.CORNER, stand, wall, facing, left, look);
                }
            }
        }
        return best;
    }

    // ---- windows ----

    private static boolean isGlass(BlockState s) {
        // Matches impermeable blocks plus any iron-bars-type block other than iron bars
        // themselves, such as panes.
        return s.m_204336_(BlockTags.f_13049_) || s.m_60734_() instanceof IronBarsBlock && !s.m_60713_(Blocks.f_50183_);
    }

    /**
     * Find glass near the player with open space on both sides and the player on
     * the inside, and a standing spot just below it on the outside.
     */
    @Nullable
    public static Peek window(ServerLevel level, LandaLorEntity e, Player player, RandomSource random) {
        BlockPos centre = player.m_20183_();
        Peek best = null;
        double bestScore = Double.MAX_VALUE;
        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) {
                for (int dy = 0; dy <= 3; dy++) {
                    BlockPos glass = centre.m_7918_(dx, dy, dz);
                    if (!isGlass(level.m_8055_(glass))) continue;
                    for (Direction out : Direction.Plane.HORIZONTAL) {
                        BlockPos outside = glass.m_121945_(out);
                        BlockPos inside = glass.m_121945_(out.m_122424_());
                        // Empty out there, and a room in here — not the front of a wall.
                        if (!passable(level, outside) || !passable(level, inside)) continue;
                        // The player must be on the inside.
                        Vec3 toPlayer = player.m_20182_().m_82546_(Vec3.m_82512_(glass));
                        // The player's offset along the outward direction must be below -0.5, i.e.
                        // clearly on the inside of the glass.
                        if (toPlayer.f_82479_ * out.m_122429_() + toPlayer.f_82481_ * out.m_122431_() > -0.5) continue;
                        // The ground outside, two or one blocks below the glass.
                        for (int drop = 2; drop >= 1; drop--) {
                            BlockPos feet = outside.m_6625_(drop);
                            if (!floor(level, feet) || !passable(level, feet) || !passable(level, feet.m_7494_())) continue;
                            Vec3 stand = Vec3.m_82539_(feet);
                            if (!fits(level, e, stand)) continue;
                            Vec3 face = Vec3.m_82512_(glass).m_82520_(out.m_122429_() * 0.7, 0, out.m_122431_() * 0.7);
                            // The ray is tested to the glass centre; the clear() tolerance keeps
                            // the glass block itself from counting as a blocker.
                            if (!Senses.inSightLine(player, Vec3.m_82512_(glass))) continue;
                            double score = Math.sqrt(glass.m_123331_(centre)) + random.m_188500_() * 3.0;
                            if (score < bestScore) {
                                bestScore = score;
                                // The Peek faces back inward; leftSide is always true for windows.
                                best = new Peek(Kind.WINDOW, stand, glass, out.m_122424_(), true, face);
                            }
                            // Once a valid drop is found, the higher drop is not also scored.
                            break;
                        }
                    }
                }
            }
        }
        return best;
    }

    /** Settle a column onto the first floor beneath {@code x,z}, from six above {@code y} to six below. */
    @Nullable
    public static Vec3 ground(ServerLevel level, LandaLorEntity e, double x, double y, double z) {
        // Scans top-down, so the first floor found is the highest within ±6.
        for (int dy = 6; dy >= -6; dy--) {
            BlockPos p = BlockPos.m_274561_(x, y + dy, z);
            if (!floor(level, p) || !passable(level, p)) continue;
            Vec3 stand = Vec3.m_82539_(p);
            // Returns null instead of searching lower when the first floor found has no room for
            // the body.
            return fits(level, e, stand) ? stand : null;
        }
        return null;
    }

    /**
     * A standing spot at {@code distance}, roughly behind the player and out of
     * their view, and optionally in their line of sight.
     */
    @Nullable
    public static Vec3 unseen(ServerLevel level, LandaLorEntity e, Player player,
                               double distance, RandomSource random, boolean needsSightLine) {
        Vec3 view = player.m_20252_(1.0F);
        for (int attempt = 0; attempt < 32; attempt++) {
            // Centres the angle on the direction opposite the view and spreads it ±117°, so
            // candidates fall mostly behind the player.
            double angle = Math.atan2(-view.f_82481_, -view.f_82479_)
                    + (random.m_188500_() - 0.5) * Math.PI * 1.3;
            Vec3 stand = ground(level, e, player.m_20185_() + Math.cos(angle) * distance,
                    player.m_20186_(), player.m_20189_() + Math.sin(angle) * distance);
            if (stand == null) continue;
            // Outside a wide cone around their view.
            Vec3 head = stand.m_82520_(0, 2.7, 0);
            // A 40° minimum half-angle widens the view cone, so the spot must be clearly out of
            // view, not just at its edge.
            if (!Senses.sees(player, head, Math.toRadians(40))
                    && (!needsSightLine || Senses.inSightLine(player, head))) return stand;
        }
        return null;
    }

    /**
     * A dark spot near the player, in their line of sight but not in front of them.
     */
    @Nullable
    public static Vec3 dark(ServerLevel level, LandaLorEntity e, Player player,
                             double min, double max, RandomSource random) {
        for (int attempt = 0; attempt < 60; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double d = min + random.m_188500_() * (max - min);
            Vec3 stand = ground(level, e, player.m_20185_() + Math.cos(angle) * d, player.m_20186_(),
                    player.m_20189_() + Math.sin(angle) * d);
            if (stand == null) continue;
            BlockPos headPos = BlockPos.m_274446_(stand.m_82520_(0, 2.6, 0));
            if (!Senses.isDark(level, headPos)
                    || !Senses.isDark(level, BlockPos.m_274446_(stand))) continue;
            Vec3 head = stand.m_82520_(0, 2.7, 0);
            // In the player's line of sight, but not where they are looking.
            if (!Senses.inSightLine(player, head)) continue;
            // A facing value above 0.5 means within about 60° of the view direction.
            if (Senses.facing(player, head) > 0.5) continue;
            return stand;
        }
        return null;
    }

    /**
     * A spot straight behind the player at {@code distance}, on roughly their level.
     */
    @Nullable
    public static Vec3 behind(ServerLevel level, LandaLorEntity e, Player player, double distance) {
        // Only the yaw counts, so looking up or down, even straight up or down, does not shorten
        // the horizontal distance.
        Vec3 view = WatcherBrain.facingVec(player.m_146908_());
        Vec3 at = player.m_20182_().m_82546_(view.m_82490_(distance));
        Vec3 stand = ground(level, e, at.f_82479_, player.m_20186_(), at.f_82481_);
        // Reject spots on another level or too far away, e.g. past a cliff edge.
        if (stand == null || Math.abs(stand.f_82480_ - player.m_20186_()) > 1.1
                || stand.m_82554_(player.m_20182_()) > distance + 0.8) return null;
        return stand;
    }
}
