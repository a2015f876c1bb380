// Stand-in for the game (Minecraft): the properties of an owner (a block) and every state they make.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final O owner;
	private final List<Property<?>> properties;
	private final Map<String, Property<?>> byName = new LinkedHashMap<>();
	private final Map<Property<?>, Integer> index = new HashMap<>();
	private final List<S> states;

	private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
		this.owner = owner;
		this.properties = Collections.unmodifiableList(new ArrayList<>(properties));
		for (int i = 0; i < properties.size(); i++) {
			byName.put(properties.get(i).getName(), properties.get(i));
			index.put(properties.get(i), i);
		}
		int n = properties.size();
		int[] sizes = new int[n];
		int total = 1;
		for (int i = 0; i < n; i++) {
			sizes[i] = properties.get(i).getPossibleValues().size();
			total = Math.multiplyExact(total, sizes[i]);
		}
		// State number = mixed-radix number of value indexes, the first property varying slowest.
		List<S> all = new ArrayList<>(total);
		for (int s = 0; s < total; s++) {
			Comparable<?>[] values = new Comparable<?>[n];
			int rest = s;
			for (int i = n - 1; i >= 0; i--) {
				values[i] = properties.get(i).getPossibleValues().get(rest % sizes[i]);
				rest /= sizes[i];
			}
			all.add(factory.create(owner, this, values));
		}
		int[] strides = new int[n];
		int stride = 1;
		for (int i = n - 1; i >= 0; i--) {
			strides[i] = stride;
			stride *= sizes[i];
		}
		for (int s = 0; s < total; s++) {
			Object[][] table = new Object[n][];
			for (int i = 0; i < n; i++) {
				int current = (s / strides[i]) % sizes[i];
				Object[] row = new Object[sizes[i]];
				for (int v = 0; v < sizes[i]; v++) {
					row[v] = all.get(s + (v - current) * strides[i]);
				}
				table[i] = row;
			}
			all.get(s).setNeighbours(table);
		}
		this.states = Collections.unmodifiableList(all);
	}

	/** The state with every property at its first value. */
	public S any() {
		return states.get(0);
	}

	public List<S> getPossibleStates() {
		return states;
	}

	public Collection<Property<?>> getProperties() {
		return properties;
	}

	@Nullable
	public Property<?> getProperty(String name) {
		return byName.get(name);
	}

	int indexOf(Property<?> property) {
		Integer i = index.get(property);
		return i == null ? -1 : i;
	}

	Property<?> propertyAt(int i) {
		return properties.get(i);
	}

	@Override
	public String toString() {
		return "StateDefinition{" + owner + ", " + byName.keySet() + "}";
	}

	/** Makes one state of the owner from its property values. */
	public interface Factory<O, S> {
		S create(O owner, StateDefinition<O, ?> definition, Comparable<?>[] values);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		public Builder<O, S> add(Property<?>... toAdd) {
			for (Property<?> p : toAdd) {
				if (p == null) {
					throw new IllegalArgumentException("Null property added to " + owner);
				}
				if (properties.containsKey(p.getName())) {
					throw new IllegalArgumentException(owner + " has the property '" + p.getName() + "' twice");
				}
				// Unlike the game, this stub does not check property names or value names against
				// the pattern of lowercase letters, digits and underscores, so a badly named
				// property is accepted here.
				if (p.getPossibleValues().size() <= 1) {
					throw new IllegalArgumentException(owner + " attempted use property " + p.getName() + " with <= 1 possible values");
				}
				properties.put(p.getName(), p);
			}
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory) {
			return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
		}
	}
}
