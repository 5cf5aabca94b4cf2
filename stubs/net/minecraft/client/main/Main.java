// Stand-in for net.minecraft.client.main.Main: the start — loads the mods, opens a small world at night with one
// player, summons an entity a few blocks away and runs it, printing what the player is sent and what the client does.
package net.minecraft.client.main;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private Main() {}

    /** Arguments: ticks to run (default 200), then optionally the act to force. */
    public static void main(String[] args) {
        // Unlike the game's Main, which reads named launch options, the first argument here is a
        // tick count parsed as an integer, so a non-numeric value throws NumberFormatException.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
        String act = args.length > 1 ? args[1] : null;
        ModLoader.load();
        System.out.println("mods: " + ModLoader.modIds() + ", configs: "
                + ModLoader.configs().stream().map(c -> c.getFileName()).toList());
        System.out.println("sounds: " + ForgeRegistries.SOUND_EVENTS.getKeys().size() + ", entity types: "
                + ForgeRegistries.ENTITY_TYPES.getKeys() + ", items: " + ForgeRegistries.ITEMS.getKeys());

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        level.world().dayTime = 14000;
        level.world().biome = Biomes.FOREST;
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.m_49966_());
        // For the acts at the default intensity: a trunk 22.6 blocks out (tree); three stone walls 18 out, each parted
        // in the middle (corner); a glass block in a planks wall 7 out, behind the player (window).
        for (int y = 64; y < 67; y++) {
            level.setBlock(new BlockPos(-16, y, 16), Blocks.OAK_LOG.m_49966_());
            for (int i : new int[] {-3, -2, -1, 1, 2, 3}) {
                level.setBlock(new BlockPos(i, y, -18), Blocks.STONE.m_49966_());
                level.setBlock(new BlockPos(18, y, i), Blocks.STONE.m_49966_());
                level.setBlock(new BlockPos(-18, y, i), Blocks.STONE.m_49966_());
            }
            for (int x = -6; x <= -4; x++) level.setBlock(new BlockPos(x, y, -5), Blocks.OAK_PLANKS.m_49966_());
        }
        level.setBlock(new BlockPos(-5, 65, -5), Blocks.GLASS.m_49966_());
        ServerPlayer player = new ServerPlayer(level, "Player");
        player.m_7678_(0.5, 64, 0.5, 0F, 0F);
        server.m_6846_().placeNewPlayer(player);
        Minecraft client = new Minecraft(server, player);

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ForgeRegistries.ENTITY_TYPES.getKeys().iterator().next());
        CompoundTag tag = new CompoundTag();
        if (act != null) tag.putString("ForceAct", act);
        Entity summoned = type.spawn(level, tag, new BlockPos(0, 64, 5), MobSpawnType.COMMAND);
        System.out.println("summoned " + ForgeRegistries.ENTITY_TYPES.getKey(type) + (act == null ? "" : " with {ForceAct:\"" + act + "\"}")
                + (summoned == null ? ": refused" : " #" + summoned.m_19879_()));

        List<Packet<?>> sent = player.f_8906_.sent();
        int seen = 0;
        String lastEntity = "", lastClient = "";
        for (int tick = 1; tick <= ticks; tick++) {
            // Each tick draws exactly one frame at partial tick 1.0. The game draws any number of
            // frames per tick, at partial ticks between 0 and 1.
            client.runTick(1.0F);
            for (; seen < sent.size(); seen++) {
                if (!(sent.get(seen) instanceof ClientboundLevelParticlesPacket)) System.out.println(tick + " sent " + describe(sent.get(seen)));
            }
            for (Entity e : level.entities()) {
                if (e instanceof Player || !(e instanceof LivingEntity)) continue;
                String now = e.m_20183_() + (e.m_20145_() ? " invisible" : "") + " data " + e.getEntityData();
                if (!now.equals(lastEntity)) System.out.println(tick + " entity #" + e.m_19879_() + " at " + now);
                lastEntity = now;
            }
            String clientNow = "camera " + client.f_91066_.m_92176_() + (client.f_91066_.f_92062_ ? " hud hidden" : "")
                    + (client.gui == null || client.gui.fills.isEmpty() ? "" : " flash #" + Integer.toHexString(client.gui.fills.get(0)[4]));
            if (!Objects.equals(clientNow, lastClient)) {
                System.out.println(tick + " client " + clientNow + String.format(" at %s fov %.1f", client.camera.getPosition(), client.fov));
            }
            lastClient = clientNow;
        }
        System.out.printf("player health %.1f%s%s%n", player.m_21223_(), effect(player, MobEffects.f_216964_),
                effect(player, MobEffects.f_19597_));
        System.out.println("client played " + client.getSoundManager().played().size() + " sounds");
    }

    private static String effect(LivingEntity entity, MobEffect effect) {
        return entity.getEffect(effect) == null ? "" : ", " + effect.name() + " " + entity.getEffect(effect).getDuration();
    }

    private static String describe(Packet<?> packet) {
        if (packet instanceof ClientboundSoundPacket p) return String.format("sound %s at (%.1f, %.1f, %.1f) volume %.2f", p.id(), p.x(), p.y(), p.z(), p.volume());
        if (packet instanceof ClientboundSystemChatPacket p) return (p.overlay() ? "action bar \"" : "chat \"") + p.content().getString() + "\"";
        return packet.toString();
    }
}
