// Stand-in for the game (Minecraft): a structure read from a template file (size, palette of block states, blocks, entities).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplate {
	private Vec3i size = Vec3i.ZERO;
	private final List<StructureBlockInfo> blocks = new ArrayList<>();
	private ListTag entities = new ListTag();

	public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
	}

	public Vec3i getSize() {
		return size;
	}

	/** Reads `size`, `palette` (or the first of `palettes`), `blocks` and `entities`; unknown block names read as air. */
	public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
		ListTag s = tag.getListOrEmpty("size");
		size = new Vec3i(s.getIntOr(0, 0), s.getIntOr(1, 0), s.getIntOr(2, 0));
		// The game keeps every entry of palettes and picks one at random for each placement; this
		// stub reads only the first.
		ListTag paletteTag = tag.contains("palette") ? tag.getListOrEmpty("palette")
				: tag.getListOrEmpty("palettes").getList(0).orElseGet(ListTag::new);
		List<BlockState> palette = new ArrayList<>();
		for (Tag t : paletteTag)
			palette.add(t instanceof CompoundTag c ? readState(blockLookup, c) : Blocks.AIR.defaultBlockState());
		blocks.clear();
		for (Tag t : tag.getListOrEmpty("blocks")) {
			if (!(t instanceof CompoundTag b)) continue;
			int index = b.getIntOr("state", -1);
			ListTag pos = b.getListOrEmpty("pos");
			if (index < 0 || index >= palette.size() || pos.size() < 3) continue;
			BlockPos p = new BlockPos(pos.getIntOr(0, 0), pos.getIntOr(1, 0), pos.getIntOr(2, 0));
			blocks.add(new StructureBlockInfo(p, palette.get(index), b.getCompound("nbt").map(CompoundTag::copy).orElse(null)));
		}
		entities = tag.getListOrEmpty("entities").copy();
	}

	private static BlockState readState(HolderGetter<Block> blockLookup, CompoundTag tag) {
		ResourceLocation id = ResourceLocation.tryParse(tag.getStringOr("Name", ""));
		Block block = id == null ? Blocks.AIR
				: blockLookup.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value).orElse(Blocks.AIR);
		BlockState state = block.defaultBlockState();
		CompoundTag props = tag.getCompoundOrEmpty("Properties");
		for (String name : props.keySet()) {
			Property<?> property = block.getStateDefinition().getProperty(name);
			if (property != null) state = withValue(state, property, props.getStringOr(name, ""));
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
		return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
	}

	/** Writes the template in the file's layout into tag and returns it; the palette lists each distinct state once. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CompoundTag save(CompoundTag tag) {
		// The game's save also writes a DataVersion entry into the tag; this stub writes none.
		Map<BlockState, Integer> palette = new LinkedHashMap<>();
		ListTag blockList = new ListTag();
		for (StructureBlockInfo info : blocks) {
			CompoundTag b = new CompoundTag();
			b.put("pos", intList(info.pos().getX(), info.pos().getY(), info.pos().getZ()));
			b.putInt("state", palette.computeIfAbsent(info.state(), k -> palette.size()));
			if (info.nbt() != null) b.put("nbt", info.nbt().copy());
			blockList.add(b);
		}
		ListTag paletteList = new ListTag();
		for (BlockState state : palette.keySet()) {
			CompoundTag p = new CompoundTag();
			p.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
			if (!state.getValues().isEmpty()) {
				CompoundTag props = new CompoundTag();
				state.getValues().forEach((property, value) -> props.putString(property.getName(), ((Property) property).getName(value)));
				p.put("Properties", props);
			}
			paletteList.add(p);
		}
		tag.put("size", intList(size.getX(), size.getY(), size.getZ()));
		tag.put("palette", paletteList);
		tag.put("blocks", blockList);
		tag.put("entities", entities.copy());
		return tag;
	}

	private static ListTag intList(int... values) {
		ListTag list = new ListTag();
		for (int v : values)
			list.add(IntTag.valueOf(v));
		return list;
	}

	/** The blocks of the given block; with relativePosition, turned as the settings say and moved by offset. */
	public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block, boolean relativePosition) {
		List<StructureBlockInfo> out = new ArrayList<>();
		for (StructureBlockInfo info : blocks) {
			if (!info.state().is(block)) continue;
			Rotation rotation = relativePosition ? settings.getRotation() : Rotation.NONE;
			BlockPos pos = relativePosition ? rotate(info.pos(), rotation).offset(offset) : info.pos();
			out.add(new StructureBlockInfo(pos, info.state().rotate(rotation), info.nbt()));
		}
		return out;
	}

	/** Sets every block at pos plus its offset turned about the template's origin by the settings' rotation (block entities are not made). */
	public boolean placeInWorld(LevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
		// The game spawns the saved entities unless the settings say to ignore them; here they are
		// never placed, and pivot and random go unused.
		Rotation rotation = settings.getRotation();
		for (StructureBlockInfo info : blocks)
			level.setBlock(rotate(info.pos(), rotation).offset(pos), info.state().rotate(rotation), flags);
		return !blocks.isEmpty();
	}

	/**
	 * The game turns positions about the settings' rotation pivot; this stub always turns them
	 * about the template's origin.
	 */
	private static BlockPos rotate(BlockPos p, Rotation rotation) {
		return switch (rotation) {
			case CLOCKWISE_90 -> new BlockPos(-p.getZ(), p.getY(), p.getX());
			case CLOCKWISE_180 -> new BlockPos(-p.getX(), p.getY(), -p.getZ());
			case COUNTERCLOCKWISE_90 -> new BlockPos(p.getZ(), p.getY(), -p.getX());
			default -> p;
		};
	}
}
