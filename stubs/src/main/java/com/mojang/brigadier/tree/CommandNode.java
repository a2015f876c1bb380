// Stand-in for the command library (com.mojang.brigadier): one node of a command tree (root, literal word or argument).
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

/**
 * A root has no name; a literal node matches its name word for word; an argument node reads a
 * value with its {@link ArgumentType} and stores it under its name.
 */
public class CommandNode<S> {
	private final String name;
	private final boolean literal;
	private final ArgumentType<?> type;
	private final Predicate<S> requirement;
	private Command<S> command;
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

	private CommandNode(String name, boolean literal, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
		this.name = name;
		this.literal = literal;
		this.type = type;
		this.requirement = requirement;
		this.command = command;
	}

	public static <S> CommandNode<S> root() {
		return new CommandNode<>("", false, null, s -> true, null);
	}

	public static <S> CommandNode<S> literal(String name, Predicate<S> requirement, Command<S> command) {
		return new CommandNode<>(name, true, null, requirement, command);
	}

	public static <S> CommandNode<S> argument(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
		return new CommandNode<>(name, false, type, requirement, command);
	}

	public String getName() {
		return name;
	}

	public boolean isRoot() {
		return !literal && type == null;
	}

	public boolean isLiteral() {
		return literal;
	}

	/** The argument type, or null for a root or literal node. */
	public ArgumentType<?> getType() {
		return type;
	}

	public Command<S> getCommand() {
		return command;
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public Collection<CommandNode<S>> getChildren() {
		return Collections.unmodifiableCollection(new ArrayList<>(children.values()));
	}

	/** The literal child with this word, or null. */
	public CommandNode<S> getLiteralChild(String word) {
		return children.get(key(true, word));
	}

	/**
	 * Adds a child. A child with the same name and kind already present is kept and the new one's
	 * children are merged into it; the new one's command, when it has one, replaces the old.
	 */
	public void addChild(CommandNode<S> node) {
		if (node.isRoot())
			throw new IllegalArgumentException("A root node cannot be a child");
		String key = key(node.literal, node.name);
		CommandNode<S> existing = children.get(key);
		if (existing == null) {
			children.put(key, node);
			return;
		}
		if (node.command != null)
			existing.command = node.command;
		for (CommandNode<S> grandchild : node.children.values())
			existing.addChild(grandchild);
	}

	private static String key(boolean literal, String name) {
		return (literal ? "literal:" : "argument:") + name;
	}

	@Override
	public String toString() {
		return isRoot() ? "<root>" : literal ? name : "<" + name + ":" + type + ">";
	}
}
