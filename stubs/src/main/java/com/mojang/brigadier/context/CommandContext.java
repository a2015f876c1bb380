// Stand-in for the command library (com.mojang.brigadier): what a running command sees (its source and parsed arguments).
package com.mojang.brigadier.context;

import java.lang.invoke.MethodType;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final String input;
	private final Map<String, Object> arguments;

	public CommandContext(S source, String input, Map<String, Object> arguments) {
		this.source = source;
		this.input = input;
		this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
	}

	public S getSource() {
		return source;
	}

	/** The parsed value of the argument {@code name}; a primitive class means its wrapper. */
	public <V> V getArgument(String name, Class<V> clazz) {
		if (!arguments.containsKey(name))
			throw new IllegalArgumentException("This command has no argument named '" + name + "'");
		Object value = arguments.get(name);
		@SuppressWarnings("unchecked")
		Class<V> boxed = (Class<V>) MethodType.methodType(clazz).wrap().returnType();
		if (!boxed.isInstance(value))
			throw new IllegalArgumentException("Argument '" + name + "' holds a value of type " + value.getClass().getSimpleName()
					+ ", not " + clazz.getSimpleName());
		return boxed.cast(value);
	}
}
