/*
 * Holds one biome type's settings and its ordered sub-biomes. The registry builds it through
 * chained setters; the selector checks climateParams and then calls selectSubBiome to pick the
 * concrete variant.
 */
package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;

// ARDA - Biome Type

public class BiomeTypeProcedure {
    private final String id;
    private final String displayName;
    
    /**
     * Each of these stays null until its setter runs, and its getter returns null until then.
     */
    private TerrainConfigProcedure terrainConfig;
    private ColorConfigProcedure colorConfig;
    private StructureConfigProcedure structureConfig;
    private FeatureConfigProcedure featureConfig;
    private MobConfigProcedure mobConfig;
    private OreConfigProcedure oreConfig;
    
    /**
     * The order of addition is the match priority in selectSubBiome.
     */
    private final List<SubBiomeProcedure> subBiomes = new ArrayList<>();
    /**
     * When this is null, the selector's scan of biome types skips this biome.
     */
    private ClimateParametersProcedure climateParams;

    public BiomeTypeProcedure(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Each setter replaces the previous value and returns this so that calls can be chained.
     */
    public BiomeTypeProcedure setTerrain(TerrainConfigProcedure config) {
        this.terrainConfig = config;
        return this;
    }

    public BiomeTypeProcedure setColors(ColorConfigProcedure config) {
        this.colorConfig = config;
        return this;
    }

    public BiomeTypeProcedure setStructures(StructureConfigProcedure config) {
        this.structureConfig = config;
        return this;
    }

    public BiomeTypeProcedure setFeatures(FeatureConfigProcedure config) {
        this.featureConfig = config;
        return this;
    }

    public BiomeTypeProcedure setMobs(MobConfigProcedure config) {
        this.mobConfig = config;
        return this;
    }

    public BiomeTypeProcedure setOres(OreConfigProcedure config) {
        this.oreConfig = config;
        return this;
    }

    public BiomeTypeProcedure setClimateParams(ClimateParametersProcedure params) {
        this.climateParams = params;
        return this;
    }

    /**
     * Sets this type as the sub-biome's parent before listing it; adding the same sub-biome twice
     * lists it twice.
     */
    public BiomeTypeProcedure addSubBiome(SubBiomeProcedure subBiome) {
        subBiome.setParent(this);
        this.subBiomes.add(subBiome);
        return this;
    }

    /**
     * Returns the first sub-biome whose range matches, in order of addition, and otherwise the
     * first one added, so a non-empty list never yields null.
     */
    public SubBiomeProcedure selectSubBiome(double temperature, double humidity, double erosion, double continentalness) {
        for (SubBiomeProcedure sub : subBiomes) {
            if (sub.matches(temperature, humidity, erosion, continentalness)) {
                return sub;
            }
        }
        
        // Null only when no sub-biome was added; the selector then builds an unregistered
        // id_default sub-biome.
        return subBiomes.isEmpty() ? null : subBiomes.get(0);
    }

    // Getters
    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public TerrainConfigProcedure getTerrain() { return terrainConfig; }
    public ColorConfigProcedure getColors() { return colorConfig; }
    public StructureConfigProcedure getStructures() { return structureConfig; }
    public FeatureConfigProcedure getFeatures() { return featureConfig; }
    public MobConfigProcedure getMobs() { return mobConfig; }
    public OreConfigProcedure getOres() { return oreConfig; }
    public ClimateParametersProcedure getClimateParams() { return climateParams; }
    /**
     * Returns the list itself, so a caller that adds to it changes the selection order.
     */
    public List<SubBiomeProcedure> getSubBiomes() { return subBiomes; }
}
