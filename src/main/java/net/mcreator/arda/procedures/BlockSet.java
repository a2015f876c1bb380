/*
 * Groups blocks into named, ordered sets in which each index stands for a role, so a blockstate
 * from one set can be swapped for the block in the same slot of another set with its matching
 * properties carried over. Sets live in a static name-keyed map that get() fills by calling init()
 * the first time it finds the map empty. init() lists the vanilla wood and stone sets directly and
 * builds Arda wood sets by reading public static DeferredBlock fields of ArdaModBlocks through
 * reflection. A mod wood set is registered whole or not at all, and only apple has a second path
 * that looks blocks up by registry id.
 */
package net.mcreator.arda.procedures;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.mcreator.arda.init.ArdaModBlocks;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Represents a set of block variants corresponding by role
 * (e.g., cobblestone group: [cobblestone, cobblestone_stairs, cobblestone_slab, cobblestone_wall]).
 */
public class BlockSet {

    /** Set name ("cobblestone", "oak_wood", "apple_wood", etc.). */
    public final String name;

    /**
     * List of blocks in the set; order is important — for substitution,
     * the variant with the same index in the other set is used.
     */
    public final List<Block> blocks;

    /** Block → ordinal number in the list. */
    private final Map<Block, Integer> indexMap;

    public BlockSet(String name, List<Block> blocks) {
        this.name = name;
        // The stored list is immutable, so later changes to the caller's list cannot shift slots,
        // and List.copyOf rejects null elements with an exception.
        this.blocks = List.copyOf(blocks);
        this.indexMap = new HashMap<>(blocks.size());
        for (int i = 0; i < blocks.size(); i++) {
            // If a block appears twice, the earlier slot is kept. For example, a fallback set with
            // planks in slots 1 to 9 reports indexOf(planks) as 1, which is the planks slot.
            this.indexMap.putIfAbsent(blocks.get(i), i);
        }
    }

    /** Returns the block variant index in the set, or -1 if not found. */
    public int indexOf(Block block) {
        // Lookup goes through the map by block identity, so it takes constant time and a block
        // held in several slots reports its first slot.
        return indexMap.getOrDefault(block, -1);
    }

    /** Checks whether the block exists in this set. */
    public boolean contains(Block block) {
        return indexMap.containsKey(block);
    }

    /**
     * Substitution: takes the same slot from the other set while copying all common blockstate properties.
     * Properties not present in the target set are ignored.
     *
     * @param original source blockstate
     * @param target   target set
     * @return new blockstate from the corresponding slot of target, or null if the slot doesn't exist
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState substitute(BlockState original, BlockSet target) {
        // The slot is found in this set, not in target, so substitute must be called on the set
        // that holds the original block; cobblestone_stairs looked up in oak_wood gives -1 and a
        // null result.
        int idx = indexOf(original.getBlock());
        // Null covers both a block foreign to this set and a slot past the end of target. Vanilla
        // wood sets have 11 slots and full Arda wood sets 43, so maple leaves (slot 11)
        // substituted into oak_wood gives null, while maple stairs (slot 2) gives oak stairs.
        // Slots match by index only: cobblestone stairs (slot 1) into oak_wood gives oak planks.
        if (idx < 0 || idx >= target.blocks.size()) return null;

        Block targetBlock = target.blocks.get(idx);
        // Starting from the target's default state means any property the source lacks, or whose
        // value cannot be carried over, keeps the target block's default.
        BlockState result = targetBlock.defaultBlockState();

        // Copy all blockstate properties by name
        StateDefinition<Block, BlockState> targetDef = targetBlock.getStateDefinition();
        for (Property<?> prop : original.getProperties()) {
            String propName = prop.getName();
            // Values travel as their string names because the two Property objects can be
            // different instances; the raw casts let the wildcard-typed property accept the value
            // read from the same state.
            String propValue = ((Property) prop).getName(original.getValue((Property) prop));
            Property<?> targetProp = targetDef.getProperty(propName);
            // Properties are matched by name alone; for example an oak log's axis=y is copied onto
            // a birch log, while a stairs 'half' has no counterpart on a full block and is
            // skipped.
            if (targetProp == null) continue;

            try {
                // An empty Optional means the target property does not accept that value name, so
                // the default stays in place instead of failing.
                Optional<? extends Comparable<?>> parsed = ((Property) targetProp).getValue(propValue);
                if (parsed.isPresent()) {
                    // setValue returns a new state, so result is reassigned each time and all
                    // copied properties accumulate on one state.
                    result = result.setValue((Property) targetProp, (Comparable) parsed.get());
                }
            } catch (Exception ignored) {
                // property is not compatible — skipping it
            }
        }
        return result;
    }

    // ── Static registry ──────────────────────────────────────────────────────

    private static final Map<String, BlockSet> REGISTRY = new HashMap<>();

    /**
     * Replaces any set already stored under the same name; the last call wins.
     */
    public static void register(BlockSet set) {
        REGISTRY.put(set.name, set);
    }

