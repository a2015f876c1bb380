// Stand-in for the game (Minecraft): a named block state property with a fixed list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * Two properties are equal when name, value class and value list are equal, so two blocks that each
 * declare a "stage" 0..7 accept each other's property instance.
 */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final Class<T> valueClass;
	private int hash;

	protected Property(String name, Class<T> valueClass) {
		this.name = name;
		this.valueClass = valueClass;
	}

	public String getName() {
		return name;
	}

	public Class<T> getValueClass() {
		return valueClass;
	}

	/** All values, in their fixed order. */
	public abstract List<T> getPossibleValues();

	/** The serialized name of a value, as written in "name=value". */
	public abstract String getName(T value);

	/** The value with the given serialized name, or empty if the property does not allow it. */
	public abstract Optional<T> getValue(String valueName);

	/** The position of the value in getPossibleValues(), or -1 when not allowed. */
	public int getInternalIndex(T value) {
		return getPossibleValues().indexOf(value);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name) && p.valueClass == valueClass
				&& p.getPossibleValues().equals(getPossibleValues());
	}

	@Override
	public int hashCode() {
		int h = hash;
		if (h == 0) {
			h = 31 * (31 * name.hashCode() + valueClass.hashCode()) + getPossibleValues().hashCode();
			hash = h;
		}
		return h;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}";
	}
}
