/*
 * Runs a hidden watcher for thousands of ticks, with PROGRESSION off and HAUNT_FREQUENCY at 5, and
 * checks which hauntings the player hears in a house, outdoors and in a cave. The until helper
 * ticks in batches of 20 until a condition holds or a bound passes, and the assertions after it
 * then report what was missed. house and cave build the places, while torches and open read back
 * block state so that snuffing and door opening can be checked. The last test turns six switches
 * off and checks that their hauntings are absent while knocks and skitters remain.
 */
package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.entity.LandaLorEntity;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The hauntings a hidden watcher's prey hears, by place, and the switches that turn them off. */
class HauntingsTest {
    private static final String W = "landalor:entity.pale_watcher.";
    /**
     * In the house's +Z wall, the one ahead of the player.
     */
    private static final BlockPos DOOR = new BlockPos(0, 64, 3);
    // 110 torches out of view behind the player, and 110 in view ahead.
    private static final BlockPos BEHIND = new BlockPos(-5, 64, -6), AHEAD = new BlockPos(-5, 64, 4);

    @BeforeEach
    void often() {
        // Set before every test so that the long bounded waits below see frequent hauntings.
        WatcherConfig.PROGRESSION.set(false);
        WatcherConfig.HAUNT_FREQUENCY.set(5.0);
    }

    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void hiddenWatcherWakesTheSleeperKnocksOpensTheDoorMimicsTheChestAndWhispers() {
        Scene scene = house();
        scene.player.setSleeping(true);
        LandaLorEntity watcher = scene.summon(0.5, 0.5, null, 0.9F);
        // A haunting every 35 to 70 ticks; the rarest of these comes up 1 time in 18.
        until(scene, 15000, () -> open(scene) && !scene.player.m_5803_() && !scene.messages(true).isEmpty()
                && scene.sounds().contains("minecraft:block.chest.close"));
        // until stops within 20 ticks of all four signs being met; sleep must have been broken.
        assertFalse(scene.player.m_5803_());
        assertTrue(scene.sounds().containsAll(List.of(W + "whisper", W + "heartbeat", W + "knock",
                "minecraft:block.wooden_door.open", "minecraft:block.chest.open", "minecraft:block.chest.close")),
                scene.sounds().toString());
        // Heard, and only from the chest out of view.
        assertTrue(scene.player.f_8906_.sent().stream().allMatch(p -> !(p instanceof ClientboundSoundPacket s)
                || s.volume() > 0 && (!s.id().contains("chest") || s.z() == -1.5)));
        // The door stays open and the whisper messages stay, while the watcher itself never
        // appeared.
        assertTrue(open(scene));
        assertFalse(scene.messages(true).isEmpty());
        assertEquals(LandaLorEntity.HIDDEN, watcher.getHollowState());
        assertFalse(watcher.m_213877_());
    }

    @Test
    void farGrowlOutdoorsThenSkitterMiningAndASnuffedTorchInACave() {
        Scene scene = new Scene();
        // Only the block under the player is left, so the watcher finds nowhere to appear.
        scene.fill(new BlockPos(-24, 63, -24), new BlockPos(24, 63, 24), Blocks.AIR);
        scene.level.setBlock(new BlockPos(0, 63, 0), Blocks.GRASS_BLOCK.m_49966_());
        scene.summon(0.5, 0.5, null, 0.9F);
        // Outdoors with no ground, the far growl is expected and no skitter.
        until(scene, 5000, () -> scene.sounds().contains(W + "growl"));
        assertTrue(scene.sounds().contains(W + "growl"));
        assertFalse(scene.sounds().contains(W + "skitter"));
        // Index where the cave's sounds begin, so the later checks look only at what was heard
        // after the roof went in.
        int outdoors = scene.sounds().size();
        cave(scene);
        List<String> cave = List.of(W + "skitter", "minecraft:block.stone.hit", "minecraft:block.stone.break",
                "minecraft:block.fire.extinguish");
        // Waits, for up to 14000 ticks, until all four cave sounds are heard and at least 5 of the
        // 110 blocks behind are gone.
        until(scene, 14000, () -> scene.sounds().containsAll(cave) && torches(scene, BEHIND) <= 105);
        List<String> heard = scene.sounds().subList(outdoors, scene.sounds().size());
        assertTrue(heard.containsAll(cave), heard.toString());
        assertFalse(heard.contains(W + "growl"));
        assertTrue(torches(scene, BEHIND) <= 105);
        // All of those ahead, in view, are still there; a dropped item of the same block and the
        // particles packet show the snuffing.
        assertEquals(110, torches(scene, AHEAD));
        assertTrue(scene.level.entities().stream().anyMatch(e -> e instanceof ItemEntity i
                && i.getItem() == Blocks.f_50081_.asItem()));
        assertTrue(scene.player.f_8906_.sent().stream().anyMatch(p -> p instanceof ClientboundLevelParticlesPacket l
                && l.particle() == ParticleTypes.f_123762_));
    }

