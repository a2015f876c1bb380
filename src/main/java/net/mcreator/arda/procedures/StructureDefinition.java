/*
 * Describes each placeable building as an immutable set of settings made through a fluent builder,
 * and keeps the definitions in a static, thread-safe registry keyed by id. Builder fields start at
 * defaults, each setter overwrites its field and returns the builder, and build() copies the
 * collections into immutable ones. init() registers a fixed catalogue: one inn plus numbered
 * families of small and big hobbit holes, windmills, taverns and houses. All of them share the
 * same wood and cobblestone substitution map and forbid dense forest and nearby water. all() fills
 * the registry on first use, but get() does not.
 */
package net.mcreator.arda.procedures;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StructureDefinition {

    // Basic info
    public final String id;
    /**
     * Template name to load; it equals id unless Builder.nbt sets another.
     */
    public final String nbtName;

    // Y-offset (for structures that float or sink)
    public final int yOffset;

    // Block set substitutions
    public final Map<String, List<String>> blockSetSubstitutions;

    // Settlement effects
    public final int settlementCost;
    public final int settlementRadius;
    public final int minSettlement;       // minimum settlement to spawn
    public final int maxSettlement;       // maximum settlement allowed

    // Radius boost (e.g., small hobbit holes boost hobbit_garden and hobbit_well)
    public final int boostRadius;
    public final List<String> boostTargets;  // which structures to boost
    /**
     * Defaults to 2.0 and is changed only through Builder.boost, together with the radius and
     * targets.
     */
    public final float boostMultiplier;

    // Terrain requirements
    public final boolean requiresSwamp;
    /**
     * Requires and forbids flags are separate fields, and nothing here prevents both being set for
     * the same terrain.
     */
    public final boolean requiresDenseForest;
    public final boolean requiresTallGrass;
    public final boolean requiresNearWater;
    public final boolean forbidsSwamp;
    public final boolean forbidsDenseForest;
    public final boolean forbidsTallGrass;
    public final boolean forbidsNearWater;

    // Loot table (optional)
    public final String lootTable;


    // ─── Builder ─────────────────────────────────────────────────────────────

    private StructureDefinition(Builder b) {
        this.id = b.id;
        this.nbtName = b.nbtName;
        this.yOffset = b.yOffset;
        // Map.copyOf gives an unmodifiable copy and throws on a null map, key or value, so later
        // edits to the map passed to blockSets do not reach this definition; the inner lists
        // themselves are not copied.
        this.blockSetSubstitutions = Map.copyOf(b.blockSetSubstitutions);
        this.settlementCost = b.settlementCost;
        this.settlementRadius = b.settlementRadius;
        this.minSettlement = b.minSettlement;
        this.maxSettlement = b.maxSettlement;
        this.boostRadius = b.boostRadius;
        // Immutable copy that starts as List.of(), so a definition without a boost has an empty
        // list rather than null.
        this.boostTargets = List.copyOf(b.boostTargets);
        this.boostMultiplier = b.boostMultiplier;
        this.requiresSwamp = b.requiresSwamp;
        this.requiresDenseForest = b.requiresDenseForest;
        this.requiresTallGrass = b.requiresTallGrass;
        this.requiresNearWater = b.requiresNearWater;
        this.forbidsSwamp = b.forbidsSwamp;
        this.forbidsDenseForest = b.forbidsDenseForest;
        this.forbidsTallGrass = b.forbidsTallGrass;
        this.forbidsNearWater = b.forbidsNearWater;
        this.lootTable = b.lootTable;
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public static class Builder {
        /**
         * Fixed when the builder is created; a null id makes register throw, because
         * ConcurrentHashMap rejects null keys.
         */
        private final String id;
        private String nbtName;
        private int yOffset = 0;
        private Map<String, List<String>> blockSetSubstitutions = Map.of();
        /**
         * These defaults apply to every setting a definition leaves alone, for example cost 5,
         * radius 3 and settlement range 0 to 10.
         */
        private int settlementCost = 5;
        private int settlementRadius = 3;
        private int minSettlement = 0;
        private int maxSettlement = 10;
        private int boostRadius = 0;
        private List<String> boostTargets = List.of();
        private float boostMultiplier = 2.0f;
        private boolean requiresSwamp = false;
        private boolean requiresDenseForest = false;
        private boolean requiresTallGrass = false;
        private boolean requiresNearWater = false;
        private boolean forbidsSwamp = false;
        private boolean forbidsDenseForest = false;
        private boolean forbidsTallGrass = false;
        private boolean forbidsNearWater = false;
        private String lootTable = null;

        private Builder(String id) {
            this.id = id;
            this.nbtName = id;
        }

        public Builder nbt(String name) {
            this.nbtName = name;
            return this;
        }

        public Builder yOffset(int y) {
            this.yOffset = y;
            return this;
        }

        /**
         * Keeps the caller's map reference until build(), which copies it.
         */
        public Builder blockSets(Map<String, List<String>> subs) {
            this.blockSetSubstitutions = subs;
            return this;
        }

        public Builder settlementCost(int c) {
            this.settlementCost = c;
            return this;
        }

        public Builder settlementRadius(int r) {
            this.settlementRadius = r;
            return this;
        }

        /**
         * Sets both bounds together and stores them as given, without checking that min is at most
         * max.
         */
        public Builder settlementRange(int min, int max) {
            this.minSettlement = min;
            this.maxSettlement = max;
            return this;
        }

        /**
         * Replaces radius, multiplier and targets in one call; List.of throws on a null id, and
         * calling it with no ids leaves an empty target list.
         */
        public Builder boost(int radius, float mult, String... ids) {
            this.boostRadius = radius;
            this.boostMultiplier = mult;
            this.boostTargets = List.of(ids);
            return this;
        }

        /**
         * Each terrain method only sets its flag to true, and no builder method clears a flag once
         * it is set.
         */
        public Builder requiresSwamp() {
            this.requiresSwamp = true;
            return this;
        }

        public Builder requiresDenseForest() {
            this.requiresDenseForest = true;
            return this;
        }

        public Builder requiresTallGrass() {
            this.requiresTallGrass = true;
            return this;
        }

        public Builder requiresNearWater() {
            this.requiresNearWater = true;
            return this;
        }

        public Builder forbidsSwamp() {
            this.forbidsSwamp = true;
            return this;
        }

        public Builder forbidsDenseForest() {
            this.forbidsDenseForest = true;
            return this;
        }

        public Builder forbidsTallGrass() {
            this.forbidsTallGrass = true;
            return this;
        }

        public Builder forbidsNearWater() {
            this.forbidsNearWater = true;
            return this;
        }

        public Builder loot(String table) {
            this.lootTable = table;
            return this;
        }

        public StructureDefinition build() {
            return new StructureDefinition(this);
        }
    }


    /**
     * A concurrent map, so registrations and lookups from several threads need no external
     * locking.
     */
    private static final ConcurrentHashMap<String, StructureDefinition> REGISTRY =
            new ConcurrentHashMap<>();

    /**
     * Replaces any definition with the same id, so running init again overwrites the entries
     * instead of adding duplicates.
     */
    public static void register(StructureDefinition def) {
        REGISTRY.put(def.id, def);
    }

    /**
     * Does not trigger init; returns null for an unknown id or before the registry has been
     * filled.
     */
    public static StructureDefinition get(String id) {
        return REGISTRY.get(id);
    }

    public static Collection<StructureDefinition> all() {
        // The lazy fill runs only while the registry is empty, so if any definition was registered
        // first, init is skipped here. Two threads that both see it empty will both run init and
        // re-put the same ids.
        if (REGISTRY.isEmpty()) init();
        // A read-only view over the live values, so later registrations show up in it.
        return Collections.unmodifiableCollection(REGISTRY.values());
    }

    // Init

    public static void init() {
        // Common block set substitutions
        Map<String, List<String>> COMMON_BLOCK_SETS = Map.of(
                "apple_wood", List.of("apple_wood", "maple_wood", "willow_wood", "pine_wood", "chestnut_wood", "pear_wood", "plum_wood"),
                "cobblestone", List.of("cobblestone", "mossy_cobblestone")
        );

        // ── Inns ─────────────────────────────────────────────────────────────────

        register(builder("hobbit_inn_1")
                .yOffset(-5)
                .blockSets(COMMON_BLOCK_SETS)
                .settlementCost(20)
                .settlementRadius(30)
                .settlementRange(25, 60)
                .forbidsDenseForest()
                .forbidsNearWater()
                .build());

        // ── Small Hobbit Holes (various depths) ──────────────────────────────────

        for (int i = 1; i <= 7; i++) {
            // Only hobbithole_small_6 sinks by 3; the other six use offset 0.
            int yOff = (i == 6) ? -3 : 0;  // Special case for hobbithole_small_6

            // Small holes are the only definitions given a boost, toward hobbit_garden and
            // hobbit_well within radius 6 at 1.8×, and their settlement range of 0 to 5 is the
            // lowest in the catalogue.
            register(builder("hobbithole_small_" + i)
                    .yOffset(yOff)
                    .blockSets(COMMON_BLOCK_SETS)
                    .settlementCost(8)
                    .settlementRadius(15)
                    .settlementRange(0, 5)
                    .boost(6, 1.8f, "hobbit_garden", "hobbit_well")
                    .forbidsDenseForest()
                    .forbidsNearWater()
                    .build());
        }

        // ── Big Hobbit Holes (various depths) ────────────────────────────────────

        for (int i = 1; i <= 6; i++) {
            // Worked values: i=1 gives -4, i=6 gives -5, and i=2 to 5 give 0.
            int yOff = (i == 1) ? -4 : (i == 6) ? -5 : 0;

            // Big holes cost 15, use radius 20 and need a settlement range of 20 to 40.
            register(builder("hobbithole_big_" + i)
                    .yOffset(yOff)
                    .blockSets(COMMON_BLOCK_SETS)
                    .settlementCost(15)
                    .settlementRadius(20)
                    .settlementRange(20, 40)
                    .forbidsDenseForest()
                    .forbidsNearWater()
                    .build());
        }

        // ── Windmills ────────────────────────────────────────────────────────────

        for (int i = 1; i <= 6; i++) {
            register(builder("hobbit_windmill_" + i)
                    .yOffset(0)
                    .blockSets(COMMON_BLOCK_SETS)
                    .settlementCost(10)
                    .settlementRadius(20)
                    .settlementRange(10, 30)
                    .forbidsDenseForest()
                    .forbidsNearWater()
                    .build());
        }

        // ── Taverns ──────────────────────────────────────────────────────────────

        for (int i = 1; i <= 3; i++) {
            // Every tavern sinks by 4 and uses the same cost, radius and 25 to 60 range as
            // hobbit_inn_1.
            register(builder("hobbit_tavern_" + i)
                    .yOffset(-4)
                    .blockSets(COMMON_BLOCK_SETS)
                    .settlementCost(20)
                    .settlementRadius(30)
                    .settlementRange(25, 60)
                    .forbidsDenseForest()
                    .forbidsNearWater()
                    .build());
        }

        // ── Regular Hobbit Houses ────────────────────────────────────────────────

        for (int i = 1; i <= 6; i++) {
            // Houses use the small holes' radius of 15 but cost 10 and allow a range of 10 to 40.
            register(builder("hobbit_house_" + i)
                    .yOffset(0)
                    .blockSets(COMMON_BLOCK_SETS)
                    .settlementCost(10)
                    .settlementRadius(15)
                    .settlementRange(10, 40)
                    .forbidsDenseForest()
                    .forbidsNearWater()
                    .build());
        }


    }
}
