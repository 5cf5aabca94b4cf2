/*
 * Decides when the watcher may appear on its own. canSpawn rejects the natural and
 * chunk-generation spawn reasons, so natural appearances come only from tick. tick runs every
 * CHECK_INTERVAL server ticks in the overworld and must pass config, difficulty, a game rule, the
 * grace period, the single-watcher checks, a cooldown and a chance roll before it spawns next to a
 * random eligible player. validPlace filters those players by the cave and night-surface rules.
 * recordNaturalSpawn writes the clock into the saved data that the cooldown check reads.
 */
package com.landalor.entity;

import com.landalor.WatcherConfig;
import com.landalor.entity.ai.Presence;
import com.landalor.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Natural spawning for the watcher. It is rare, gated by progression and by a
 * per-world cooldown, and only one watcher is ever around at a time.
 */
public final class WatcherSpawnRules {
    private static final int CHECK_INTERVAL = 1200;

    private WatcherSpawnRules() {}

    public static boolean canSpawn(EntityType<? extends Monster> type, ServerLevelAccessor level, MobSpawnType reason,
            BlockPos pos, RandomSource random) {
        // Other reasons, such as spawners or eggs, fall through to the standard monster spawn
        // check.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION) return false;
        return Monster.m_219013_(type, level, reason, pos, random);
    }

    /** Whether a block position is somewhere the watcher can naturally be placed. */
    public static boolean validPlace(ServerLevel level, BlockPos pos) {
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        // A cave needs no sky view and a position more than 8 blocks under the column's surface:
        // with surface 70, y 61 counts but y 62 does not.
        boolean cave = !level.m_45527_(pos) && pos.m_123342_() < surface - 8;
        if (cave) {
            return WatcherConfig.IN_CAVES.get();
        }
        // The surface is allowed only when the config permits it and it is night.
        if (!WatcherConfig.SURFACE_AT_NIGHT.get() || !level.m_46462_()) return false;
        if (WatcherConfig.SURFACE_FOREST_ONLY.get()) {
            Holder<Biome> biome = level.m_204166_(pos);
            // With the forest-only option set, the biome must carry one of the two tags.
            return biome.m_203656_(BiomeTags.f_207611_) || biome.m_203656_(BiomeTags.f_207609_);
        }
        return true;
    }

    /** Rolls for a natural spawn once a minute. */
    public static void tick(MinecraftServer server) {
        // At 20 ticks per second, 1200 ticks is once a minute.
        if (server.m_129921_() % CHECK_INTERVAL != 0) return;
        if (!WatcherConfig.NATURAL_SPAWNING.get()) return;

        ServerLevel level = server.m_129783_();
        if (level.m_46791_() == Difficulty.PEACEFUL) return;
        if (!level.m_46469_().m_46207_(GameRules.f_46134_)) return;
        if (Progression.inGrace(level)) return;

        // One at a time, ever.
        if (LandaLorEntity.ACTIVE.size() > 0) return; // server-wide
        if (Presence.hasVisits()) return;              // something is already haunting a player

        // Long cooldown between natural appearances, counted in in-game days.
        double days = WatcherConfig.COOLDOWN_DAYS.get() * Progression.patience(level);
        long cooldown = (long) (days * 24000);
        // The initial Long.MIN_VALUE / 2 makes the first difference huge, and halving it keeps the
        // subtraction from overflowing for non-negative clocks. For example, 3 days × patience 0.5
        // gives 36000 ticks.
        if (Progression.clock(level) - data(level).lastNaturalSpawn < cooldown) return;

        List<ServerPlayer> players = level.m_6907_().stream()
                .filter(p -> p.m_6084_() && !p.m_5833_() && validPlace(level, p.m_20183_()))
                .toList();
        if (players.isEmpty()) return;

        // The roll is in [0, 1), so a chance of 0.1 × activity 2 spawns 20% of the time, and any
        // product of 1 or more always passes.
        if (level.f_46441_.m_188500_() > WatcherConfig.SPAWN_CHANCE.get() * Progression.activity(level)) return;

        ServerPlayer target = players.get(level.f_46441_.m_188503_(players.size()));
        LandaLorEntity watcher = ModEntities.PALE_WATCHER.get().m_20615_(level);
        // Creation can yield null, and the attempt is then dropped until a later interval.
        if (watcher == null) return;
        watcher.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(),
                level.f_46441_.m_188501_() * 360f, 0f);
        watcher.m_6518_(level, level.m_6436_(target.m_20183_()), MobSpawnType.NATURAL, null, null);
        level.m_7967_(watcher);
    }

    public static void recordNaturalSpawn(ServerLevel level) {
        Data data = data(level);
        data.lastNaturalSpawn = Progression.clock(level);
        // Marking the data dirty gets the new timestamp saved with the world.
        data.m_77762_();
    }

    private static Data data(ServerLevel level) {
        // The level is resolved back to the overworld, so every dimension shares one cooldown,
        // created fresh when none is saved.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(Data::load, Data::new, "landalor_spawns");
    }

    /** Overworld-only persistence for the spawn cooldown. */
    private static final class Data extends SavedData {
        private long lastNaturalSpawn = Long.MIN_VALUE / 2; // start far enough back to allow a natural spawn

        private static Data load(CompoundTag tag) {
            Data data = new Data();
            // When the key is absent the far-past default stays, so a spawn is allowed at once.
            if (tag.m_128441_("LastNaturalSpawn")) data.lastNaturalSpawn = tag.m_128454_("LastNaturalSpawn");
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128356_("LastNaturalSpawn", lastNaturalSpawn);
            return tag;
        }
    }
}
