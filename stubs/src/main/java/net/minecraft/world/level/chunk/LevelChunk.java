// Stand-in for the game (Minecraft): a chunk that is loaded in a level.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk extends ChunkAccess {
	final Level level;
	private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();

	public LevelChunk(Level level, ChunkPos pos) {
		super(pos, level, level.registryAccess().lookupOrThrow(Registries.BIOME));
		this.level = level;
	}

	public void addAndRegisterBlockEntity(BlockEntity blockEntity) {
		blockEntities.put(blockEntity.getBlockPos(), blockEntity);
	}

	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public Level getLevel() {
		return level;
	}

	/** Writes the state and raises the heightmaps; returns the previous state, or null when nothing changed. */
	public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
		int y = pos.getY();
		int index = getSectionIndex(y);
		if (index < 0 || index >= sections.length)
			return null;
		int x = pos.getX() & 15, z = pos.getZ() & 15;
		BlockState previous = sections[index].setBlockState(x, y & 15, z, state);
		if (previous == state)
			return null;
		// Updates every heightmap type, where the game updates only motion blocking, motion
		// blocking without leaves, ocean floor and world surface.
		for (Heightmap.Types type : Heightmap.Types.values())
			getOrCreateHeightmapUnprimed(type).update(x, y, z, state);
		if (previous.getBlock() != state.getBlock())
			blockEntities.remove(pos);
		if (state.getBlock() instanceof EntityBlock block && !blockEntities.containsKey(pos)) {
			BlockEntity blockEntity = block.newBlockEntity(pos.immutable(), state);
			if (blockEntity != null)
				addAndRegisterBlockEntity(blockEntity);
		}
		// Neither state's onRemove nor onPlace is called here, unlike the game.
		markUnsaved();
		return previous;
	}
}
