/*
 * Places trees, plants and decorations into one chunk by writing straight into its block sections.
 * generate runs trees, then plants, then decorations, then the optional custom callback, and all
 * of them draw from one RandomSource seeded from the caller's seed. Reordering these steps or
 * adding a draw therefore shifts every later position. Each step picks random local columns, finds
 * the topmost block that is neither air nor water, and writes blocks relative to it through
 * setBlockDirect, which drops anything outside the chunk. Tree and decoration shapes are chosen by
 * case-insensitive name.
 */
package net.mcreator.arda.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Generates features (trees, plants, decorations) in a chunk
 */
public class FeatureGeneratorProcedure {
    
    /**
     * Generate features in a chunk
     */
    public static void generate(ServerLevelAccessor level, ChunkAccess chunk, 
                                 FeatureConfigProcedure featureConfig, long seed) {
        // A null config means no features are placed; the other arguments are not checked.
        if (featureConfig == null) return;

        RandomSource random = RandomSource.create(seed);
        
        // Shifting by 4 turns a chunk coordinate into the block coordinate of its corner, so chunk
        // 3 gives block 48. The helpers receive these values but place everything at local 0..15
        // positions.
        int chunkX = chunk.getPos().x << 4;
        int chunkZ = chunk.getPos().z << 4;

        // Generate trees
        generateTrees(chunk, chunkX, chunkZ, featureConfig.getTrees(), random);

        // Generate plants
        generatePlants(chunk, chunkX, chunkZ, featureConfig.getPlants(), random);

        // Generate decorations
        generateDecorations(chunk, chunkX, chunkZ, featureConfig.getDecorations(), random);

        // Custom placement
        if (featureConfig.getCustomPlacement() != null) {
            // The callback gets the unshifted chunk coordinates, and a random source that has
            // already been advanced by every earlier draw.
            featureConfig.getCustomPlacement().place(chunk.getPos().x, chunk.getPos().z, featureConfig, random);
        }
    }

    private static void generateTrees(ChunkAccess chunk, int chunkX, int chunkZ,
                                     List<FeatureConfigProcedure.TreeEntry> trees, RandomSource random) {
        if (trees.isEmpty()) return;

        for (FeatureConfigProcedure.TreeEntry tree : trees) {
            // Density is truncated rather than rounded, so 2.9 gives two attempts and any value
            // below 1.0 places no tree of this type. An attempt that fails its surface checks is
            // not retried.
            int treesToPlace = (int) (tree.getDensity());
            
            for (int i = 0; i < treesToPlace; i++) {
                int x = random.nextInt(16);
                int z = random.nextInt(16);
                // Leaves and logs from trees placed earlier become the surface of their columns,
                // so a later attempt there fails canPlaceTree.
                int y = findSurfaceY(chunk, x, z);
                if (y != Integer.MIN_VALUE && canPlaceTree(chunk, x, y, z)) {
                    placeTree(chunk, x, y, z, tree.getTreeType(), random);
                }
            }
        }
    }

