// Stand-in for the command library (com.mojang.brigadier): how an argument node reads its value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
	/**
	 * Reads a value starting at the reader's cursor and leaves the cursor just after it. On failure
	 * throws with kind {@code INVALID_VALUE} and the cursor of the offending text.
	 */
	T parse(StringReader reader) throws CommandSyntaxException;

	/** Helper for the argument types: a value error at {@code cursor} of the reader's input. */
	static CommandSyntaxException invalid(StringReader reader, int cursor, String message) {
		return new CommandSyntaxException(CommandSyntaxException.Kind.INVALID_VALUE, message, reader.getString(), cursor);
	}
}
