// Stand-in for net.minecraft.client.player.LocalPlayer: the client's own player, following its server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Input input = new Input();

    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.getDisplayName().getString());
        mirrorOf(source);
        m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.getXRot());
    }

    /** Position and health follow the server; the rotation only when the server teleported the player. */
    @Override
    public void mirrorPosition(Entity source) {
        float yRot = m_146908_(), xRot = getXRot();
        super.mirrorPosition(source);
        if (source instanceof ServerPlayer player && player.teleported) {
            player.teleported = false;
        } else {
            m_146922_(yRot);
            m_146926_(xRot);
        }
    }
}
