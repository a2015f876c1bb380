// Stand-in for the loader (NeoForge): a mod's config definition; each value gives its default until a file is read.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
	private final List<ConfigValue<?>> values;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = List.copyOf(values);
	}

	/** Reads "key = value" lines (TOML-like: # comments, [sections] and quotes allowed) into the values. */
	public void load(Path file) {
		List<String> lines;
		try {
			lines = Files.readAllLines(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String line : lines) {
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.isEmpty() || line.startsWith("#") || line.startsWith("[") || eq < 0)
				continue;
			String key = line.substring(0, eq).trim();
			String text = line.substring(eq + 1).trim();
			if (text.startsWith("\"") && text.indexOf('"', 1) > 0)
				text = text.substring(1, text.indexOf('"', 1));
			else if (text.indexOf('#') >= 0)
				text = text.substring(0, text.indexOf('#')).trim();
			for (ConfigValue<?> value : values)
				if (value.getPath().equals(key) && !value.setFromText(text))
					System.err.println("[config] " + file + ": ignoring " + key + " = " + text + " (keeping " + value.get() + ")");
		}
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private List<String> comment = List.of();

		public Builder comment(String... lines) {
			comment = List.of(lines);
			return this;
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(path, defaultValue, comment));
		}

		public <T extends Enum<T>> EnumValue<T> defineEnum(String path, T defaultValue) {
			return add(new EnumValue<>(path, defaultValue, comment));
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			comment = List.of();
			return value;
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(values);
		}
	}

	public abstract static class ConfigValue<T> implements Supplier<T> {
		private final String path;
		private final T defaultValue;
		private final List<String> comment;
		private volatile T value;

		ConfigValue(String path, T defaultValue, List<String> comment) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.comment = comment;
		}

		/**
		 * Gives the default while nothing has been set, where NeoForge's value throws before its
		 * config is loaded.
		 */
		@Override
		public T get() {
			T current = value;
			return current != null ? current : defaultValue;
		}

		public void set(T value) {
			this.value = value;
		}

		public T getDefault() {
			return defaultValue;
		}

		public String getPath() {
			return path;
		}

		/** Sets the value from its text in a config file; false when the text does not fit. */
		abstract boolean setFromText(String text);
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String path, boolean defaultValue, List<String> comment) {
			super(path, defaultValue, comment);
		}

		@Override
		boolean setFromText(String text) {
			if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
				return false;
			set(Boolean.parseBoolean(text));
			return true;
		}
	}

	public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
		EnumValue(String path, T defaultValue, List<String> comment) {
			super(path, defaultValue, comment);
		}

		@Override
		boolean setFromText(String text) {
			for (T constant : getDefault().getDeclaringClass().getEnumConstants()) {
				if (constant.name().equalsIgnoreCase(text)) {
					set(constant);
					return true;
				}
			}
			return false;
		}
	}
}
