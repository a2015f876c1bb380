// Stand-in for the game (Minecraft): the server's command dispatcher, the node builders the mods use, and running a typed command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	/** Runs a command line of a player (the leading slash optional); errors go to the source's chat. */
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		performCommand(dispatcher, source, command.startsWith("/") ? command.substring(1) : command, false);
	}

	/**
	 * Runs {@code command} (without slash) on {@code dispatcher}. A line that does not parse is told to the
	 * source as the game does: the error, then the line from a little before where it went wrong. Returns false, telling
	 * nothing, when {@code passUnknown} and the dispatcher has no such command, so that another may take it.
	 */
	public static boolean performCommand(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String command,
			boolean passUnknown) {
		try {
			dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			if (passUnknown && e.isUnknownCommand())
				return false;
			source.sendFailure(Component.literal(e.getRawMessage()));
			if (e.getInput() != null && e.getCursor() >= 0) {
				// The last ten characters before the error, then the rest of the line (underlined in the game).
				int at = Math.min(e.getCursor(), e.getInput().length());
				source.sendFailure(Component.literal((at > 10 ? "..." : "") + e.getInput().substring(Math.max(0, at - 10), at)
						+ e.getInput().substring(at) + "<--[HERE]"));
			}
		} catch (RuntimeException e) {
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
		}
		return true;
	}
}