    private static void generatePlants(ChunkAccess chunk, int chunkX, int chunkZ,
                                      List<FeatureConfigProcedure.PlantEntry> plants, RandomSource random) {
        if (plants.isEmpty()) return;

        for (FeatureConfigProcedure.PlantEntry plant : plants) {
            int plantsToPlace = (int) (plant.getDensity());
            
            for (int i = 0; i < plantsToPlace; i++) {
                int x = random.nextInt(16);
                int z = random.nextInt(16);
                int y = findSurfaceY(chunk, x, z);
                if (y != Integer.MIN_VALUE) {
                    // The block at the surface must be grass or dirt. Because findSurfaceY skips
                    // water, y + 1 is air or water, and the plant may replace water.
                    BlockState below = chunk.getBlockState(new BlockPos(x, y, z));
                    if (below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.DIRT)) {
                        BlockState plantState = plant.getBlock().defaultBlockState();
                        setBlockDirect(chunk, x, y + 1, z, plantState);
                    }
                }
            }
        }
    }

    private static void generateDecorations(ChunkAccess chunk, int chunkX, int chunkZ,
                                           List<FeatureConfigProcedure.DecorationEntry> decorations, RandomSource random) {
        if (decorations.isEmpty()) return;

        for (FeatureConfigProcedure.DecorationEntry decoration : decorations) {
            // There is one roll per entry: a draw above chance skips it. Since nextDouble is in
            // [0, 1), chance 1.0 always proceeds.
            if (random.nextDouble() > decoration.getChance()) continue;

            int x = random.nextInt(16);
            int z = random.nextInt(16);
            int y = findSurfaceY(chunk, x, z);
            
            if (y == Integer.MIN_VALUE) continue;

            // No ground check is made, so a decoration can sit on leaves, sand or stone, replacing
            // whatever is at y + 1.
            placeDecoration(chunk, x, y + 1, z, decoration.getDecorationType());
        }
    }

    /**
     * Scans down from the top and returns the first block that is neither air nor water, so leaves
     * or logs count as surface. Returns Integer.MIN_VALUE when the whole column is air or water.
     */
    private static int findSurfaceY(ChunkAccess chunk, int localX, int localZ) {
        for (int y = chunk.getMaxY() - 1; y >= chunk.getMinY(); y--) {
            BlockPos pos = new BlockPos(localX, y, localZ);
            BlockState state = chunk.getBlockState(pos);
            if (!state.isAir() && !state.is(Blocks.WATER)) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Only the surface block and the single block above it are checked. Higher trunk cells and the
     * crown overwrite whatever they reach.
     */
    private static boolean canPlaceTree(ChunkAccess chunk, int localX, int y, int localZ) {
        BlockPos pos = new BlockPos(localX, y, localZ);
        BlockState below = chunk.getBlockState(pos);
        BlockState above = chunk.getBlockState(pos.above());
        return (below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.DIRT)) && above.isAir();
    }

    /**
     * x and z are local to the chunk. A block outside 0..15 (a crown reaching past the chunk's
     * edge) or a y outside the chunk's sections is dropped without error.
     */
    private static void setBlockDirect(ChunkAccess chunk, int x, int y, int z, BlockState state) {
        if (x < 0 || x > 15 || z < 0 || z > 15) return;
        // Once the bounds check has passed, the masks leave x and z unchanged. y & 15 gives the
        // row inside the section, so y = -3 maps to 13.
        int localX = x & 15;
        int localZ = z & 15;
        // The index is relative to the chunk's lowest section, and a y that falls outside every
        // section is skipped.
        int sectionIndex = chunk.getSectionIndex(y);
        if (sectionIndex >= 0 && sectionIndex < chunk.getSectionsCount()) {
            LevelChunkSection section = chunk.getSection(sectionIndex);
            section.setBlockState(localX, y & 15, localZ, state, false);
        }
    }

    private static void placeTree(ChunkAccess chunk, int x, int y, int z, String treeType, RandomSource random) {
        // An unrecognised name, such as "spruce", falls back to the oak shape.
        switch (treeType.toLowerCase()) {
            case "oak":
                placeOakTree(chunk, x, y, z, random);
                break;
            case "birch":
                placeBirchTree(chunk, x, y, z, random);
                break;
            case "jungle":
                placeJungleTree(chunk, x, y, z, random);
                break;
            case "mega_jungle":
                placeMegaJungleTree(chunk, x, y, z, random);
                break;
            case "bamboo":
                placeBamboo(chunk, x, y, z, random);
                break;
            default:
                placeOakTree(chunk, x, y, z, random);
        }
    }

    private static void placeDecoration(ChunkAccess chunk, int x, int y, int z, String decorationType) {
        // Names not listed here place nothing.
        switch (decorationType.toLowerCase()) {
            case "melon_patch":
                setBlockDirect(chunk, x, y, z, Blocks.MELON.defaultBlockState());
                break;
            case "jungle_bush":
                setBlockDirect(chunk, x, y, z, Blocks.JUNGLE_LEAVES.defaultBlockState());
                break;
            case "boulder":
                setBlockDirect(chunk, x, y, z, Blocks.MOSSY_COBBLESTONE.defaultBlockState());
                break;
        }
    }

    private static void placeOakTree(ChunkAccess chunk, int x, int y, int z, RandomSource random) {
        // The trunk is 4 to 6 logs tall and the crown starts two below the top log. For height 5
        // at y 64, logs fill 64..68 and leaves fill 67..69. Only the centre of the lowest crown
        // layer is skipped, so the log at 68 is replaced by a leaf.
        int height = 4 + random.nextInt(3);
        for (int dy = 0; dy < height; dy++) {
            setBlockDirect(chunk, x, y + dy, z, Blocks.OAK_LOG.defaultBlockState());
        }

        int crownY = y + height - 2;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    // Dropping the four corners leaves 21 cells per layer.
                    if (Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
                    if (dy == 0 && dx == 0 && dz == 0) continue;
                    setBlockDirect(chunk, x + dx, crownY + dy, z + dz, Blocks.OAK_LEAVES.defaultBlockState());
                }
            }
        }
    }

    private static void placeBirchTree(ChunkAccess chunk, int x, int y, int z, RandomSource random) {
        // Birch uses the oak crown shape on a trunk of 5 to 7 logs.
        int height = 5 + random.nextInt(3);
        for (int dy = 0; dy < height; dy++) {
            setBlockDirect(chunk, x, y + dy, z, Blocks.BIRCH_LOG.defaultBlockState());
        }

        int crownY = y + height - 2;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    if (Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
                    if (dy == 0 && dx == 0 && dz == 0) continue;
                    setBlockDirect(chunk, x + dx, crownY + dy, z + dz, Blocks.BIRCH_LEAVES.defaultBlockState());
                }
            }
        }
    }

    private static void placeJungleTree(ChunkAccess chunk, int x, int y, int z, RandomSource random) {
        // The trunk is 7 to 11 logs tall. Each level has a 30% chance of one vine on a random
        // side, which costs an extra nextInt(4) draw; vines beyond the chunk edge are dropped.
        int height = 7 + random.nextInt(5);
        for (int dy = 0; dy < height; dy++) {
            setBlockDirect(chunk, x, y + dy, z, Blocks.JUNGLE_LOG.defaultBlockState());
            
            // Vines
            if (random.nextFloat() < 0.3) {
                int side = random.nextInt(4);
                int vx = x + (side == 0 ? 1 : side == 1 ? -1 : 0);
                int vz = z + (side == 2 ? 1 : side == 3 ? -1 : 0);
                setBlockDirect(chunk, vx, y + dy, vz, Blocks.VINE.defaultBlockState());
            }
        }

        // The crown is a full 5x5 square, corners included, four layers high, starting three below
        // the top. For height 7 at y 64, leaves fill 68..71 and replace the logs at 69 and 70.
        int crownY = y + height - 3;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 3; dy++) {
                    if (dy == 0 && dx == 0 && dz == 0) continue;
                    setBlockDirect(chunk, x + dx, crownY + dy, z + dz, Blocks.JUNGLE_LEAVES.defaultBlockState());
                }
            }
        }
    }

    private static void placeMegaJungleTree(ChunkAccess chunk, int x, int y, int z, RandomSource random) {
        // The trunk is 15 to 24 tall and 2x2 at x..x+1 and z..z+1. At local x or z 15, the +1
        // columns fall outside the chunk and are dropped.
        int height = 15 + random.nextInt(10);
        
        // 2x2 trunk
        for (int dy = 0; dy < height; dy++) {
            setBlockDirect(chunk, x, y + dy, z, Blocks.JUNGLE_LOG.defaultBlockState());
            setBlockDirect(chunk, x + 1, y + dy, z, Blocks.JUNGLE_LOG.defaultBlockState());
            setBlockDirect(chunk, x, y + dy, z + 1, Blocks.JUNGLE_LOG.defaultBlockState());
            setBlockDirect(chunk, x + 1, y + dy, z + 1, Blocks.JUNGLE_LOG.defaultBlockState());
        }

        int crownY = y + height - 5;
        // The crown is an 8x8 square from -3 to +4, six layers high, starting five below the top.
        // Its lowest two layers skip the -3 rows but not the +4 rows. The crown covers all four
        // trunk columns, so it replaces their top logs.
        for (int dx = -3; dx <= 4; dx++) {
            for (int dz = -3; dz <= 4; dz++) {
                for (int dy = 0; dy <= 5; dy++) {
                    if (dy < 2 && (Math.abs(dx) == 3 || Math.abs(dz) == 3)) continue;
                    setBlockDirect(chunk, x + dx, crownY + dy, z + dz, Blocks.JUNGLE_LEAVES.defaultBlockState());
                }
            }
        }
    }

    private static void placeBamboo(ChunkAccess chunk, int x, int y, int z, RandomSource random) {
        // Stacks 8 to 15 bamboo blocks in their default state.
        int height = 8 + random.nextInt(8);
        for (int dy = 0; dy < height; dy++) {
            setBlockDirect(chunk, x, y + dy, z, Blocks.BAMBOO.defaultBlockState());
        }
    }
}
