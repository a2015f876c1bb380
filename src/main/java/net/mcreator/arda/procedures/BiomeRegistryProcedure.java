/*
 * Builds the mod's biome catalogue once. Each biome type is assembled from terrain, color,
 * structure, feature, mob, ore and climate settings, given its sub-biomes, and stored by id
 * together with those sub-biomes. Lookups return null for unknown ids, and getAllBiomes exposes
 * the stored types for the biome selector to scan. registerBiomes must run before any selection;
 * otherwise the selector finds no plains fallback and throws.
 */
package net.mcreator.arda.procedures;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

// ARDA - Biome Registry

public class BiomeRegistryProcedure {

    /**
     * Keyed by biome type id. Because this is a HashMap, getAllBiomes iterates in hash order, not
     * in the order the biomes are registered below.
     */
    private static final Map<String, BiomeTypeProcedure> BIOMES = new HashMap<>();
    /**
     * Holds only the sub-biomes registered here; the default sub-biomes the selector creates on
     * the fly are never added.
     */
    private static final Map<String, SubBiomeProcedure> SUB_BIOMES = new HashMap<>();
    
    /**
     * Shared guard that makes registerBiomes run its body at most once for the life of the class.
     */
    private static boolean initialized = false;

    /**
     * Only the first call builds and stores the biomes; later calls just log and return.
     */
    public static void registerBiomes() {
        // Only initialize once
        if (initialized) {
            System.out.println("Biomes already initialized, skipping...");
            return;
        }
        
        System.out.println("=== REGISTERING BIOMES ===");
        // The flag is raised before either biome is built, so every later call skips the whole
        // method.
        initialized = true;
        
        // Plains is added first, but this order does not set selection priority; the selector's
        // rule of passing over plains does.
        registerPlainsBiome();
        System.out.println("Registered Plains biome");
        
        registerJungleBiome();
        System.out.println("Registered Jungle biome");
        
        // After one run this prints 2 biome types and 4 sub-biomes: plains_default and the three
        // jungle variants.
        System.out.println("Total biomes registered: " + BIOMES.size());
        System.out.println("Total sub-biomes registered: " + SUB_BIOMES.size());
        System.out.println("=========================");
    }

    private static void registerPlainsBiome() {
        // Plains climate spans -1..1 on all four axes, so it matches any in-range climate. Where
        // plains and jungle both match, the selector takes jungle.
        BiomeTypeProcedure plains = new BiomeTypeProcedure("plains", "Plains")
            .setTerrain(new TerrainConfigProcedure(70, 20, 0.005, 0.015, 0.05))
            .setColors(new ColorConfigProcedure(0x91BD59, 0x77AB2F, 0x3F76E4, 0x050533, 0x78A7FF, 0xC0D8FF))
            .setStructures(new StructureConfigProcedure(Arrays.asList(
                new StructureConfigProcedure.StructureEntry(
                    ResourceLocation.fromNamespaceAndPath("minecraft", "village_plains"), 100, 32, 8
                )
            )))
            .setFeatures(new FeatureConfigProcedure(
                Arrays.asList(new FeatureConfigProcedure.TreeEntry("oak", 100, 0.5)),
                Arrays.asList(
                    new FeatureConfigProcedure.PlantEntry(Blocks.SHORT_GRASS, 100, 15.0),
                    new FeatureConfigProcedure.PlantEntry(Blocks.DANDELION, 40, 2.0)
                ),
                Collections.emptyList()
            ))
            .setMobs(new MobConfigProcedure(
                Arrays.asList(
                    new MobConfigProcedure.MobEntry(EntityType.SHEEP, 12, 4, 4),
                    new MobConfigProcedure.MobEntry(EntityType.PIG, 10, 4, 4),
                    new MobConfigProcedure.MobEntry(EntityType.COW, 8, 4, 4)
                ),
                Arrays.asList(
                    new MobConfigProcedure.MobEntry(EntityType.ZOMBIE, 100, 4, 4),
                    new MobConfigProcedure.MobEntry(EntityType.SKELETON, 100, 4, 4),
                    new MobConfigProcedure.MobEntry(EntityType.SPIDER, 100, 4, 4)
                ),
                Collections.emptyList(),
                Arrays.asList(new MobConfigProcedure.MobEntry(EntityType.BAT, 10, 8, 8))
            ))
            .setOres(new OreConfigProcedure(Arrays.asList(
                new OreConfigProcedure.OreEntry(Blocks.COAL_ORE, -2000, 100, 17, 3),
                new OreConfigProcedure.OreEntry(Blocks.IRON_ORE, -2000, 50, 9, 3),
                new OreConfigProcedure.OreEntry(Blocks.GOLD_ORE, -2000, 30, 9, 3)
            )))
            .setClimateParams(ClimateParametersProcedure.builder()
                .temperature(-1.0, 1.0)
                .humidity(-1.0, 1.0)
                .erosion(-1.0, 1.0)
                .continentalness(-1.0, 1.0)
                .build());

        // Plains has a single sub-biome with no climate range. selectSubBiome falls back to the
        // first entry when nothing matches, so plains always resolves to plains_default.
        SubBiomeProcedure plainsDefault = new SubBiomeProcedure("plains_default", "Plains");
        plainsDefault.setParent(plains);
        plains.addSubBiome(plainsDefault);

        // The selector fetches its fallback by the literal "plains", and CHUNK_BIOME_DATA defaults
        // to "plains" and "plains_default", so these keys have to stay as they are.
        BIOMES.put("plains", plains);
        SUB_BIOMES.put("plains_default", plainsDefault);
    }

