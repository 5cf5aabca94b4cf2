package com.landalor.client;

import com.landalor.WatcherConfig;
import com.landalor.entity.LandaLorEntity;
import com.landalor.registry.ModEntities;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side effects: the full-screen flash overlay, the execution kill-cam, headless player
 * rendering and camera shake near a shaking Watcher. The flash, kill-cam and shake can each be
 * turned off in {@link WatcherConfig}. Mod-bus and Forge-bus subscribers are nested classes so
 * they can sit alongside each other in one file.
 */
public final class ClientEvents {

    private ClientEvents() {}

    // ==================================================================================
    // Mod-bus listeners (renderer + GUI overlay registration)
    // ==================================================================================

    @Mod.EventBusSubscriber(modid = "landalor", bus = Mod.EventBusSubscriber.Bus.MOD,
            value = Dist.CLIENT)
    public static final class ModBus {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.PALE_WATCHER.get(), LandaLorRenderer::new);
        }

        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("watcher_flash", (gui, graphics, partialTick, width, height) -> {
                if (ClientHooks.flashTicks <= 0 || !WatcherConfig.SCREEN_FLASH.get()) {
                    return;
                }
                // Fraction of the flash still to run, from 1 down to just above 0; e.g. 8 of 16
                // ticks left gives 0.5.
                float life = (float) ClientHooks.flashTicks / ClientHooks.flashLength;
                // Alternate between the flash colour and near-black every two ticks.
                boolean flicker = (ClientHooks.flashTicks / 2) % 2 == 0;
                int base = flicker ? ClientHooks.flashColour : 0xEE000000;
                // The alpha is scaled by life × 1.4 and capped at 1, so the flash holds full
                // strength for roughly the first 30% of its length and then fades. At life 0.5 an
                // 0xCC alpha (204) becomes 204 × 0.7 ≈ 142.
                int alpha = (int) (((base >>> 24) & 0xFF) * Math.min(1F, life * 1.4F));
                // The colour keeps the base RGB and replaces only the alpha byte.
                graphics.m_280509_(0, 0, width, height, (alpha << 24) | (base & 0xFFFFFF));
            });
        }
    }

    // ==================================================================================
    // Cinematic kill-cam: while a Watcher has the local player as its execution target, the view
    // switches to third person with the HUD hidden, the camera is placed to frame the player and the
    // Watcher, and movement input is ignored. The saved camera type and HUD setting are restored once
    // the player is released alive.
    // ==================================================================================

    /** The Watcher within six blocks whose execution target is the local player, or null. */
    @Nullable
    private static LandaLorEntity executioner(Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;
        // The search box reaches six blocks, so a Watcher farther away never counts as the
        // executioner, even if it targets the local player.
        for (LandaLorEntity h : mc.f_91073_.m_45976_(LandaLorEntity.class,
                mc.f_91074_.m_20191_().m_82400_(6.0D))) {
            if (h.getExecTarget() == mc.f_91074_.m_19879_()) {
                return h;
            }
        }
        return null;
    }

    /**
     * These hold the player's camera type and HUD setting from before the kill-cam, so they can be
     * put back when it ends.
     */
    @Nullable private static CameraType savedCamera;
    private static boolean savedHideGui;
    /**
     * True from the tick an executioner is first seen until the player is released alive, so a
     * death during the kill-cam leaves it on.
     */
    private static boolean cinematic;
    /** Ticks since the current kill-cam began; drives the camera move and the FOV narrowing. */
    private static int cinematicTicks;

    @Mod.EventBusSubscriber(modid = "landalor", bus = Mod.EventBusSubscriber.Bus.FORGE,
            value = Dist.CLIENT)
    public static final class ForgeBus {

        @SubscribeEvent
        public static void clientTick(TickEvent.ClientTickEvent event) {
            // Decays, counters and the kill-cam state advance once per tick, at END.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            if (ClientHooks.flashTicks > 0) ClientHooks.flashTicks--;
            ClientHooks.fovPunch *= 0.82F; // ease the jumpscare's FOV kick back out

            LocalPlayer player = mc.f_91074_;
            if (player == null) {
                // Without a local player, entity ids from a world that has been left no longer
                // mean anything.
                ClientHooks.HEADLESS.clear();
                return;
            }

            // --- Cinematic kill-cam: start it once a Watcher has the local player as its target --
            LandaLorEntity h = executioner(mc);
            // The kill-cam only starts when the config allows it, but once started it runs to the
            // end even if the config changes.
            if (h != null && !cinematic && WatcherConfig.DEATH_CINEMATIC.get()) {
                cinematic = true;
                cinematicTicks = 0;
                // The settings are saved only on the false-to-true change, so a save never holds
                // the kill-cam's own third-person, hidden-HUD state.
                savedCamera = mc.f_91066_.m_92176_();
                savedHideGui = mc.f_91066_.f_92062_;
                // Third person, so the kill-cam can place the camera itself.
                mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
                mc.f_91066_.f_92062_ = true; // hide the HUD
            }
            if (cinematic) {
                cinematicTicks++;
                // Ending needs both no executioner and a living player. If the player dies, the
                // camera stays as set until a later tick sees them released and alive.
                boolean over = h == null && player.m_6084_()
                        && !player.m_21224_() && player.m_21223_() > 0F; // released and still alive
                if (over) {
                    cinematic = false;
                    mc.f_91066_.m_92157_(savedCamera != null ? savedCamera : CameraType.FIRST_PERSON);
                    mc.f_91066_.f_92062_ = savedHideGui;
                }
            }

            // --- Give heads back to players who are alive and no longer being eaten --
            if (mc.f_91073_ != null) {
                // A player who is not loaded stays in the set, because only a loaded, living,
                // unmarked Player can be removed.
                ClientHooks.HEADLESS.removeIf(id -> {
                    net.minecraft.world.entity.Entity ent = mc.f_91073_.m_6815_(id);
                    return ent instanceof Player p
                            && (p.m_6084_() && p.m_21223_() > 0F && !p.m_21224_() && !beingEaten(mc, id));
                });
            }
        }

        /** Mutes player hurt and death sounds while the local player is being executed. */
        @SubscribeEvent
        public static void muteVictim(net.minecraftforge.client.event.sound.PlaySoundEvent event) {
            if (event.getSound() == null) return;
            // Checking the executioner as well as the flag also mutes these sounds when the
            // kill-cam is turned off in the config.
            if (!cinematic && executioner(Minecraft.m_91087_()) == null) return;
            String path = event.getSound().m_7904_().m_135815_();
            if (path.startsWith("entity.player.hurt") || path.equals("entity.player.death")
                    || path.equals("entity.generic.hurt")) {
                event.setSound(null);
            }
        }

        /** Does any Watcher within 64 blocks of us have the entity with this id as its execution target? */
        private static boolean beingEaten(Minecraft mc, int id) {
            // This is called only when the level is non-null, and the local player is non-null
            // here because clientTick has already returned otherwise.
            for (LandaLorEntity h : mc.f_91073_.m_45976_(LandaLorEntity.class,
                    mc.f_91074_.m_20191_().m_82400_(64D))) {
                if (h.getExecTarget() == id) return true;
            }
            return false;
        }

        /** Each frame of the kill-cam, turns the local player's view, head and body to face the
         *  Watcher with a slight upward pitch. */
        @SubscribeEvent
        public static void renderTick(TickEvent.RenderTickEvent event) {
            // Running at START sets the rotation before the frame is drawn. The previous-rotation
            // fields are set too, so partial-tick interpolation cannot blend back toward the old
            // view.
            if (event.phase != TickEvent.Phase.START || !cinematic) return;
            Minecraft mc = Minecraft.m_91087_();
            LandaLorEntity h = executioner(mc);
            if (h == null || mc.f_91074_ == null) return;
            Vec3 d = h.m_20182_().m_82546_(mc.f_91074_.m_20182_());
            // atan2 in degrees minus 90 turns a world direction into Minecraft's yaw, where 0
            // faces +Z.
            float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * (float) (180D / Math.PI)) - 90F;
            final float pitch = -14F; // look slightly up
            mc.f_91074_.m_146922_(yaw);
            mc.f_91074_.f_19859_ = yaw;
            mc.f_91074_.m_146926_(pitch);
            mc.f_91074_.f_19860_ = pitch;
            mc.f_91074_.f_20885_ = yaw;
            mc.f_91074_.f_20886_ = yaw;
            mc.f_91074_.f_20883_ = yaw;
            mc.f_91074_.f_20884_ = yaw;
        }

        /** Places the kill-cam behind and beside the player, aimed between the player's eyes and the
         *  Watcher's head, moving in closer over the first 90 ticks. The camera is pulled in front of
         *  any block between it and the aim point, like a third-person camera. */
        private static void placeCinematicCamera(Minecraft mc, ViewportEvent.ComputeCameraAngles event) {
            LandaLorEntity h = executioner(mc);
            LocalPlayer p = mc.f_91074_;
            if (h == null || p == null) return;
            float pt = (float) event.getPartialTick();

            Vec3 eye = p.m_20318_(pt).m_82520_(0D, 1.55D, 0D);
            Vec3 head = h.m_20318_(pt).m_82520_(0D, 2.3D, 0D);
            Vec3 dir = head.m_82546_(eye).m_82542_(1D, 0D, 1D); // horizontal direction from eye to head
            // When the Watcher's head is almost straight above the eye, the horizontal direction
            // is too short to normalise.
            if (dir.m_82556_() < 1.0E-4D) return;               // directly above: keep the game's camera
            dir = dir.m_82541_();
            Vec3 right = new Vec3(-dir.f_82481_, 0D, dir.f_82479_); // horizontal "screen right"
            Vec3 focus = eye.m_165921_(head, 0.45D).m_82520_(0D, 0.15D, 0D); // aim point between eye and head

            // Smoothstep from far, wide and high to closer, tighter and lower.
            double u = Mth.m_14008_((cinematicTicks + pt) / 90D, 0D, 1D);
            // Smoothstep 3u²−2u³ eases in and out. For example, 45 ticks gives u = 0.5, which is
            // still 0.5 after easing, so the camera sits 2.85 blocks back.
            u = u * u * (3D - 2D * u);
            double back = Mth.m_14139_(u, 3.4D, 2.3D);
            double side = Mth.m_14139_(u, 1.7D, 1.05D);
            double up = Mth.m_14139_(u, 1.25D, 0.8D);
            Vec3 cam = eye.m_82546_(dir.m_82490_(back)).m_82549_(right.m_82490_(side)).m_82520_(0D, up, 0D);

            // Keep the camera out of blocks between it and the aim point.
            BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(
                    focus, cam, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, p));
            if (hit.m_6662_() != HitResult.Type.MISS) {
                // The camera is pulled 0.25 blocks back toward the focus so the near plane does
                // not clip into the hit face.
                cam = hit.m_82450_().m_82549_(focus.m_82546_(hit.m_82450_()).m_82541_().m_82490_(0.25D));
            }

            Vec3 d = focus.m_82546_(cam);
            event.getCamera().m_90581_(cam);
            event.setYaw((float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * (float) (180D / Math.PI)) - 90F);
            // The pitch is negated because in Minecraft a positive pitch looks down.
            event.setPitch((float) -(Mth.m_14136_(d.f_82480_,
                    Math.sqrt(d.f_82481_ * d.f_82481_ + d.f_82479_ * d.f_82479_)) * (float) (180D / Math.PI)));
            event.setRoll(0F);
        }

        /** You don't steer. {@link #renderTick} replaces the look direction each frame, so no amount of
         *  mouse motion matters; here we cut move, jump and sneak off too. */
        @SubscribeEvent
        public static void lockInput(MovementInputUpdateEvent event) {
            if (!cinematic) return;
            net.minecraft.client.player.Input in = event.getInput();
            in.f_108567_ = 0F;
            in.f_108566_ = 0F;
            in.f_108568_ = false;
            in.f_108569_ = false;
            in.f_108570_ = false;
            in.f_108571_ = false;
            in.f_108572_ = false;
            in.f_108573_ = false;
        }

        /** Applies the jumpscare FOV punch, and during the kill-cam narrows the FOV to 72% over the
         *  first 70 ticks. */
        @SubscribeEvent
        public static void fov(ViewportEvent.ComputeFov event) {
            double fov = event.getFOV();
            if (cinematic) {
                // At 35 ticks the FOV is about 86% of the base value, and it holds at 72% from 70
                // ticks on.
                fov = Mth.m_14139_(Math.min(1D, (cinematicTicks + event.getPartialTick()) / 70D), fov, fov * 0.72D);
            }
            // The punch is subtracted after the narrowing, so both apply together.
            event.setFOV(fov - ClientHooks.fovPunch);
        }

        /** Headless players skip the head/hat model parts. */
        @SubscribeEvent
        public static void headless(RenderPlayerEvent.Pre event) {
            PlayerModel<?> model = event.getRenderer().m_7200_();
            boolean gone = ClientHooks.HEADLESS.contains(event.getEntity().m_19879_());
            // The model is shared by every player this renderer draws, so the parts must be made
            // visible again in Post or other players would render headless too.
            model.f_102808_.f_104207_ = !gone;
            model.f_102809_.f_104207_ = !gone;
        }

        @SubscribeEvent
        public static void headlessPost(RenderPlayerEvent.Post event) {
            PlayerModel<?> model = event.getRenderer().m_7200_();
            model.f_102808_.f_104207_ = true;
            model.f_102809_.f_104207_ = true;
        }

        @SubscribeEvent
        public static void shakeCamera(ViewportEvent.ComputeCameraAngles event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;
            // The kill-cam is placed first so that the shake below adds to the kill-cam's angles.
            if (cinematic) placeCinematicCamera(mc, event);

            float strength = 0F;
            for (LandaLorEntity hollow : mc.f_91073_.m_45976_(LandaLorEntity.class,
                    mc.f_91074_.m_20191_().m_82400_(28.0D))) {
                if (hollow.clientShake > 0) {
                    // The shake falls off linearly to zero at 28 blocks, and at clientShake 30 or
                    // more the strength is at full. The strongest Watcher wins; values do not add
                    // up.
                    float falloff = 1F - Mth.m_14036_(hollow.m_20270_(mc.f_91074_) / 28F, 0F, 1F);
                    strength = Math.max(strength, Math.min(1F, hollow.clientShake / 30F) * falloff);
                }
            }
            if (strength <= 0F || !WatcherConfig.CAMERA_SHAKE.get()) return;

            // The three sine waves have unrelated frequencies and phases, so yaw, pitch and roll
            // never move together.
            double t = (mc.f_91074_.f_19797_ + event.getPartialTick()) * 1.7D;
            event.setYaw(event.getYaw() + (float) (Math.sin(t * 3.1D) * 1.8D * strength));
            event.setPitch(event.getPitch() + (float) (Math.sin(t * 4.3D + 1.0D) * 1.4D * strength));
            event.setRoll(event.getRoll() + (float) (Math.sin(t * 2.3D + 2.0D) * 3.0D * strength));
        }
    }
}
