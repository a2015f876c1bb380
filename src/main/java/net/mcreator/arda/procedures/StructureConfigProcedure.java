/*
 * Holds an ordered list of structure entries plus an optional extra placement predicate, and
 * combines two such configurations. The list is copied on construction and again on every read, so
 * the stored entries cannot be changed from outside. Merging puts the parent's entries first, then
 * the child's, and keeps any duplicates.
 */
package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;

/**
 * Configuration class for defining structure generation rules
 */
public class StructureConfigProcedure {
    private final List<StructureEntry> structures;
    private final StructurePlacementFunction customPlacement;

    public StructureConfigProcedure(List<StructureEntry> structures) {
        this(structures, null);
    }

    public StructureConfigProcedure(List<StructureEntry> structures,
            StructurePlacementFunction customPlacement) {
        // Copying detaches this config from the caller's list; a null list throws here.
        this.structures = new ArrayList<>(structures);
        this.customPlacement = customPlacement;
    }

    /**
     * Merge two structure configurations; the child's custom placement wins if set
     */
    public static StructureConfigProcedure merge(
            StructureConfigProcedure parent,
            StructureConfigProcedure child) {

        // Entries appearing in both configs are not removed, so the merged list can hold the same
        // id twice.
        List<StructureEntry> merged = new ArrayList<>(parent.structures);
        merged.addAll(child.structures);

        StructurePlacementFunction func =
                child.customPlacement != null ? child.customPlacement : parent.customPlacement;

        return new StructureConfigProcedure(merged, func);
    }

    public List<StructureEntry> getStructures() {
        // A fresh copy on each call, so callers may edit it without affecting this config.
        return new ArrayList<>(structures);
    }

    public StructurePlacementFunction getCustomPlacement() {
        return customPlacement;
    }

    /**
     * Additional custom placement check, applied after the regular spacing-based placement
     */
    @FunctionalInterface
    public interface StructurePlacementFunction {
        boolean shouldPlace(
                int chunkX,
                int chunkZ,
                StructureEntry structure,
                Random random
        );
    }

    /**
     * A structure with its weight, spacing and separation
     */
    public static class StructureEntry {
        private final ResourceLocation structureId;
        /**
         * The generator compares this against nextInt(100), so it works as a percent chance: 0
         * never places and 100 or more always places once the chunk is selected.
         */
        private final int weight;
        /**
         * Region size in chunks; the generator floor-divides chunk coordinates by it, so it must
         * be positive (spacing 10 puts chunk -3 in region -1).
         */
        private final int spacing;
        /**
         * The in-region offset is drawn from nextInt(spacing - separation), so separation must be
         * below spacing; spacing 10 with separation 4 gives offsets 0 to 5.
         */
        private final int separation;

        public StructureEntry(ResourceLocation structureId, int weight,
                int spacing, int separation) {
            this.structureId = structureId;
            this.weight = weight;
            this.spacing = spacing;
            this.separation = separation;
        }

        public ResourceLocation getStructureId() {
            return structureId;
        }

        public int getWeight() {
            return weight;
        }

        public int getSpacing() {
            return spacing;
        }

        public int getSeparation() {
            return separation;
        }
    }
}
