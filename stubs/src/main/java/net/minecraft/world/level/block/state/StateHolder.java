// Stand-in for the game (Minecraft): one combination of property values of an owner (a block); all combinations are made once and shared.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O owner;
	private final StateDefinition<O, ?> definition;
	private final Comparable<?>[] values;
	// neighbours[p][v]: this state with property p set to its v-th value.
	private Object[][] neighbours;

	protected StateHolder(O owner, StateDefinition<O, ?> definition, Comparable<?>[] values) {
		this.owner = owner;
		this.definition = definition;
		this.values = values;
	}

	void setNeighbours(Object[][] neighbours) {
		this.neighbours = neighbours;
	}

	private int indexOf(Property<?> property) {
		return definition.indexOf(property);
	}

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		int i = indexOf(property);
		if (i < 0) {
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
		}
		return property.getValueClass().cast(values[i]);
	}

	/** The shared state with the property set to the value; throws IllegalArgumentException for an unknown property or a value it does not allow. */
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		int i = indexOf(property);
		if (i < 0) {
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		}
		return (S) neighbour(i, property, value);
	}

	@SuppressWarnings("unchecked")
	private <T extends Comparable<T>> Object neighbour(int i, Property<T> property, T value) {
		Property<T> own = (Property<T>) definition.propertyAt(i);
		int v = value == null ? -1 : own.getInternalIndex(value);
		if (v < 0) {
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
		}
		return neighbours[i][v];
	}

	public Collection<Property<?>> getProperties() {
		return definition.getProperties();
	}

	public Map<Property<?>, Comparable<?>> getValues() {
		Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>();
		for (int i = 0; i < values.length; i++) {
			map.put(definition.propertyAt(i), values[i]);
		}
		return Collections.unmodifiableMap(map);
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(owner));
		if (values.length > 0) {
			sb.append('[');
			for (int i = 0; i < values.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				Property p = definition.propertyAt(i);
				sb.append(p.getName()).append('=').append(p.getName((Comparable) values[i]));
			}
			sb.append(']');
		}
		return sb.toString();
	}
}
