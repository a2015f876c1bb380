// Stand-in for the game (Minecraft): makes the terrain of a level's chunks; the server calls its
// stages when it creates a chunk.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
	protected final BiomeSource biomeSource;

	public ChunkGenerator(BiomeSource biomeSource) {
		this.biomeSource = biomeSource;
	}

	protected abstract MapCodec<? extends ChunkGenerator> codec();

	public BiomeSource getBiomeSource() {
		return biomeSource;
	}

	/**
	 * Empty, unlike the game, which places structure starts here.
	 */
	public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState structureState, StructureManager structureManager,
			ChunkAccess chunk, StructureTemplateManager templateManager, ResourceKey<Level> dimension) {
	}

	/**
	 * Empty, unlike the game, which records nearby structure references.
	 */
	public void createReferences(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk) {
	}

	/**
	 * Leaves biomes unset, unlike the game, which fills them from the biome source.
	 */
	public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender, StructureManager structureManager, ChunkAccess chunk) {
		return CompletableFuture.completedFuture(chunk);
	}

	public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk);

	public abstract void buildSurface(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk);

	public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager, StructureManager structures, ChunkAccess chunk);

	/**
	 * Empty, unlike the game, which places biome features such as ores and trees.
	 */
	public void applyBiomeDecoration(WorldGenRegion region, ChunkAccess chunk, StructureManager structures) {
	}

	public abstract void spawnOriginalMobs(WorldGenRegion region);

	public abstract int getGenDepth();

	public abstract int getSeaLevel();

	public abstract int getMinY();

	public abstract int getBaseHeight(int x, int z, Heightmap.Types heightmap, LevelHeightAccessor level, RandomState random);

	public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random);

	public abstract void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos);
}
