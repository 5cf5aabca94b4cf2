// Stand-in for net.minecraft.network.protocol.game.ClientboundSystemChatPacket: chat text, or action-bar text when overlay.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<Object> {
}
