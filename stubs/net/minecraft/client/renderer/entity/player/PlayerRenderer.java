// Stand-in for net.minecraft.client.renderer.entity.player.PlayerRenderer: draws players between RenderPlayerEvent.Pre and Post.
package net.minecraft.client.renderer.entity.player;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends EntityRenderer<Player> {
    private final PlayerModel<Player> model = new PlayerModel<>();
    /** Whether each player was last drawn with its head, and with its hat. */
    public final Map<Integer, boolean[]> headAndHat = new HashMap<>();

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** getModel */
    public PlayerModel<Player> m_7200_() { return model; }

    @Override
    public void m_7392_(Player player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this))) return;
        // Records head and hat visibility at draw time for later reads. The game's renderer draws
        // the model here and keeps no such record.
        headAndHat.put(player.m_19879_(), new boolean[] {model.f_102808_.f_104207_, model.f_102809_.f_104207_});
        super.m_7392_(player, entityYaw, partialTick, poseStack, buffers, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this));
    }
}
