package net.mcreator.arda.procedures;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Structure generator that uses the structure template system
 */
public class StructureGeneratorProcedure {

    // Structure ids already placed per chunk by the spacing-based placement
    private static final Map<ChunkPos, Set<String>> checkedPositions = new HashMap<>();

    public static void generate(ServerLevel level, ChunkPos chunkPos,
            StructureConfigProcedure structureConfig, long seed) {
        if (structureConfig == null) return;

        // A single stream is shared by every weight roll and placement in this chunk. Reordering
        // the entries changes which structures appear and where.
        RandomSource random = RandomSource.create(seed);

        // Check each structure in the config
        for (StructureConfigProcedure.StructureEntry structure : structureConfig.getStructures()) {
            if (shouldGenerateStructure(level.getSeed(), chunkPos, structure, random)) {
                placeStructure(level, chunkPos, structure, random);
                // Only spacing-based placements are recorded. Entries placed by the custom check
                // below are not, so they can be placed again.
                checkedPositions.computeIfAbsent(chunkPos, k -> new HashSet<>())
                        .add(structure.getStructureId().toString());
            }
        }

        // Apply custom placement logic if provided
        if (structureConfig.getCustomPlacement() != null) {
            for (StructureConfigProcedure.StructureEntry structure : structureConfig.getStructures()) {
                if (structureConfig.getCustomPlacement().shouldPlace(
                        chunkPos.x, chunkPos.z, structure, new Random(seed))) {
                    placeStructure(level, chunkPos, structure, random);
                }
            }
        }
    }

    private static boolean shouldGenerateStructure(
            long worldSeed, ChunkPos chunkPos,
            StructureConfigProcedure.StructureEntry structure,
            RandomSource random) {

        // Skip structures already placed in this chunk
        Set<String> checked = checkedPositions.get(chunkPos);
        // An entry already placed in this chunk is skipped, which stops a repeated call from
        // placing it twice.
        if (checked != null && checked.contains(structure.getStructureId().toString())) {
            return false;
        }

        int spacing = structure.getSpacing();
        int separation = structure.getSeparation();

        // Calculate the region this chunk belongs to
        int regionX = Math.floorDiv(chunkPos.x, spacing);
        int regionZ = Math.floorDiv(chunkPos.z, spacing);

        // Use region coordinates and the world seed to get consistent random position
        long regionSeed = regionX * 341873128712L + regionZ * 132897987541L + worldSeed;
        RandomSource regionRandom = RandomSource.create(regionSeed);

        // Pick a random chunk within the region
        int offsetX = regionRandom.nextInt(spacing - separation);
        int offsetZ = regionRandom.nextInt(spacing - separation);

        int structureChunkX = regionX * spacing + offsetX;
        int structureChunkZ = regionZ * spacing + offsetZ;

        // Check if current chunk is the selected structure chunk
        if (chunkPos.x == structureChunkX && chunkPos.z == structureChunkZ) {
            // Roll the weight dice
            return random.nextInt(100) < structure.getWeight();
        }

        return false;
    }

    private static void placeStructure(ServerLevel level, ChunkPos chunkPos,
            StructureConfigProcedure.StructureEntry structure, RandomSource random) {
        ResourceLocation structureId = structure.getStructureId();

        // Look up the structure template
        StructureTemplateManager templateManager = level.getStructureManager();
        Optional<StructureTemplate> templateOpt = templateManager.get(structureId);

        if (templateOpt.isEmpty()) {
            System.err.println("Structure template not found: " + structureId);
            return;
        }

        StructureTemplate template = templateOpt.get();

        // Pick a random column in the chunk and find its surface
        int worldX = (chunkPos.x << 4) + random.nextInt(16);
        int worldZ = (chunkPos.z << 4) + random.nextInt(16);
        int worldY = findSurfaceY(level, worldX, worldZ);

        // Integer.MIN_VALUE means the column has no non-air block, so nothing is placed.
        if (worldY == Integer.MIN_VALUE) return;

        BlockPos pos = new BlockPos(worldX, worldY, worldZ);

        // Place the structure
        template.placeInWorld(
                level,
                pos,
                pos,
                new StructurePlaceSettings()
                        .setRotation(Rotation.getRandom(random))
                        .setRandom(random),
                random,
                2  // flags
        );

        System.out.println("Placed structure " + structureId + " at " + pos);
    }

    private static int findSurfaceY(ServerLevel level, int x, int z) {
        // Start from the top and find the first non-air block
        for (int y = level.getMaxY() - 1; y >= level.getMinY(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.getBlockState(pos).isAir()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    // Clears the record of placed structures
    public static void clearCache() {
        // After clearing, chunks generated before can place their structures again.
        checkedPositions.clear();
    }
}
