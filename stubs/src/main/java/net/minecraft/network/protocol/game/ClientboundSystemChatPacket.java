// Stand-in for the game (Minecraft): a chat line (or action-bar line when overlay) sent to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {
	@Override
	public String toString() {
		return (overlay ? "[action bar] " : "[chat] ") + content.getString();
	}
}