    public static BlockSet get(String name) {
        // init() runs only while the map is empty, so if register() was called from elsewhere
        // before the first get(), the built-in sets are not added by this path.
        if (REGISTRY.isEmpty()) init();
        // Returns null for an unknown name, and also for a mod wood whose blocks could not be
        // resolved during init().
        return REGISTRY.get(name);
    }

    public static Map<String, BlockSet> all() {
        // Read-only view of the live map; unlike get() it does not trigger init(), so it stays
        // empty until init() or a get() has run.
        return Collections.unmodifiableMap(REGISTRY);
    }

    // ── Set initialization ────────────────────────────────────────────────

    public static void init() {
        // ── Vanilla wood types ──────────────────────────────────────────────
        registerWood("oak",
            Blocks.OAK_LOG, Blocks.OAK_PLANKS, Blocks.OAK_STAIRS, Blocks.OAK_SLAB,
            Blocks.OAK_FENCE, Blocks.OAK_FENCE_GATE, Blocks.OAK_DOOR, Blocks.OAK_TRAPDOOR,
            Blocks.OAK_PRESSURE_PLATE, Blocks.OAK_BUTTON, Blocks.OAK_WOOD);

        // Every vanilla wood set uses the same 11-slot order through registerWood, so any two of
        // them substitute slot for slot.
        registerWood("birch",
            Blocks.BIRCH_LOG, Blocks.BIRCH_PLANKS, Blocks.BIRCH_STAIRS, Blocks.BIRCH_SLAB,
            Blocks.BIRCH_FENCE, Blocks.BIRCH_FENCE_GATE, Blocks.BIRCH_DOOR, Blocks.BIRCH_TRAPDOOR,
            Blocks.BIRCH_PRESSURE_PLATE, Blocks.BIRCH_BUTTON, Blocks.BIRCH_WOOD);

        registerWood("spruce",
            Blocks.SPRUCE_LOG, Blocks.SPRUCE_PLANKS, Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_SLAB,
            Blocks.SPRUCE_FENCE, Blocks.SPRUCE_FENCE_GATE, Blocks.SPRUCE_DOOR, Blocks.SPRUCE_TRAPDOOR,
            Blocks.SPRUCE_PRESSURE_PLATE, Blocks.SPRUCE_BUTTON, Blocks.SPRUCE_WOOD);

        registerWood("dark_oak",
            Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_PLANKS, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_SLAB,
            Blocks.DARK_OAK_FENCE, Blocks.DARK_OAK_FENCE_GATE, Blocks.DARK_OAK_DOOR, Blocks.DARK_OAK_TRAPDOOR,
            Blocks.DARK_OAK_PRESSURE_PLATE, Blocks.DARK_OAK_BUTTON, Blocks.DARK_OAK_WOOD);

        registerWood("acacia",
            Blocks.ACACIA_LOG, Blocks.ACACIA_PLANKS, Blocks.ACACIA_STAIRS, Blocks.ACACIA_SLAB,
            Blocks.ACACIA_FENCE, Blocks.ACACIA_FENCE_GATE, Blocks.ACACIA_DOOR, Blocks.ACACIA_TRAPDOOR,
            Blocks.ACACIA_PRESSURE_PLATE, Blocks.ACACIA_BUTTON, Blocks.ACACIA_WOOD);

        registerWood("jungle",
            Blocks.JUNGLE_LOG, Blocks.JUNGLE_PLANKS, Blocks.JUNGLE_STAIRS, Blocks.JUNGLE_SLAB,
            Blocks.JUNGLE_FENCE, Blocks.JUNGLE_FENCE_GATE, Blocks.JUNGLE_DOOR, Blocks.JUNGLE_TRAPDOOR,
            Blocks.JUNGLE_PRESSURE_PLATE, Blocks.JUNGLE_BUTTON, Blocks.JUNGLE_WOOD);

        registerWood("cherry",
            Blocks.CHERRY_LOG, Blocks.CHERRY_PLANKS, Blocks.CHERRY_STAIRS, Blocks.CHERRY_SLAB,
            Blocks.CHERRY_FENCE, Blocks.CHERRY_FENCE_GATE, Blocks.CHERRY_DOOR, Blocks.CHERRY_TRAPDOOR,
            Blocks.CHERRY_PRESSURE_PLATE, Blocks.CHERRY_BUTTON, Blocks.CHERRY_WOOD);

        // ── Mod wood types (looked up by reflection on ArdaModBlocks fields) ──────
        registerAppleWood();
        // Arda wood sets keep the same first 11 slots as the vanilla ones, so a mod log or stairs
        // swaps with a vanilla one, while slots 11 and up only match other full Arda sets.
        registerModWoods();

        // ── Vanilla stone types ───────────────────────────────────────────────────
        register(new BlockSet("cobblestone", List.of(
            Blocks.COBBLESTONE,
            Blocks.COBBLESTONE_STAIRS,
            Blocks.COBBLESTONE_SLAB,
            Blocks.COBBLESTONE_WALL
        )));

        // Stone sets use a 4-slot order of full block, stairs, slab, wall, which differs from the
        // wood layout; for example a mossy_cobblestone slab (slot 2) substitutes to the
        // stone_brick slab.
        register(new BlockSet("mossy_cobblestone", List.of(
            Blocks.MOSSY_COBBLESTONE,
            Blocks.MOSSY_COBBLESTONE_STAIRS,
            Blocks.MOSSY_COBBLESTONE_SLAB,
            Blocks.MOSSY_COBBLESTONE_WALL
        )));

        register(new BlockSet("stone_brick", List.of(
            Blocks.STONE_BRICKS,
            Blocks.STONE_BRICK_STAIRS,
            Blocks.STONE_BRICK_SLAB,
            Blocks.STONE_BRICK_WALL
        )));

        register(new BlockSet("mossy_stone_brick", List.of(
            Blocks.MOSSY_STONE_BRICKS,
            Blocks.MOSSY_STONE_BRICK_STAIRS,
            Blocks.MOSSY_STONE_BRICK_SLAB,
            Blocks.MOSSY_STONE_BRICK_WALL
        )));
    }