    private static void registerJungleBiome() {
        // Jungle's climate box covers temperature 0.4..1, humidity 0.6..1 and continentalness
        // -0.5..1. A climate such as temperature 0.5, humidity 0.7 therefore lies in both jungle
        // and plains, and the selector's rule makes it jungle.
        BiomeTypeProcedure jungle = new BiomeTypeProcedure("jungle", "Jungle")
            .setTerrain(new TerrainConfigProcedure(70, 40, 0.003, 0.01, 0.05))
            .setColors(new ColorConfigProcedure(0x59C93C, 0x30BB0B, 0x3F76E4, 0x050533, 0x77ADFF, 0xC0D8FF))
            .setStructures(new StructureConfigProcedure(Arrays.asList(
                new StructureConfigProcedure.StructureEntry(
                    ResourceLocation.fromNamespaceAndPath("minecraft", "jungle_pyramid"), 100, 32, 8
                )
            )))
            .setFeatures(new FeatureConfigProcedure(
                Arrays.asList(
                    new FeatureConfigProcedure.TreeEntry("jungle", 100, 10.0),
                    new FeatureConfigProcedure.TreeEntry("mega_jungle", 20, 2.0)
                ),
                Arrays.asList(
                    new FeatureConfigProcedure.PlantEntry(Blocks.FERN, 80, 5.0),
                    new FeatureConfigProcedure.PlantEntry(Blocks.TALL_GRASS, 60, 8.0)
                ),
                Arrays.asList(
                    new FeatureConfigProcedure.DecorationEntry("melon_patch", 50, 0.01),
                    new FeatureConfigProcedure.DecorationEntry("jungle_bush", 100, 0.2)
                )
            ))
            .setMobs(new MobConfigProcedure(
                Arrays.asList(
                    new MobConfigProcedure.MobEntry(EntityType.PARROT, 40, 1, 2),
                    new MobConfigProcedure.MobEntry(EntityType.CHICKEN, 10, 4, 4)
                ),
                Arrays.asList(
                    new MobConfigProcedure.MobEntry(EntityType.OCELOT, 2, 1, 1),
                    new MobConfigProcedure.MobEntry(EntityType.ZOMBIE, 100, 4, 4),
                    new MobConfigProcedure.MobEntry(EntityType.SPIDER, 100, 4, 4)
                ),
                Arrays.asList(new MobConfigProcedure.MobEntry(EntityType.TROPICAL_FISH, 75, 8, 8)),
                Arrays.asList(new MobConfigProcedure.MobEntry(EntityType.BAT, 10, 8, 8))
            ))
            .setOres(new OreConfigProcedure(Arrays.asList(
                new OreConfigProcedure.OreEntry(Blocks.COAL_ORE, -2000, 100, 17, 20),
                new OreConfigProcedure.OreEntry(Blocks.IRON_ORE, -2000, 50, 9, 20),
                new OreConfigProcedure.OreEntry(Blocks.GOLD_ORE, -2000, 30, 9, 2)
            )))
            .setClimateParams(ClimateParametersProcedure.builder()
                .temperature(0.4, 1.0)  
                .humidity(0.6, 1.0)    
                .erosion(-1.0, 1.0)    
                .continentalness(-0.5, 1.0) 
                .build());

        // Bamboo jungle sets bamboo trees, ferns and a panda spawn entry, and takes the hot, humid
        // end of jungle's climate.
        SubBiomeProcedure bambooJungle = new SubBiomeProcedure("bamboo_jungle", "Bamboo Jungle")
            .overrideFeatures(new FeatureConfigProcedure(
                Arrays.asList(new FeatureConfigProcedure.TreeEntry("bamboo", 100, 15.0)),
                Arrays.asList(new FeatureConfigProcedure.PlantEntry(Blocks.FERN, 50, 3.0)),
                Collections.emptyList()
            ))
            .addMobs(new MobConfigProcedure(
                Arrays.asList(new MobConfigProcedure.MobEntry(EntityType.PANDA, 80, 1, 2)),
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList()
            ))
            .setClimateRange(ClimateRangeProcedure.builder()
                .temperature(0.6, 1.0)
                .humidity(0.8, 1.0)
                .erosion(0.0, 1.0)
                .continentalness(0.0, 1.0)
                .build());

        // Raises the terrain settings and adds an arda jungle_ruins structure entry. With bounds
        // read as inclusive, its erosion range -1..-0.3 cannot overlap bamboo jungle's 0..1, so
        // those two never compete.
        SubBiomeProcedure jungleHills = new SubBiomeProcedure("jungle_hills", "Jungle Hills")
            .overrideTerrain(new TerrainConfigProcedure(90, 60, 0.003, 0.01, 0.05))
            .addStructures(new StructureConfigProcedure(Arrays.asList(
                new StructureConfigProcedure.StructureEntry(
                    ResourceLocation.fromNamespaceAndPath("arda", "jungle_ruins"), 50, 24, 6
                )
            )))
            .setClimateRange(ClimateRangeProcedure.builder()
                .temperature(0.4, 0.8)
                .humidity(0.6, 1.0)
                .erosion(-1.0, -0.3)
                .continentalness(0.2, 1.0)
                .build());

        // Jungle edge differs by its colors, an extra oak entry and a cooler, drier range. Where
        // it overlaps jungle hills, for example at temperature 0.5, humidity 0.7, erosion -0.5 and
        // continentalness 0.25, hills wins because it is added first.
        SubBiomeProcedure jungleEdge = new SubBiomeProcedure("jungle_edge", "Jungle Edge")
            .addFeatures(new FeatureConfigProcedure(
                Arrays.asList(new FeatureConfigProcedure.TreeEntry("oak", 50, 2.0)),
                Collections.emptyList(),
                Collections.emptyList()
            ))
            .overrideColors(new ColorConfigProcedure(0x64C73F, 0x3EB80F, 0x3F76E4, 0x050533, 0x77ADFF, 0xC0D8FF))
            .setClimateRange(ClimateRangeProcedure.builder()
                .temperature(0.3, 0.6)
                .humidity(0.5, 0.8)
                .erosion(-1.0, 1.0)
                .continentalness(-0.3, 0.3)
                .build());
        // The order of addition is the sub-biome priority: selectSubBiome returns the first match,
        // or bamboo jungle (the first entry) when none match.
        jungle.addSubBiome(bambooJungle);
        jungle.addSubBiome(jungleHills);
        jungle.addSubBiome(jungleEdge);

        BIOMES.put("jungle", jungle);
        SUB_BIOMES.put("bamboo_jungle", bambooJungle);
        SUB_BIOMES.put("jungle_hills", jungleHills);
        SUB_BIOMES.put("jungle_edge", jungleEdge);
    }

    /**
     * Returns null for any id not registered here, including every id before registerBiomes has
     * run.
     */
    public static BiomeTypeProcedure getBiome(String id) {
        return BIOMES.get(id);
    }

    public static SubBiomeProcedure getSubBiome(String id) {
        return SUB_BIOMES.get(id);
    }

    /**
     * Returns the map's live values view, so removing through it also removes from BIOMES.
     */
    public static Collection<BiomeTypeProcedure> getAllBiomes() {
        return BIOMES.values();
    }
}
