// Stand-in for net.minecraft.world.level.Level: a sparse block world with light, time, biome, rules and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
    public static final int MIN_Y = -64;

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** The world's state, shared by the server level and its client mirror. */
    protected final World world;
    private final boolean clientSide;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();

    /** Blocks, light sources, time, biome, difficulty and rules of one world. */
    public static final class World {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Set<BlockPos> lights = new HashSet<>();
        int maxY = MIN_Y;
        public long gameTime, dayTime;
        public Biome biome = Biomes.PLAINS;
        public Difficulty difficulty = Difficulty.NORMAL;
        public final GameRules rules = new GameRules();
    }

    protected Level(World world, boolean clientSide) {
        this.world = world;
        this.clientSide = clientSide;
    }

    public World world() { return world; }

    /** isClientSide */
    public boolean m_5776_() { return clientSide; }

    /** players */
    public abstract List<? extends Player> m_6907_();

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return world.blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        BlockPos at = pos.m_7949_();
        if (state.isAir()) world.blocks.remove(at);
        else world.blocks.put(at, state);
        if (state.m_60734_().getLightEmission() > 0) world.lights.add(at);
        else world.lights.remove(at);
        world.maxY = Math.max(world.maxY, at.m_123342_());
    }

    /** destroyBlock: air in its place, and the block dropped as an item. */
    public boolean m_46961_(BlockPos pos, boolean dropItems) {
        BlockState state = m_8055_(pos);
        if (state.isAir()) return false;
        if (dropItems) {
            // Drops the block's own item, not Minecraft's loot table drops.
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    state.m_60734_().asItem()));
        }
        setBlock(pos, Blocks.AIR.m_49966_());
        return true;
    }

    /** getHeight: one above the highest block with a collision shape that is not leaves. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The type is ignored here; Minecraft's WORLD_SURFACE, for one, counts leaves.
        for (int y = world.maxY; y >= MIN_Y; y--) {
            BlockState state = m_8055_(new BlockPos(x, y, z));
            if (state.m_60734_().hasShape(state) && !state.m_60713_(Blocks.OAK_LEAVES)) return y + 1;
        }
        return MIN_Y;
    }

    /** canSeeSky: full sky light at pos. */
    public boolean m_45527_(BlockPos pos) { return m_45517_(LightLayer.SKY, pos) == 15; }

    /**
     * getBrightness: sky light is 15 less one for each leaves block at or above pos, 0 in or under an opaque block;
     * block light falls off by one a block from each source.
     */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Column only; Minecraft's sky light also spreads sideways.
        if (layer == LightLayer.SKY) {
            int light = 15;
            for (int y = pos.m_123342_(); y <= world.maxY; y++) {
                BlockState state = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
                if (state.m_60734_().isOpaque()) return 0;
                if (state.m_60713_(Blocks.OAK_LEAVES)) light--;
            }
            return Math.max(light, 0);
        }
        int light = 0;
        for (BlockPos source : world.lights) {
            int d = Math.abs(source.m_123341_() - pos.m_123341_()) + Math.abs(source.m_123342_() - pos.m_123342_())
                    + Math.abs(source.m_123343_() - pos.m_123343_());
            // Walls don't block it, unlike Minecraft's spreading light.
            light = Math.max(light, m_8055_(source).m_60734_().getLightEmission() - d);
        }
        return light;
    }

    /** clip: walks the cells along the segment; the first one whose block blocks sight is hit where the ray enters it. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from(), to = context.to();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int endX = Mth.m_14107_(to.f_82479_), endY = Mth.m_14107_(to.f_82480_), endZ = Mth.m_14107_(to.f_82481_);
        double tx = boundary(from.f_82479_, x, dx), ty = boundary(from.f_82480_, y, dy), tz = boundary(from.f_82481_, z, dz);
        double t = 0;
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            // Whole cells block; Minecraft uses each block's visual shape.
            if (state.m_60734_().hasShape(state) && !state.m_60734_().isSeeThrough()) {
                return new BlockHitResult(from.m_82520_(dx * t, dy * t, dz * t), false);
            }
            if (x == endX && y == endY && z == endZ) break;
            if (tx <= ty && tx <= tz) { t = tx; x += dx > 0 ? 1 : -1; tx += Math.abs(1 / dx); }
            else if (ty <= tz) { t = ty; y += dy > 0 ? 1 : -1; ty += Math.abs(1 / dy); }
            else { t = tz; z += dz > 0 ? 1 : -1; tz += Math.abs(1 / dz); }
            if (t > 1) break;
        }
        return new BlockHitResult(to, true);
    }

    /** The fraction of the segment at which it first crosses a cell boundary on one axis. */
    private static double boundary(double start, int cell, double delta) {
        if (delta == 0) return Double.POSITIVE_INFINITY;
        return (delta > 0 ? cell + 1 - start : start - cell) / Math.abs(delta);
    }

    /** noCollision: no cell with a collision shape overlaps the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (int x = Mth.m_14107_(box.minX); x < Mth.m_14165_(box.maxX); x++)
            for (int y = Mth.m_14107_(box.minY); y < Mth.m_14165_(box.maxY); y++)
                for (int z = Mth.m_14107_(box.minZ); z < Mth.m_14165_(box.maxZ); z++) {
                    BlockState state = m_8055_(new BlockPos(x, y, z));
                    // Whole cells; Minecraft tests real shapes, solid entities and the world
                    // border.
                    if (state.m_60734_().hasShape(state)) return false;
                }
        return true;
    }

    // ---- time, biome, difficulty, rules ----

    /** getGameTime */
    public long m_46467_() { return world.gameTime; }

    /** getDayTime */
    public long m_46468_() { return world.dayTime; }

    /** isNight: day time in [13000, 23000) of each day. */
    public boolean m_46462_() {
        // Time only; Minecraft's night follows sky darkness, which rain and thunder raise.
        long t = world.dayTime % 24000L;
        return t >= 13000L && t < 23000L;
    }

    /** isDay */
    public boolean m_46461_() { return !m_46462_(); }

    /** getGameRules */
    public GameRules m_46469_() { return world.rules; }

    /** getDifficulty */
    public Difficulty m_46791_() { return world.difficulty; }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(world.difficulty, world.dayTime); }

    /** getBiome */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder.Reference<>(null, world.biome, world.biome.tags());
    }

    /** registryAccess */
    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }

    // ---- entities ----

    /** addFreshEntity: refused when a listener cancels EntityJoinLevelEvent. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        // The same id replaces the old entity; Minecraft refuses a duplicate UUID.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** Called by Entity.setRemoved. */
    public void removeEntity(Entity entity) {
        if (!entities.remove(entity.m_19879_(), entity)) return;
        entity.onRemovedFromWorld();
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public List<Entity> entities() { return new ArrayList<>(entities.values()); }

    /** getEntity */
    @Nullable
    public Entity m_6815_(int id) { return entities.get(id); }

    /** getEntitiesOfClass: those whose box meets the given one. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            // Keeps spectators, which Minecraft's two-argument form leaves out.
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box)) found.add(type.cast(e));
        }
        return found;
    }

    // ---- sounds and events ----

    /** playSound */
    public abstract void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch);

    /** playLocalSound: only a client level plays it. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
    }

    /** broadcastEntityEvent: only a server level sends it. */
    public void m_7605_(Entity entity, byte id) {
    }
}
