package com.landalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.landalor.client.LandaLorRenderer;
import com.landalor.entity.LandaLorEntity;
import com.landalor.registry.ModEntities;

import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.AnimationController;

/** Rendering and animation: what the watcher's renderer draws and which clips its controllers play. */
class RenderingTest {
    @AfterEach
    void reset() {
        Scene.resetConfig();
    }

    @Test
    void chaseCrawlsRoarsAttacksAndDiesUpright() {
        Scene scene = new Scene();
        Minecraft client = scene.client();
        LandaLorEntity watcher = scene.summon(0.5, 5, "chase");
        LandaLorRenderer renderer = (LandaLorRenderer) client.getRenderer(ModEntities.PALE_WATCHER.get());
        // Chasing from the first tick, but invisible for six ticks: not drawn, its roar not heard.
        scene.tick(6);
        assertTrue(renderer.drawn.isEmpty());
        scene.tick(1);
        assertEquals(1, renderer.drawn.size());
        assertEquals("crawl", clip(client, watcher));
        // The main clip slows to 0.25 while it stands and roars.
        assertEquals(0.25, main(client, watcher).getAnimationSpeed()); // standing while it roars
        assertEquals("roar", controller(client, watcher, "actions").getTriggeredName());
        assertFalse(twitched(client));
        scene.tick(2);
        // 0.1 s is 2 ticks into the clip.
        assertTrue(twitched(client)); // the test roar clip's sound keyframe, 0.1 s in

        scene.tick(60); // the scream is over: it crawls at 0.25 blocks a tick and strikes
        // At a speed of 1.0 the crawl clip matches 0.25 blocks a tick.
        assertEquals(1.0, main(client, watcher).getAnimationSpeed(), 1e-6);
        assertEquals("attack", controller(client, watcher, "actions").getTriggeredName());

        watcher.m_6469_(scene.damage(DamageTypes.GENERIC, null), 1000F);
        scene.tick(10);
        assertEquals("death", clip(client, watcher));
        assertEquals(1, renderer.drawn.size());
        // This is checked on the client's copy, looked up by the server entity's id.
        assertTrue(((LandaLorEntity) client.f_91073_.m_6815_(watcher.m_19879_())).f_20919_ > 0);
        // A death rotation of 0 means it dies upright, without tipping over.
        assertEquals(0F, renderer.deathRotation);
    }

    @Test
    void peeksPickTreeOrCornerAndTheirSide() {
        Scene scene = new Scene();
        Minecraft client = scene.client();
        scene.fill(new BlockPos(10, 64, 0), new BlockPos(10, 66, 0), Blocks.OAK_LOG);
        // Blocks the player's view of the trunk's left side, so the head shows on the right.
        scene.level.setBlock(new BlockPos(9, 66, 1), Blocks.STONE.m_49966_());
        LandaLorEntity watcher = scene.summon(0.5, 5.5, "tree", 1F); // at full intensity it appears about 9 blocks away
        scene.tick(13);
        // With the left side blocked, both the enter stage and the loop use the right-hand clips.
        assertEquals("peek_enter_r+peek_r", clip(client, watcher));

        scene = new Scene();
        client = scene.client();
        // A wall 8 blocks to the side with a gap in line with the player: a corner at each end.
        scene.fill(new BlockPos(8, 64, -3), new BlockPos(8, 66, 3), Blocks.STONE);
        scene.fill(new BlockPos(8, 64, 0), new BlockPos(8, 66, 0), Blocks.AIR);
        watcher = scene.summon(0.5, 5.5, "corner", 1F);
        // Waits up to 1200 ticks for it to leave HIDDEN, then 7 more for the clip to start.
        for (int i = 0; i < 1200 && watcher.getHollowState() == LandaLorEntity.HIDDEN; i++) scene.tick(1);
        scene.tick(7);
        // The backreference makes the loop's side match the enter stage's side: both plain or both
        // _r.
        assertTrue(clip(client, watcher).matches("corner_enter(|_r)\\+corner\\1"));
    }

    @Test
    void creepPlaysAtItsPaceAndPausesWhenSeen() {
        Scene scene = new Scene();
        Minecraft client = scene.client();
        LandaLorEntity watcher = scene.summon(0.5, 5.5, "creep", 1F);
        scene.tick(12);
        assertEquals("creep", clip(client, watcher));
        // Walking at 0.0375 blocks a tick, the clip's own pace; then the player looks at it.
        assertEquals(1.0, main(client, watcher).getAnimationSpeed(), 1e-6);
        // Turns the player at (0.5, 0.5) to face the watcher; the game's yaw is 0 toward +z, hence
        // the 90-degree offset.
        scene.player.m_146922_((float) Math.toDegrees(Math.atan2(watcher.m_20189_() - 0.5, watcher.m_20185_() - 0.5)) - 90F);
        scene.tick(2);
        assertEquals("creep", clip(client, watcher));
        assertEquals(0.0, main(client, watcher).getAnimationSpeed()); // frozen mid-step
    }

    private static AnimationController<?> controller(Minecraft client, LandaLorEntity watcher, String name) {
        // Controllers live on the client's copy, and its cache is keyed by the entity's id.
        LandaLorEntity copy = (LandaLorEntity) client.f_91073_.m_6815_(watcher.m_19879_());
        return copy.getAnimatableInstanceCache().getManagerForId(watcher.m_19879_()).getAnimationControllers().get(name);
    }

    private static AnimationController<?> main(Minecraft client, LandaLorEntity watcher) {
        return controller(client, watcher, "main");
    }

    /** The main clip's stages, without the "animation.pale_watcher." prefix, joined by "+". */
    private static String clip(Minecraft client, LandaLorEntity watcher) {
        return main(client, watcher).getCurrentRawAnimation().getAnimationStages().stream()
                .map(s -> s.animationName().substring(23)).collect(Collectors.joining("+"));
    }

    private static boolean twitched(Minecraft client) {
        // This reads the client's sound manager, not the packets sent to the player.
        return client.getSoundManager().played().stream()
                .anyMatch(s -> s.m_7904_().toString().equals("landalor:entity.pale_watcher.twitch"));
    }
}
