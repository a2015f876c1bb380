// Stand-in for the game (Minecraft): 16x16x16 blocks of a chunk and their biomes.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
	private final PalettedContainer<BlockState> states;
	private PalettedContainer<Holder<Biome>> biomes;
	private volatile int nonEmptyBlockCount;

	public LevelChunkSection(PalettedContainer<BlockState> states, PalettedContainer<Holder<Biome>> biomes) {
		this.states = states;
		this.biomes = biomes;
		recalcBlockCounts();
	}

	/** An empty section (all air) of the registry's plains biome. */
	public LevelChunkSection(Registry<Biome> biomeRegistry) {
		this(new PalettedContainer<>(Block.BLOCK_STATE_REGISTRY, Blocks.AIR.defaultBlockState(), PalettedContainer.Strategy.SECTION_STATES),
				new PalettedContainer<>(biomeRegistry.asHolderIdMap(), biomeRegistry.getOrThrow(Biomes.PLAINS), PalettedContainer.Strategy.SECTION_BIOMES));
	}

	public BlockState getBlockState(int x, int y, int z) {
		return states.get(x, y, z);
	}

	public BlockState setBlockState(int x, int y, int z, BlockState state) {
		return setBlockState(x, y, z, state, true);
	}

	public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
		BlockState previous = states.getAndSet(x, y, z, state);
		if (previous.isAir() != state.isAir())
			nonEmptyBlockCount += state.isAir() ? -1 : 1;
		return previous;
	}

	public boolean hasOnlyAir() {
		return nonEmptyBlockCount == 0;
	}

	public void recalcBlockCounts() {
		int[] count = new int[1];
		states.count((state, n) -> {
			if (!state.isAir())
				count[0] += n;
		});
		nonEmptyBlockCount = count[0];
	}

	public PalettedContainer<BlockState> getStates() {
		return states;
	}

	public PalettedContainer<Holder<Biome>> getBiomes() {
		return biomes;
	}

	public LevelChunkSection copy() {
		return new LevelChunkSection(states.copy(), biomes.copy());
	}

	/** The section in a chunk packet: its block count, then each container; the stand-in does not encode the values (each container goes as an empty single-value one). */
	public void write(FriendlyByteBuf buf) {
		buf.writeShort(nonEmptyBlockCount);
		for (int i = 0; i < 2; i++) {
			buf.writeByte(0);
			buf.writeVarInt(0);
			buf.writeVarInt(0);
		}
	}

	public int getSerializedSize() {
		return 8;
	}

	public Holder<Biome> getNoiseBiome(int x, int y, int z) {
		return biomes.get(x, y, z);
	}
}
