// Stand-in for the command library (com.mojang.brigadier): decimal arguments with a range.
package com.mojang.brigadier.arguments;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
	/** Plain decimals only: no exponent, no hex, no NaN or Infinity. */
	private static final Pattern DECIMAL = Pattern.compile("-?(\\d+\\.?\\d*|\\.\\d+)");

	private final double minimum;
	private final double maximum;

	private DoubleArgumentType(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public static DoubleArgumentType doubleArg(double min, double max) {
		return new DoubleArgumentType(min, max);
	}

	public static double getDouble(CommandContext<?> context, String name) {
		return context.getArgument(name, Double.class);
	}

	@Override
	public Double parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		// This reads to the next space, so 1.5x fails here as an invalid double; the library's
		// reader stops where number characters end and leaves the rest to the dispatcher.
		String text = reader.readToken();
		if (text.isEmpty())
			throw ArgumentType.invalid(reader, start, "Expected double");
		if (!DECIMAL.matcher(text).matches())
			throw ArgumentType.invalid(reader, start, "Invalid double '" + text + "'");
		double value = Double.parseDouble(text);
		if (value < minimum)
			throw ArgumentType.invalid(reader, start, "Double must not be less than " + plain(minimum) + ", found " + text);
		if (value > maximum)
			throw ArgumentType.invalid(reader, start, "Double must not be more than " + plain(maximum) + ", found " + text);
		return value;
	}

	/** 0.0001 rather than 1.0E-4. */
	private static String plain(double value) {
		if (Double.isInfinite(value) || Double.isNaN(value))
			return Double.toString(value);
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	@Override
	public String toString() {
		return "double(" + plain(minimum) + ", " + plain(maximum) + ")";
	}
}
