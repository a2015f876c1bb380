// Stand-in for the command library (com.mojang.brigadier): the command tree, and parsing and running a command line.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.CommandSyntaxException.Kind;
import com.mojang.brigadier.tree.CommandNode;

/**
 * Holds the registered commands under one root. Input is given without the leading slash and its
 * words are separated by single spaces.
 * <p>
 * {@link #execute} throws {@link CommandSyntaxException} for input that does not parse; when the
 * first word is no command of this dispatcher usable by the source the exception's
 * {@code isUnknownCommand()} is true (kind {@code UNKNOWN_COMMAND}), so a host may then try another
 * dispatcher.
 */
public class CommandDispatcher<S> {
	private static final String UNKNOWN = "Unknown or incomplete command";
	private static final String INCORRECT = "Incorrect argument for command";
	private static final String TRAILING = "Expected a space after the argument, found more text";

	private final CommandNode<S> root = CommandNode.root();

	/** Adds a top-level command (merging with one of the same name) and returns its node. */
	public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
		root.addChild(command.build());
		return root.getLiteralChild(command.getLiteral());
	}

	/**
	 * Parses {@code input}, then runs the command of the node where it ends and returns its result.
	 * Exceptions thrown by the command itself pass through unchanged.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		Match<S> match = walk(root, input, 0, source, new LinkedHashMap<>());
		return match.command.run(new CommandContext<>(source, input, match.arguments));
	}

	private record Match<S>(Command<S> command, Map<String, Object> arguments) {
	}

	/**
	 * Matches the rest of the input below {@code node}, whose own text ends at {@code cursor}. Tries
	 * literal children before argument children and goes back when a path fails further on; if all
	 * fail, throws the error that got furthest into the input.
	 */
	private Match<S> walk(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> arguments)
			throws CommandSyntaxException {
		boolean atRoot = node.isRoot();
		if (cursor >= input.length()) {
			if (!atRoot && node.getCommand() != null)
				return new Match<>(node.getCommand(), arguments);
			throw new CommandSyntaxException(atRoot ? Kind.UNKNOWN_COMMAND : Kind.INCOMPLETE_COMMAND, UNKNOWN, input,
					cursor);
		}
		// Below the root the node's text is followed by exactly one space.
		int start = atRoot ? cursor : cursor + 1;
		CommandSyntaxException best = null;

		StringReader wordReader = new StringReader(input);
		wordReader.setCursor(start);
		String word = wordReader.readToken();
		for (CommandNode<S> child : node.getChildren()) {
			if (!child.isLiteral() || !child.canUse(source) || !child.getName().equals(word))
				continue;
			try {
				return walk(child, input, start + word.length(), source, arguments);
			} catch (CommandSyntaxException e) {
				best = furthest(best, e);
			}
		}
		if (!atRoot) {
			for (CommandNode<S> child : node.getChildren()) {
				if (child.isLiteral() || !child.canUse(source))
					continue;
				StringReader reader = new StringReader(input);
				reader.setCursor(start);
				Object value;
				try {
					value = child.getType().parse(reader);
				} catch (CommandSyntaxException e) {
					best = furthest(best, e);
					continue;
				}
				if (reader.canRead() && reader.peek() != ' ') {
					best = furthest(best,
							new CommandSyntaxException(Kind.TRAILING_DATA, TRAILING, input, reader.getCursor()));
					continue;
				}
				Map<String, Object> withValue = new LinkedHashMap<>(arguments);
				withValue.put(child.getName(), value);
				try {
					return walk(child, input, reader.getCursor(), source, withValue);
				} catch (CommandSyntaxException e) {
					best = furthest(best, e);
				}
			}
		}
		if (best == null)
			best = atRoot ? new CommandSyntaxException(Kind.UNKNOWN_COMMAND, UNKNOWN, input, start + word.length())
					: new CommandSyntaxException(Kind.INCORRECT_ARGUMENT, INCORRECT, input, start);
		throw best;
	}

	/** The error further into the input; at the same place a value error beats a generic one. */
	private static CommandSyntaxException furthest(CommandSyntaxException best, CommandSyntaxException candidate) {
		if (best == null || candidate.getCursor() > best.getCursor())
			return candidate;
		if (candidate.getCursor() == best.getCursor() && best.getKind() == Kind.INCORRECT_ARGUMENT
				&& candidate.getKind() != Kind.INCORRECT_ARGUMENT)
			return candidate;
		return best;
	}
}
