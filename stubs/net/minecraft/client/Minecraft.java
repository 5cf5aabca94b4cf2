// Stand-in for net.minecraft.client.Minecraft: the integrated client — mirror of the server, client ticks and frames.
package net.minecraft.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    public static final int WIDTH = 854, HEIGHT = 480;
    private static Minecraft instance;

    /** options, level, player */
    public final Options f_91066_ = new Options();
    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;

    private final MinecraftServer server;
    private final ServerPlayer serverPlayer;
    private final SoundManager soundManager = new SoundManager();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final PlayerRenderer playerRenderer = new PlayerRenderer(new EntityRendererProvider.Context());
    public final Camera camera = new Camera();
    public double fov;
    /** The HUD drawn in the last frame, or null when it was hidden. */
    @Nullable public GuiGraphics gui;
    private int packetsPlayed;

    /** Joins the server as its player; makes the registered renderers. */
    public Minecraft(MinecraftServer server, ServerPlayer serverPlayer) {
        instance = this;
        this.server = server;
        this.serverPlayer = serverPlayer;
        this.f_91073_ = new ClientLevel(server.m_129783_());
        this.f_91074_ = new LocalPlayer(f_91073_, serverPlayer);
        f_91073_.addPlayer(f_91074_);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        EntityRenderers.PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    public SoundManager getSoundManager() { return soundManager; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> getRenderer(EntityType<T> type) { return (EntityRenderer<T>) renderers.get(type); }

    /** A server tick, then what the network brings, a client tick and a frame. */
    public void runTick(float partialTick) {
        server.tickServer();
        f_91073_.mirror(server.m_129783_());
        List<Packet<?>> sent = serverPlayer.f_8906_.sent();
        // Each sound packet plays only its sound id, with no position, volume or pitch. The game's
        // client plays it at the packet's position with its volume and pitch.
        for (; packetsPlayed < sent.size(); packetsPlayed++) {
            if (sent.get(packetsPlayed) instanceof ClientboundSoundPacket p) {
                soundManager.play(new SimpleSoundInstance(p.sound().value().getLocation()));
            }
        }
        tick();
        render(partialTick);
    }

    /** ClientTickEvent START, client entities tick, the movement input, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (Entity entity : f_91073_.entities()) entity.m_8119_();
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_.input));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** RenderTickEvent START, camera angles and FOV, the entities, the HUD, RenderTickEvent END. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        LocalPlayer player = f_91074_;
        boolean firstPerson = f_91066_.m_92176_() == CameraType.FIRST_PERSON;
        Vec3 eye = player.m_20318_(partialTick).m_82520_(0, player.getEyeHeight(), 0);
        // In third person the camera sits 4 blocks back along the look vector with no check
        // against blocks. The game pulls the camera closer when a block is in the way.
        camera.m_90581_(firstPerson ? eye : eye.m_82546_(player.m_20252_(partialTick).m_82490_(4.0)));
        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(camera, partialTick, player.m_146908_(), player.getXRot(), 0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.yaw = angles.getYaw();
        camera.pitch = angles.getPitch();
        camera.roll = angles.getRoll();
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(camera, partialTick, f_91066_.fov);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();

        playerRenderer.drawn.clear();
        renderers.values().forEach(r -> r.drawn.clear());
        for (Entity entity : f_91073_.entities()) {
            if (entity == player && firstPerson) continue;
            EntityRenderer renderer = entity instanceof Player ? playerRenderer : renderers.get(entity.getType());
            // Every entity is drawn at the fixed packed light 0xF000F0, where the game passes the
            // light level at the entity.
            if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), partialTick, null, null, 0xF000F0);
        }
        gui = null;
        if (!f_91066_.f_92062_) {
            gui = new GuiGraphics();
            for (IGuiOverlay overlay : GuiOverlayManager.OVERLAYS.values()) {
                overlay.render(new ForgeGui(), gui, partialTick, WIDTH, HEIGHT);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }
}
