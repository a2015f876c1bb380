// Stand-in for the game (Minecraft): a tag holding named tags; getters answer Optional or a fallback.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags;

	public CompoundTag() {
		this.tags = new LinkedHashMap<>();
	}

	private CompoundTag(Map<String, Tag> tags) {
		this.tags = tags;
	}

	/**
	 * A null tag is stored as given in this stub, whereas the game's put throws
	 * IllegalArgumentException for a null value.
	 */
	@Nullable
	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public void putInt(String key, int value) {
		put(key, IntTag.valueOf(value));
	}

	public void putDouble(String key, double value) {
		put(key, DoubleTag.valueOf(value));
	}

	public void putString(String key, String value) {
		put(key, StringTag.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		put(key, ByteTag.valueOf(value));
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	private Optional<Number> number(String key) {
		return tags.get(key) instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty();
	}

	public Optional<Integer> getInt(String key) {
		return number(key).map(Number::intValue);
	}

	public Optional<Double> getDouble(String key) {
		return number(key).map(Number::doubleValue);
	}

	public Optional<Boolean> getBoolean(String key) {
		return number(key).map(n -> n.byteValue() != 0);
	}

	public int getIntOr(String key, int fallback) {
		return getInt(key).orElse(fallback);
	}

	public Optional<String> getString(String key) {
		return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
	}

	public String getStringOr(String key, String fallback) {
		return getString(key).orElse(fallback);
	}

	public Optional<CompoundTag> getCompound(String key) {
		return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return getCompound(key).orElseGet(CompoundTag::new);
	}

	public Optional<ListTag> getList(String key) {
		return tags.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty();
	}

	public ListTag getListOrEmpty(String key) {
		return getList(key).orElseGet(ListTag::new);
	}

	@Override
	public CompoundTag copy() {
		Map<String, Tag> copy = new LinkedHashMap<>();
		tags.forEach((k, v) -> copy.put(k, v.copy()));
		return new CompoundTag(copy);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag other && tags.equals(other.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	/**
	 * Prints the map's own form (key=value pairs) here, not the SNBT text the game's compound
	 * prints.
	 */
	@Override
	public String toString() {
		return tags.toString();
	}
}