    // ── Helper: vanilla wood type ─────────────────────────────────────────────────

    private static void registerWood(String woodName,
            Block log, Block planks, Block stairs, Block slab,
            Block fence, Block fenceGate, Block door, Block trapdoor,
            Block pressurePlate, Block button, Block wood) {
        // The suffix forms the registry key, so 'oak' is stored and looked up as 'oak_wood'.
        register(new BlockSet(woodName + "_wood", List.of(
            log, planks, stairs, slab, fence, fenceGate, door, trapdoor, pressurePlate, button, wood
        )));
    }

    // ── Apple wood ────────────────────────────────────────────────────────────────

    private static void registerAppleWood() {
        // Apple wood blocks are registered in ArdaModBlocks.
        Class<?> b = ArdaModBlocks.class;
        // All 43 lookups are argument expressions evaluated before the BlockSet is built, so the
        // first failing field throws and nothing is registered for apple from this path.
        try {
            register(new BlockSet("apple_wood", List.of(
                getModBlock(b, "APPLE_LOG"),
                getModBlock(b, "APPLE_PLANKS"),
                getModBlock(b, "APPLE_STAIRS"),
                getModBlock(b, "APPLE_SLAB"),
                getModBlock(b, "APPLE_FENCE"),
                getModBlock(b, "APPLE_FENCE_GATE"),
                getModBlock(b, "APPLE_DOOR"),
                getModBlock(b, "APPLE_TRAPDOOR"),
                getModBlock(b, "APPLE_PRESSURE_PLATE"),
                getModBlock(b, "APPLE_BUTTON"),
                getModBlock(b, "APPLE_WOOD"),
                // Leaves
                getModBlock(b, "APPLE_LEAVES"),
                // Wood block variants
                getModBlock(b, "APPLE_WOOD_STAIRS"),
                getModBlock(b, "APPLE_WOOD_SLAB"),
                getModBlock(b, "APPLE_WOOD_FENCE"),
                getModBlock(b, "APPLE_WOOD_FENCE_GATE"),
                getModBlock(b, "APPLE_WOOD_PRESSURE_PLATE"),
                getModBlock(b, "APPLE_WOOD_BUTTON"),
                // Stripped wood
                getModBlock(b, "STRIPPED_APPLE_WOOD"),
                getModBlock(b, "STRIPPED_APPLE_LOG"),
                getModBlock(b, "STRIPPED_APPLE_WOOD_STAIRS"),
                getModBlock(b, "STRIPPED_APPLE_WOOD_SLAB"),
                getModBlock(b, "STRIPPED_APPLE_WOOD_FENCE"),
                getModBlock(b, "STRIPPED_APPLE_WOOD_FENCE_GATE"),
                getModBlock(b, "STRIPPED_APPLE_WOOD_PRESSURE_PLATE"),
                getModBlock(b, "STRIPPED_APPLE_WOOD_BUTTON"),
                // Special (slabs/beams/chairs)
                getModBlock(b, "APPLE_LOG_SLAB"),
                getModBlock(b, "APPLE_BEAM"),
                getModBlock(b, "APPLE_BEAM_SLAB"),
                getModBlock(b, "STRIPPED_APPLE_LOG_SLAB"),
                getModBlock(b, "APPLE_WOODEN_CHAIR"),
                getModBlock(b, "APPLE_STRIPPED_WOODEN_CHAIR"),
                getModBlock(b, "APPLE_PLANKS_CHAIR"),
                getModBlock(b, "APPLE_WOOD_STOOL"),
                getModBlock(b, "APPLE_STRIPPED_WOOD_STOOL"),
                getModBlock(b, "APPLE_PLANKS_STOOL"),
                getModBlock(b, "APPLE_LOG_STOOL"),
                getModBlock(b, "APPLE_STRIPPED_LOG_STOOL"),
                getModBlock(b, "APPLE_WOOD_THRONE"),
                getModBlock(b, "APPLE_STRIPPED_WOOD_THRONE"),
                getModBlock(b, "APPLE_PLANKS_THRONE"),
                getModBlock(b, "APPLE_STRIPPED_WOOD_TABLE"),
                getModBlock(b, "APPLE_WOOD_TABLE")
            )));
        } catch (Exception e) {
            // When getModBlock produced the exception, the message names the failing field.
            System.err.println("[BlockSet] Skipped mod wood 'apple': " + e.getMessage());
            // Fallback: try to register by resource location
            registerModWoodByRL("apple");
        }
    }

