package com.landalor;

import com.landalor.client.ClientHooks;
import com.landalor.entity.LandaLorEntity;
import com.landalor.registry.ModEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

/**
 * A test world: the mod loaded once, as the stand-in's Forge loading does, then a fresh server on a
 * world (new, or a saved one), a grass floor at y 63 and one player standing on it at night.
 */
public final class Scene {
    public final Map<String, CompoundTag> save;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    private Minecraft client;

    static {
        // Runs once per test run, before any server is built.
        ModLoader.load();
    }

    public Scene() {
        this(new HashMap<>());
    }

    public Scene(Map<String, CompoundTag> save) {
        this.save = save;
        this.server = new MinecraftServer(save);
        this.level = server.m_129783_();
        // Only a new world starts at night, 14000; a loaded save keeps its own day time.
        if (save.isEmpty()) level.world().dayTime = 14000;
        // The 49 × 49 floor is laid on every start, on loaded saves too.
        fill(new BlockPos(-24, 63, -24), new BlockPos(24, 63, 24), Blocks.GRASS_BLOCK);
        this.player = new ServerPlayer(level, "Steve");
        // The player is positioned before joining.
        player.m_7678_(0.5, 64, 0.5, 0F, 0F);
        server.m_6846_().placeNewPlayer(player);
    }

    /** Puts every config value back to its default. */
    public static void resetConfig() {
        for (ForgeConfigSpec spec : List.of(WatcherConfig.COMMON_SPEC, WatcherConfig.CLIENT_SPEC)) {
            // Both specs, so client settings do not carry over between tests either.
            for (ForgeConfigSpec.ConfigValue<?> value : spec.getValues()) reset(value);
        }
    }

    /**
     * The type parameter captures T; on a ConfigValue<?> the call to set would not compile.
     */
    private static <T> void reset(ForgeConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    /** The integrated client, joined as the player; ticks then also run a client tick and a frame. */
    public Minecraft client() {
        // Created lazily; once it exists, tick runs through it.
        if (client == null) client = new Minecraft(server, player);
        return client;
    }

    /** The client, past any kill-cam left by an earlier test, in first person with no flash or FOV punch. */
    public Minecraft firstPersonClient() {
        client();
        // One tick clears any kill-cam before the view is set.
        tick(1);
        client.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        client.f_91066_.f_92062_ = false;
        ClientHooks.flashTicks = 0;
        ClientHooks.fovPunch = 0F;
        return client;
    }

    public void fill(BlockPos from, BlockPos to, Block block) {
        // The box is inclusive of both corners.
        for (BlockPos pos : BlockPos.m_121940_(from, to)) level.setBlock(pos, block.m_49966_());
    }

    /** Summons a watcher as /summon does, with {ForceAct:act} when act is not null. */
    public LandaLorEntity summon(double x, double z, String act) {
        return summon(x, z, act, null);
    }

    /** The same, with {Intensity:intensity} when intensity is not null. */
    public LandaLorEntity summon(double x, double z, String act, Float intensity) {
        CompoundTag tag = new CompoundTag();
        if (act != null) tag.putString("ForceAct", act);
        if (intensity != null) tag.m_128350_("Intensity", intensity);
        // COMMAND passes the spawn rules, which refuse natural spawns.
        return ModEntities.PALE_WATCHER.get().spawn(level, tag, BlockPos.m_274561_(x, 64, z), MobSpawnType.COMMAND);
    }

    /** Damage of that type, caused by the given entity (or none). */
    public DamageSource damage(ResourceKey<DamageType> type, Entity by) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), by);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // With a client, its tick also advances the server, so tickServer is not called as
            // well.
            if (client != null) client.runTick(1.0F);
            else server.tickServer();
        }
    }

    /** The ids of the sounds the player was sent, oldest first. */
    public List<String> sounds() {
        // Only packets sent to this player's connection are counted.
        return player.f_8906_.sent().stream().filter(p -> p instanceof ClientboundSoundPacket)
                .map(p -> ((ClientboundSoundPacket) p).id()).toList();
    }

    /** The texts the player was sent, on the action bar (true) or in chat (false). */
    public List<String> messages(boolean actionBar) {
        return player.f_8906_.sent().stream()
                .filter(p -> p instanceof ClientboundSystemChatPacket c && c.overlay() == actionBar)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString()).toList();
    }
}
