// Stand-in for the game (Minecraft): a chunk: its sections, heightmaps, data attachments and light state.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class ChunkAccess extends AttachmentHolder implements BlockGetter, LevelHeightAccessor {
	protected final ChunkPos chunkPos;
	protected final LevelHeightAccessor levelHeightAccessor;
	protected final LevelChunkSection[] sections;
	protected final ChunkSkyLightSources skyLightSources;
	private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
	private volatile boolean unsaved;
	private volatile boolean lightCorrect;

	protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Registry<Biome> biomeRegistry) {
		this.chunkPos = chunkPos;
		this.levelHeightAccessor = heightAccessor;
		this.sections = new LevelChunkSection[heightAccessor.getSectionsCount()];
		for (int i = 0; i < sections.length; i++)
			sections[i] = new LevelChunkSection(biomeRegistry);
		this.skyLightSources = new ChunkSkyLightSources(heightAccessor);
	}

	public ChunkPos getPos() {
		return chunkPos;
	}

	@Override
	public int getMinY() {
		return levelHeightAccessor.getMinY();
	}

	@Override
	public int getHeight() {
		return levelHeightAccessor.getHeight();
	}

	public LevelChunkSection getSection(int index) {
		return sections[index];
	}

	public LevelChunkSection[] getSections() {
		return sections;
	}

	/** The index of the highest section holding a block other than air, or -1. */
	public int getHighestFilledSectionIndex() {
		for (int i = sections.length - 1; i >= 0; i--)
			if (!sections[i].hasOnlyAir())
				return i;
		return -1;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return getBlockState(pos.getX(), pos.getY(), pos.getZ());
	}

	public BlockState getBlockState(int x, int y, int z) {
		int index = getSectionIndex(y);
		if (index < 0 || index >= sections.length)
			return Blocks.AIR.defaultBlockState();
		return sections[index].getBlockState(x & 15, y & 15, z & 15);
	}

	public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
		synchronized (heightmaps) {
			return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
		}
	}

	/** The Y of the highest counted block of the column (local x and z), min Y - 1 for an empty column. */
	public int getHeight(Heightmap.Types type, int x, int z) {
		// A heightmap not yet made is created empty here, not primed from the blocks as the game
		// does.
		return getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15) - 1;
	}

	public void markUnsaved() {
		unsaved = true;
	}

	public boolean isUnsaved() {
		return unsaved;
	}

	public boolean isLightCorrect() {
		return lightCorrect;
	}

	public void setLightCorrect(boolean lightCorrect) {
		this.lightCorrect = lightCorrect;
	}

	/** Computes the sky-light sources of the columns; light is not propagated in the stand-in. */
	public void initializeLightSources() {
		skyLightSources.fillFrom(this);
	}
}