    // ── Reflective access to ArdaModBlocks DeferredBlock ────────────────────────────

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Block getModBlock(Class<?> cls, String fieldName) throws Exception {
        Field field;
        try {
            // getField finds only public fields, including inherited ones; a private or
            // differently named field ends in the NoSuchFieldException branch.
            field = cls.getField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new Exception("field not found: " + fieldName);
        }
        // The null receiver reads a static field; an instance field here would throw, and callers
        // catch that like any other failure.
        Object obj = field.get(null);
        if (obj == null) throw new Exception("DeferredBlock is null for: " + fieldName);
        // A field holding something other than a DeferredBlock fails this cast with
        // ClassCastException, which the callers also catch.
        DeferredBlock<?> dh = (DeferredBlock<?>) obj;
        Block block = dh.get();
        // Air counts as unregistered, so a set built here never holds air in a slot.
        if (block == null || block == Blocks.AIR) {
            throw new Exception("block not registered: " + fieldName);
        }
        return block;
    }

    // ── Registration of main mod wood types ──────────────────────────────────

    /** Tries to register all known Arda wood types. Skips those that are not registered. */
    private static void registerModWoods() {
        // Each name is tried separately, so a wood with a missing field is reported and skipped
        // while the others are still registered; unlike apple, these have no registry-lookup
        // fallback.
        String[] woods = {"maple", "willow", "pine", "chestnut", "pear", "plum"};
        for (String name : woods) {
            try {
                registerModWoodFull(name);
            } catch (Exception e) {
                System.err.println("[BlockSet] Skipped mod wood '" + name + "': " + e.getMessage());
            }
        }
    }

