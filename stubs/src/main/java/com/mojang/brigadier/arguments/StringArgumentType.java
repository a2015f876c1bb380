// Stand-in for the command library (com.mojang.brigadier): string arguments (single words).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
	private StringArgumentType() {
	}

	/** One word of letters, digits and {@code _ - . +}. */
	public static StringArgumentType word() {
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		String word = reader.readWord();
		// An empty word is refused here; the library's word() parse returns an empty string
		// instead.
		if (word.isEmpty())
			throw ArgumentType.invalid(reader, start, "Expected a word");
		return word;
	}

	@Override
	public String toString() {
		return "word()";
	}
}
