// Stand-in for the command library (com.mojang.brigadier): the error for a command line that does not parse.
package com.mojang.brigadier.exceptions;

/**
 * Thrown by {@code CommandDispatcher.execute} when the input cannot be matched to a command, and by
 * argument types when a value is missing, malformed or out of range. {@link #getKind()} says which;
 * {@link #isUnknownCommand()} is true only when the first word names no command the source may use,
 * so a host can then hand the line to another dispatcher.
 */
public class CommandSyntaxException extends Exception {
	public enum Kind {
		/** The first word is no command of this dispatcher (or its {@code requires} refuses the source). */
		UNKNOWN_COMMAND,
		/** The input ends on a node that runs nothing: an argument is missing. */
		INCOMPLETE_COMMAND,
		/** A word matches none of the literals or arguments that may follow, or there are words too many. */
		INCORRECT_ARGUMENT,
		/** An argument's value is missing, malformed or out of range. */
		INVALID_VALUE,
		/** An argument was read but is followed by something other than a space. */
		TRAILING_DATA
	}

	private static final int CONTEXT_LENGTH = 10;

	private final Kind kind;
	private final String rawMessage;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(Kind kind, String rawMessage, String input, int cursor) {
		super(rawMessage);
		this.kind = kind;
		this.rawMessage = rawMessage;
		this.input = input;
		this.cursor = cursor;
	}

	public Kind getKind() {
		return kind;
	}

	public boolean isUnknownCommand() {
		return kind == Kind.UNKNOWN_COMMAND;
	}

	/** The message without the position, e.g. "Expected double". */
	public String getRawMessage() {
		return rawMessage;
	}

	public String getInput() {
		return input;
	}

	/** Where in the input the problem is, or -1 when unknown. */
	public int getCursor() {
		return cursor;
	}

	/** The input up to the cursor, at most the last ten characters, marked with {@code <--[HERE]}; null without input. */
	public String getContext() {
		if (input == null || cursor < 0)
			return null;
		int end = Math.min(cursor, input.length());
		int start = Math.max(0, end - CONTEXT_LENGTH);
		return (start > 0 ? "..." : "") + input.substring(start, end) + "<--[HERE]";
	}

	@Override
	public String getMessage() {
		String context = getContext();
		return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
	}
}
