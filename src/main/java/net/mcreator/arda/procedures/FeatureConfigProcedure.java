/*
 * Bundles tree, plant and decoration entries with an optional custom placement callback, which
 * FeatureGeneratorProcedure reads for one chunk. The lists are copied on construction and on every
 * getter, so they can't be changed through the arguments passed in or the lists handed out. The
 * entries themselves are shared between copies. merge concatenates the parent's lists and then the
 * child's, and a non-null child callback replaces the parent's.
 */
package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;

/**
 * Configuration for biome features (trees, plants, etc.)
 */
public class FeatureConfigProcedure {
    private final List<TreeEntry> trees;
    private final List<PlantEntry> plants;
    private final List<DecorationEntry> decorations;
    private final FeaturePlacementFunction customPlacement;

    public FeatureConfigProcedure(List<TreeEntry> trees, List<PlantEntry> plants, 
                             List<DecorationEntry> decorations) {
        this(trees, plants, decorations, null);
    }

    public FeatureConfigProcedure(List<TreeEntry> trees, List<PlantEntry> plants,
                             List<DecorationEntry> decorations, FeaturePlacementFunction customPlacement) {
        // The ArrayList copy constructor throws NullPointerException on a null list, so all three
        // lists must be non-null; pass an empty list for none.
        this.trees = new ArrayList<>(trees);
        this.plants = new ArrayList<>(plants);
        this.decorations = new ArrayList<>(decorations);
        this.customPlacement = customPlacement;
    }

    /**
     * Merge two feature configs
     */
    public static FeatureConfigProcedure merge(FeatureConfigProcedure parent, FeatureConfigProcedure child) {
        // Parent entries come first, then child entries, and nothing is deduplicated. An oak entry
        // in both parent and child therefore yields two oak entries that the generator runs one
        // after the other; densities 2 and 3 give up to 5 oak attempts.
        List<TreeEntry> mergedTrees = new ArrayList<>(parent.trees);
        mergedTrees.addAll(child.trees);
        
        List<PlantEntry> mergedPlants = new ArrayList<>(parent.plants);
        mergedPlants.addAll(child.plants);
        
        List<DecorationEntry> mergedDecorations = new ArrayList<>(parent.decorations);
        mergedDecorations.addAll(child.decorations);

        // A null child callback means the parent's callback is inherited.
        FeaturePlacementFunction func = child.customPlacement != null ? child.customPlacement : parent.customPlacement;
        return new FeatureConfigProcedure(mergedTrees, mergedPlants, mergedDecorations, func);
    }

    /**
     * Each call returns a new copy, so a caller may modify the result without affecting this
     * config.
     */
    public List<TreeEntry> getTrees() { return new ArrayList<>(trees); }
    public List<PlantEntry> getPlants() { return new ArrayList<>(plants); }
    public List<DecorationEntry> getDecorations() { return new ArrayList<>(decorations); }
    public FeaturePlacementFunction getCustomPlacement() { return customPlacement; }

    /**
     * FeatureGeneratorProcedure truncates density to an int to get the number of placement
     * attempts per chunk, and uses treeType to pick a shape. For example, density 2.7 gives 2
     * attempts. The generator shown never reads weight.
     */
    public static class TreeEntry {
        private final String treeType;
        private final int weight;
        private final double density;

        public TreeEntry(String treeType, int weight, double density) {
            this.treeType = treeType;
            this.weight = weight;
            this.density = density;
        }

        public String getTreeType() { return treeType; }
        public int getWeight() { return weight; }
        public double getDensity() { return density; }
    }

    /**
     * The block's default state is placed one block above grass or dirt, and density counts
     * attempts the same way as for trees.
     */
    public static class PlantEntry {
        private final Block block;
        private final int weight;
        private final double density;

        public PlantEntry(Block block, int weight, double density) {
            this.block = block;
            this.weight = weight;
            this.density = density;
        }

        public Block getBlock() { return block; }
        public int getWeight() { return weight; }
        public double getDensity() { return density; }
    }

    /**
     * chance is tested once per chunk against a uniform random double, so each entry places at
     * most one block per chunk; chance 0.25 places in about a quarter of chunks. Type names are
     * matched case-insensitively, and unknown names place nothing.
     */
    public static class DecorationEntry {
        private final String decorationType;
        private final int weight;
        private final double chance;

        public DecorationEntry(String decorationType, int weight, double chance) {
            this.decorationType = decorationType;
            this.weight = weight;
            this.chance = chance;
        }

        public String getDecorationType() { return decorationType; }
        public int getWeight() { return weight; }
        public double getChance() { return chance; }
    }

    /**
     * Receives chunk coordinates rather than block coordinates, this config, and the generator's
     * random source after the built-in features have drawn from it.
     */
    @FunctionalInterface
    public interface FeaturePlacementFunction {
        void place(int chunkX, int chunkZ, FeatureConfigProcedure config, RandomSource random);
    }
}
