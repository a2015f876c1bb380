// Stand-in for the game (Minecraft): a block state property over (some of) the constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
	private final List<T> values;
	private final Map<String, T> byName = new HashMap<>();
	private final int[] indexByOrdinal;

	private EnumProperty(String name, Class<T> clazz, List<T> values) {
		super(name, clazz);
		if (values.isEmpty()) {
			throw new IllegalArgumentException("Trying to make empty EnumProperty '" + name + "'");
		}
		this.values = Collections.unmodifiableList(new ArrayList<>(values));
		this.indexByOrdinal = new int[clazz.getEnumConstants().length];
		Arrays.fill(indexByOrdinal, -1);
		for (int i = 0; i < this.values.size(); i++) {
			T value = this.values.get(i);
			String key = value.getSerializedName();
			if (byName.put(key, value) != null) {
				throw new IllegalArgumentException("Multiple values have the same name '" + key + "'");
			}
			indexByOrdinal[value.ordinal()] = i;
		}
	}

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
		return create(name, clazz, List.of(clazz.getEnumConstants()));
	}

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz, Predicate<T> filter) {
		return create(name, clazz, Arrays.stream(clazz.getEnumConstants()).filter(filter).toList());
	}

	@SafeVarargs
	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz, T... values) {
		return create(name, clazz, List.of(values));
	}

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz, Collection<T> values) {
		return new EnumProperty<>(name, clazz, List.copyOf(values));
	}

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz, List<T> values) {
		return new EnumProperty<>(name, clazz, values);
	}

	@Override
	public List<T> getPossibleValues() {
		return values;
	}

	@Override
	public String getName(T value) {
		return value.getSerializedName();
	}

	@Override
	public Optional<T> getValue(String valueName) {
		return Optional.ofNullable(byName.get(valueName));
	}

	@Override
	public int getInternalIndex(T value) {
		return value == null || value.getDeclaringClass() != getValueClass() ? -1 : indexByOrdinal[value.ordinal()];
	}
}
