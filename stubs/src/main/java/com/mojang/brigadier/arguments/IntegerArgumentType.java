// Stand-in for the command library (com.mojang.brigadier): whole-number arguments with a range.
package com.mojang.brigadier.arguments;

import java.util.regex.Pattern;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
	private static final Pattern WHOLE = Pattern.compile("-?\\d+");

	private final int minimum;
	private final int maximum;

	private IntegerArgumentType(int minimum, int maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public static IntegerArgumentType integer(int min, int max) {
		return new IntegerArgumentType(min, max);
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	@Override
	public Integer parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		// This reads to the next space, so 12x fails here as an invalid integer, whereas the
		// library's reader stops at the first non-number character.
		String text = reader.readToken();
		if (text.isEmpty())
			throw ArgumentType.invalid(reader, start, "Expected integer");
		int value;
		try {
			if (!WHOLE.matcher(text).matches())
				throw new NumberFormatException();
			value = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw ArgumentType.invalid(reader, start, "Invalid integer '" + text + "'");
		}
		if (value < minimum)
			throw ArgumentType.invalid(reader, start, "Integer must not be less than " + minimum + ", found " + value);
		if (value > maximum)
			throw ArgumentType.invalid(reader, start, "Integer must not be more than " + maximum + ", found " + value);
		return value;
	}

	@Override
	public String toString() {
		return "integer(" + minimum + ", " + maximum + ")";
	}
}