    @Test
    void eachSwitchTurnsItsHauntingOff() {
        // All six switches are off; knocking is not among them, so a knock must still be heard.
        for (var value : List.of(WatcherConfig.OPEN_DOORS, WatcherConfig.SNUFF_LIGHTS, WatcherConfig.INTERRUPT_SLEEP,
                WatcherConfig.WHISPER_TEXT, WatcherConfig.MIMIC_SOUNDS, WatcherConfig.SPEAKS)) value.set(false);
        Scene scene = house();
        scene.player.setSleeping(true);
        scene.summon(0.5, 0.5, null, 0.9F);
        // After 8000 ticks in the house the player is still asleep, the door is shut, no chest has
        // opened and there is no whisper text.
        scene.tick(8000);
        assertTrue(scene.sounds().contains(W + "knock"));
        assertTrue(scene.player.m_5803_());
        assertFalse(open(scene));
        assertFalse(scene.sounds().contains("minecraft:block.chest.open"));
        assertTrue(scene.messages(true).isEmpty());

        Scene cave = new Scene();
        cave(cave);
        cave.summon(0.5, 0.5, null, 0.9F);
        // Without mimicking and snuffing, 3 hauntings in 7 may speak; about 6 would in this time.
        cave.tick(10000);
        assertTrue(cave.sounds().contains(W + "skitter"));
        assertEquals(110, torches(cave, BEHIND));
        // Each id is checked against both scenes, the house and the cave.
        for (String id : List.of("minecraft:block.stone.hit", "minecraft:block.fire.extinguish", W + "im_here")) {
            assertFalse(cave.sounds().contains(id) || scene.sounds().contains(id), id);
        }
        assertTrue(cave.messages(true).isEmpty());
    }

    /** A planks house, a door and a chest ahead, a chest behind, and no ground outside to appear on. */
    private static Scene house() {
        // Clears the ground layer, builds a planks shell from -3 to 3 with its floor at y 63 and
        // its roof at y 66, and hollows it into a 5 by 5 room two blocks high.
        Scene scene = new Scene();
        scene.fill(new BlockPos(-24, 63, -24), new BlockPos(24, 63, 24), Blocks.AIR);
        scene.fill(new BlockPos(-3, 63, -3), new BlockPos(3, 66, 3), Blocks.OAK_PLANKS);
        scene.fill(new BlockPos(-2, 64, -2), new BlockPos(2, 65, 2), Blocks.AIR);
        ((DoorBlock) Blocks.OAK_DOOR).place(scene.level, DOOR);
        // One chest at z -2, behind the player, and one at z 2, ahead; the sound check accepts
        // only the behind chest's centre, z -1.5.
        scene.level.setBlock(new BlockPos(0, 64, -2), Blocks.CHEST.m_49966_());
        scene.level.setBlock(new BlockPos(-1, 64, 2), Blocks.CHEST.m_49966_());
        return scene;
    }

    /** A stone roof 7 thick, too low to stand under. */
    private static void cave(Scene scene) {
        // A roof from y 66 to 72 over the 49 by 49 area, then two boxes of the counted block, one
        // behind and one ahead.
        scene.fill(new BlockPos(-24, 66, -24), new BlockPos(24, 72, 24), Blocks.STONE);
        scene.fill(BEHIND, BEHIND.m_7918_(10, 1, 4), Blocks.f_50081_);
        scene.fill(AHEAD, AHEAD.m_7918_(10, 1, 4), Blocks.f_50081_);
    }

    private static int torches(Scene scene, BlockPos from) {
        int count = 0;
        // The box runs 11 by 2 by 5 from the given corner, 110 blocks, so a count of 110 means
        // none were taken.
        for (BlockPos pos : BlockPos.m_121940_(from, from.m_7918_(10, 1, 4))) {
            if (scene.level.m_8055_(pos).m_60713_(Blocks.f_50081_)) count++;
        }
        return count;
    }

    private static boolean open(Scene scene) {
        return ((DoorBlock) Blocks.OAK_DOOR).m_52815_(scene.level.m_8055_(DOOR));
    }

    private static void until(Scene scene, int bound, BooleanSupplier done) {
        // The condition is checked before each batch of 20 ticks, so up to 19 ticks may pass after
        // it first holds; once bound is reached it simply returns.
        for (int t = 0; t < bound && !done.getAsBoolean(); t += 20) scene.tick(20);
    }
}
