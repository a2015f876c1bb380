// Stand-in for the game (Minecraft): an integer block state property over a closed range.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class IntegerProperty extends Property<Integer> {
	public final int min;
	public final int max;
	private final List<Integer> values;

	private IntegerProperty(String name, int min, int max) {
		super(name, Integer.class);
		if (min < 0) {
			throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
		}
		if (max <= min) {
			throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
		}
		this.min = min;
		this.max = max;
		List<Integer> list = new ArrayList<>(max - min + 1);
		for (int i = min; i <= max; i++) {
			list.add(i);
		}
		this.values = Collections.unmodifiableList(list);
	}

	public static IntegerProperty create(String name, int min, int max) {
		return new IntegerProperty(name, min, max);
	}

	@Override
	public List<Integer> getPossibleValues() {
		return values;
	}

	@Override
	public String getName(Integer value) {
		return value.toString();
	}

	@Override
	public Optional<Integer> getValue(String valueName) {
		try {
			int v = Integer.parseInt(valueName);
			return v >= min && v <= max ? Optional.of(v) : Optional.empty();
		} catch (NumberFormatException e) {
			return Optional.empty();
		}
	}

	@Override
	public int getInternalIndex(Integer value) {
		return value >= min && value <= max ? value - min : -1;
	}
}