    /** Registers full set of blocks for one Arda wood type by field names from ArdaModBlocks. */
    private static void registerModWoodFull(String name) throws Exception {
        Class<?> b = ArdaModBlocks.class;
        // Field names are upper-case constants, so 'pine' gives fields such as PINE_LOG and
        // STRIPPED_PINE_WOOD, while the set key keeps the lower-case 'pine_wood'.
        String N = name.toUpperCase();

        // Slot order matches registerAppleWood exactly, so apple and these woods line up across
        // all 43 slots.
        register(new BlockSet(name + "_wood", List.of(
            getModBlock(b, N + "_LOG"),
            getModBlock(b, N + "_PLANKS"),
            getModBlock(b, N + "_STAIRS"),
            getModBlock(b, N + "_SLAB"),
            getModBlock(b, N + "_FENCE"),
            getModBlock(b, N + "_FENCE_GATE"),
            getModBlock(b, N + "_DOOR"),
            getModBlock(b, N + "_TRAPDOOR"),
            getModBlock(b, N + "_PRESSURE_PLATE"),
            getModBlock(b, N + "_BUTTON"),
            getModBlock(b, N + "_WOOD"),
            getModBlock(b, N + "_LEAVES"),
            // Wood block variants
            getModBlock(b, N + "_WOOD_STAIRS"),
            getModBlock(b, N + "_WOOD_SLAB"),
            getModBlock(b, N + "_WOOD_FENCE"),
            getModBlock(b, N + "_WOOD_FENCE_GATE"),
            getModBlock(b, N + "_WOOD_PRESSURE_PLATE"),
            getModBlock(b, N + "_WOOD_BUTTON"),
            // Stripped
            getModBlock(b, "STRIPPED_" + N + "_WOOD"),
            getModBlock(b, "STRIPPED_" + N + "_LOG"),
            getModBlock(b, "STRIPPED_" + N + "_WOOD_STAIRS"),
            getModBlock(b, "STRIPPED_" + N + "_WOOD_SLAB"),
            getModBlock(b, "STRIPPED_" + N + "_WOOD_FENCE"),
            getModBlock(b, "STRIPPED_" + N + "_WOOD_FENCE_GATE"),
            getModBlock(b, "STRIPPED_" + N + "_WOOD_PRESSURE_PLATE"),
            getModBlock(b, "STRIPPED_" + N + "_WOOD_BUTTON"),
            // Special (slabs/beams/chairs)
            getModBlock(b, N + "_LOG_SLAB"),
            getModBlock(b, N + "_BEAM"),
            getModBlock(b, N + "_BEAM_SLAB"),
            getModBlock(b, "STRIPPED_" + N + "_LOG_SLAB"),
            getModBlock(b, N + "_WOODEN_CHAIR"),
            getModBlock(b, N + "_STRIPPED_WOODEN_CHAIR"),
            getModBlock(b, N + "_PLANKS_CHAIR"),
            getModBlock(b, N + "_WOOD_STOOL"),
            getModBlock(b, N + "_STRIPPED_WOOD_STOOL"),
            getModBlock(b, N + "_PLANKS_STOOL"),
            getModBlock(b, N + "_LOG_STOOL"),
            getModBlock(b, N + "_STRIPPED_LOG_STOOL"),
            getModBlock(b, N + "_WOOD_THRONE"),
            getModBlock(b, N + "_STRIPPED_WOOD_THRONE"),
            getModBlock(b, N + "_PLANKS_THRONE"),
            getModBlock(b, N + "_STRIPPED_WOOD_TABLE"),
            getModBlock(b, N + "_WOOD_TABLE")
        )));
    }

