// Stand-in for the command library (com.mojang.brigadier): the shared part of the literal and argument node builders.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	private Command<S> command;
	private Predicate<S> requirement = s -> true;

	protected abstract T getThis();

	/** Adds a node that may follow this one; it is built when this builder is. */
	public T then(ArgumentBuilder<S, ?> argument) {
		children.add(argument);
		return getThis();
	}

	/** The command run when the input ends on this node. */
	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	/** Only sources passing the predicate see this node (and all below it). */
	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return getThis();
	}

	public Command<S> getCommand() {
		return command;
	}

	public Predicate<S> getRequirement() {
		return requirement;
	}

	public abstract CommandNode<S> build();

	/** Builds the children into {@code node} and returns it. */
	protected CommandNode<S> withChildren(CommandNode<S> node) {
		for (ArgumentBuilder<S, ?> child : children)
			node.addChild(child.build());
		return node;
	}
}
