// Stand-in for the loader (NeoForge): the client's own command dispatcher, filled through RegisterClientCommandsEvent, tried before the server's.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientCommandHandler {
	private static CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private static CommandSourceStack source;

	private ClientCommandHandler() {
	}

	/** On joining a world: a new dispatcher, filled by the mods, for commands run as {@code source}. */
	public static void init(CommandSourceStack source) {
		ClientCommandHandler.source = source;
		dispatcher = new CommandDispatcher<>();
		NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
	}

	/** Runs {@code command} (without slash) when the client has it; false when it has not, so it goes to the server. */
	public static boolean runCommand(String command) {
		return Commands.performCommand(dispatcher, source, command, true);
	}
}