    /** Fallback: register mod wood type by resource location (if field not found). */
    private static void registerModWoodByRL(String name) {
        // This path builds only the 11 vanilla-style slots from ids in the 'arda' namespace, so
        // apple registered this way has no leaves, stripped or furniture slots, and substituting
        // from those slots of another Arda set into it returns null.
        DefaultedRegistry<Block> reg = BuiltInRegistries.BLOCK;

        Block log             = getRLBlock(reg, "arda", name + "_log");
        Block planks          = getRLBlock(reg, "arda", name + "_planks");
        // Without a log nothing is registered, which leaves get("apple_wood") returning null.
        if (log == null) return; // tree not registered — skip

        // If planks are missing, use log as a fallback
        if (planks == null) planks = log;

        // Each missing shape falls back to planks and the wood block falls back to the log. If
        // only apple_log and apple_planks exist, slots 2 to 9 hold planks and slot 10 holds the
        // log, so planks from this set always substitute as planks, never as stairs.
        Block stairs          = orFallback(reg, "arda", name + "_stairs",         planks);
        Block slab            = orFallback(reg, "arda", name + "_slab",           planks);
        Block fence           = orFallback(reg, "arda", name + "_fence",          planks);
        Block fgate           = orFallback(reg, "arda", name + "_fence_gate",     planks);
        Block door            = orFallback(reg, "arda", name + "_door",           planks);
        Block trap            = orFallback(reg, "arda", name + "_trapdoor",       planks);
        Block pp              = orFallback(reg, "arda", name + "_pressure_plate", planks);
        Block btn             = orFallback(reg, "arda", name + "_button",         planks);
        Block wood            = orFallback(reg, "arda", name + "_wood",           log);

        register(new BlockSet(name + "_wood", List.of(
            log, planks, stairs, slab, fence, fgate, door, trap, pp, btn, wood
        )));
    }

    private static Block getRLBlock(Registry<Block> reg, String ns, String path) {
        // A missing id yields an empty Optional and air is filtered out too, so both cases come
        // back as null rather than as a default block.
        return reg.get(ResourceLocation.fromNamespaceAndPath(ns, path))
            .map(Holder::value)
            .filter(blk -> blk != Blocks.AIR)
            .orElse(null);
    }

    private static Block orFallback(Registry<Block> reg, String ns, String path, Block fallback) {
        Block b = getRLBlock(reg, ns, path);
        // The fallback may itself be the planks or log chosen earlier, so the result is never null
        // once a log was found.
        return b != null ? b : fallback;
    }
}
