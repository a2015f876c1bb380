// Stand-in for the game (Minecraft): the player on the client; a shell.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	public LocalPlayer(ClientLevel level) {
		super(level);
	}

	/** Chat lines shown to this player by the client itself, oldest first. */
	public final List<Component> messages = new ArrayList<>();

	@Override
	public boolean isCreative() {
		return false;
	}

	public void displayClientMessage(Component message, boolean overlay) {
		messages.add(message);
	}
}
