// Stand-in for the game (Minecraft): a tag holding a list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * This stub has only these element accessors and copy(), while the game's ListTag also writes
 * itself as NBT and has more typed getters.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list;

	public ListTag() {
		this(new ArrayList<>());
	}

	ListTag(List<Tag> list) {
		this.list = list;
	}

	@Override
	public Tag get(int index) {
		return list.get(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public Tag set(int index, Tag tag) {
		return list.set(index, tag);
	}

	@Override
	public void add(int index, Tag tag) {
		list.add(index, tag);
	}

	@Override
	public Tag remove(int index) {
		return list.remove(index);
	}

	private Tag at(int index) {
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public int getIntOr(int index, int fallback) {
		return at(index) instanceof NumericTag n ? n.box().intValue() : fallback;
	}

	public Optional<ListTag> getList(int index) {
		return at(index) instanceof ListTag l ? Optional.of(l) : Optional.empty();
	}

	@Override
	public ListTag copy() {
		List<Tag> copy = new ArrayList<>(list.size());
		for (Tag tag : list)
			copy.add(tag.copy());
		return new ListTag(copy);
	}
}
