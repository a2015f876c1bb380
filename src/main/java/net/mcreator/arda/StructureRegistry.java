package net.mcreator.arda;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Zentrale Registry für platzierbare Baum-Strukturen.
 *
 * <h3>Naming</h3>
 * Alle Strukturen werden nach dem Muster benannt:
 * <pre>
 *   {baumart}_{größe}_{nummer}
 *   └─ z.B. oak_small_3, apple_giant_1, cherry_big_2
 * </pre>
 * Die Nummer (1..N) ist die eindeutige Variante innerhalb von Baumart+Größe.
 *
 * <h3>Baumtypen</h3>
 * {@code oak, birch, maple, apple, cherry, chestnut, pear, pine, plum, willow}
 *
 * <h3>Registrierte Strukturen</h3>
 * <pre>
 *   oak:       small(1-15), medium(1-30), big(1-18), giant(1-4)
 *   birch:     medium(1-18)
 *   maple:     small(1-6), medium(1-27), big(1-3)
 *   apple:     small(1-18), medium(1-33), big(1-3), giant(1-3)
 *   cherry:    small(1-18), medium(1-30), big(1-3), giant(1-2)
 *   chestnut:  small(1-2), medium(1-8), big(1-2)
 *   pear:      small(1-24), medium(1-24), big(1)
 *   pine:      small(1-6), medium(1-12), big(1-12), giant(1)
 *   plum:      small(1-3), medium(1-4), big(1-3)
 *   willow:    small(1-3), medium(1-5), big(1)
 * </pre>
 */
public class StructureRegistry {

    // ─────────────────────────────────────────────────────────────────
    // SINGLETON
    // ─────────────────────────────────────────────────────────────────

    private static StructureRegistry instance;

    /**
     * Created lazily on first call; the static helpers below all go through this instance.
     */
    public static StructureRegistry getInstance() {
        if (instance == null) instance = new StructureRegistry();
        return instance;
    }

    // ─────────────────────────────────────────────────────────────────
    // DATA
    // ─────────────────────────────────────────────────────────────────

    private final Map<String, PlaceableStructure> structures = new ConcurrentHashMap<>();

    // ─────────────────────────────────────────────────────────────────
    // REGISTRATION API
    // ─────────────────────────────────────────────────────────────────

    public void register(String id, String resourcePath, int groundOffset) {
        // Every entry starts with size 0x0x0 and no template until onServerStart() replaces it
        // with a loaded copy. Registering an existing id overwrites the previous entry.
        structures.put(id, new PlaceableStructure(id, resourcePath, 0, 0, 0, groundOffset));
    }

    /** Registriert eine Struktur ohne groundOffset. */
    public void register(String id, String resourcePath) {
        register(id, resourcePath, 0);
    }

    /**
     * Registriert einen zusammenhängenden Bereich von Varianten.
     *
     * @param species   Basis-Prefix der Struktur, z.B. {@code "oak"}
     * @param size      Größen-Prefix, z.B. {@code "small"}
     * @param from      Erste Variante (inkl.)
     * @param to        Letzte Variante (inkl.)
     * @param groundOffset  Gilt für alle Strukturen im Bereich
     */
    private void registerRange(String species, String size, int from, int to, int groundOffset) {
        registerRange(species, size, from, to, groundOffset, false);
    }

    /**
     * @param treeInName  {@code true} wenn der Dateiname nach dem Species-Prefix ein
     *     zusätzliches {@code _tree_} trägt, z.B. {@code cherry_tree_small_1}.
     *     Registry-ID bleibt {@code cherry_small_n}, Resource-Pfad nutzt den echten Dateinamen.
     */
    private void registerRange(String species, String size,
                               int from, int to,
                               int groundOffset, boolean treeInName) {
        // from and to are both inclusive; from greater than to registers nothing.
        for (int i = from; i <= to; i++) {
            String id = species + "_" + size + "_" + i;
            // Example: ("cherry", "small", 1) with treeInName gives id "cherry_small_1" and
            // resource "arda:cherry_tree_small_1".
            String resourceId = treeInName
                    ? species + "_tree_" + size + "_" + i
                    : id;
            register(id, "arda:" + resourceId, groundOffset);
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // SERVER START
    // ─────────────────────────────────────────────────────────────────

    /**
     * Lädt alle NBT-Templates vom Server und ersetzt jeden registrierten Eintrag
     * durch eine geladene Struktur mit Größe, Template und Cache.
     * Nicht gefundene oder fehlerhafte Templates bleiben als ungeladene Einträge bestehen.
     */
    public void onServerStart(MinecraftServer server) {
        // Only ids already registered are loaded, so registerDefaults() must run before this; ids
        // added later stay unloaded.
        StructureTemplateManager templateManager = server.getStructureManager();

        // Putting into a ConcurrentHashMap while iterating its entry set does not throw
        // ConcurrentModificationException; only values of existing keys are replaced here.
        for (Map.Entry<String, PlaceableStructure> entry : structures.entrySet()) {
            String id = entry.getKey();
            PlaceableStructure structure = entry.getValue();

            try {
                // A malformed path throws here and lands in the catch below, leaving the entry
                // unloaded.
                ResourceLocation location = ResourceLocation.parse(structure.resourcePath);
                Optional<StructureTemplate> opt = templateManager.get(location);

                if (opt.isEmpty()) {
                    if (ArdaConfig.isDebugLoggingEnabled()) {
                        System.err.println("[StructureRegistry] NBT not found: " + structure.resourcePath);
                    }
                    // The unloaded entry stays in the map, so get() still returns it.
                    continue;
                }

                StructureTemplate template = opt.get();
                Vec3i size = template.getSize();

                // A new object replaces the registered one instead of changing it; resourcePath
                // and groundOffset carry over, the size comes from the template.
                PlaceableStructure loaded = new PlaceableStructure(
                        id, structure.resourcePath,
                        size.getX(), size.getY(), size.getZ(),
                        structure.groundOffset);
                loaded.setTemplate(template);
                // The cache is built against the overworld, whatever level the structure is later
                // placed in.
                loaded.buildCache(server.overworld());
                // Stored only after template and cache are set, so a concurrent get() sees either
                // the old entry or the finished one.
                structures.put(id, loaded);

                if (ArdaConfig.isDebugLoggingEnabled()) {
                    System.out.println("[StructureRegistry] Loaded: " + id
                            + " size=" + size.getX() + "x" + size.getY() + "x" + size.getZ()
                            + " groundOffset=" + structure.groundOffset
                            + " anchorXZ=(" + loaded.anchorNbtX() + "," + loaded.anchorNbtZ() + ")");
                }
            } catch (Exception e) {
                // Any exception, also one from buildCache(), leaves the previous entry in place;
                // without debug logging the failure is silent.
                if (ArdaConfig.isDebugLoggingEnabled()) {
                    System.err.println("[StructureRegistry] Failed to load: " + id + " — " + e.getMessage());
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // QUERY
    // ─────────────────────────────────────────────────────────────────

    public PlaceableStructure get(String id) { return structures.get(id); }

    /**
     * get() also returns entries that failed to load; this check additionally needs the entry to
     * be loaded.
     */
    public boolean contains(String id) {
        PlaceableStructure s = structures.get(id);
        return s != null && s.isLoaded();
    }

    /**
     * Live view of the map values, not a copy; it reflects entries replaced by onServerStart().
     */
    public Collection<PlaceableStructure> getAll() { return structures.values(); }

    // ─────────────────────────────────────────────────────────────────
    // DEFAULT REGISTRATION
    // ─────────────────────────────────────────────────────────────────

    /**
     * Registriert alle Baum-Varianten, jeweils mit Ground-Offset 1.
     */
    public static void registerDefaults() {
        // Every range here uses groundOffset 1. The variant counts must stay in step with the
        // ranges in getTreeVariants(), or that method hands out ids that get() does not know.
        StructureRegistry reg = getInstance();

        // ── Mit treeInName=true — Dateiname: {body}_tree_{size}_{var}.nbt ──
        //    Der _tree_-Teil landet im Dateinamen, nicht im Registry-Key →
        //    wir registrieren mit treeInName=true damit ResourceLocation stimmt.
        reg.registerRange("oak",    "small",  1, 15, 1, true);
        reg.registerRange("oak",    "medium", 1, 30, 1, true);
        reg.registerRange("oak",    "big",    1, 18, 1, true);
        reg.registerRange("oak",    "giant",  1,  4, 1, true);

        // ── Birch ─────────────────────────────────────────────────
        reg.registerRange("birch",  "medium", 1, 18, 1, true);

        // ── Maple ─────────────────────────────────────────────────
        reg.registerRange("maple",  "small",  1,  6, 1, true);
        reg.registerRange("maple",  "medium", 1, 27, 1, true);
        reg.registerRange("maple",  "big",    1,  3, 1, true);

        reg.registerRange("apple",  "small",  1, 18, 1, true);
        reg.registerRange("apple",  "medium", 1, 33, 1, true);
        reg.registerRange("apple",  "big",    1,  3, 1, true);
        reg.registerRange("apple",  "giant",  1,  3, 1, true);

        reg.registerRange("cherry", "small",  1, 18, 1, true);
        reg.registerRange("cherry", "medium", 1, 30, 1, true);
        reg.registerRange("cherry", "big",    1,  3, 1, true);
        reg.registerRange("cherry", "giant",  1,  2, 1, true);

        // ── Ohne treeInName — Dateiname: {body}_{size}_{var}.nbt (kein _tree_) ──
        reg.registerRange("chestnut","small",  1,  2, 1);
        // Like the line above, chestnut ranges take no _tree_ part: id and resource both read
        // chestnut_size_n.
        reg.registerRange("chestnut","medium", 1,  8, 1);
        reg.registerRange("chestnut","big",    1,  2, 1);

        // pear and pine go back to treeInName; plum and willow below again omit it.
        reg.registerRange("pear",   "small",   1, 24, 1, true);
        reg.registerRange("pear",   "medium",  1, 24, 1, true);
        reg.registerRange("pear",   "big",     1,  1, 1, true);

        reg.registerRange("pine",   "small",   1,  6, 1, true);
        reg.registerRange("pine",   "medium",  1, 12, 1, true);
        reg.registerRange("pine",   "big",     1, 12, 1, true);
        reg.registerRange("pine",   "giant",   1,  1, 1, true);

        reg.registerRange("plum",    "small",  1,  3, 1);
        reg.registerRange("plum",    "medium", 1,  4, 1);
        reg.registerRange("plum",    "big",    1,  3, 1);

        reg.registerRange("willow",  "small",  1,  3, 1);
        reg.registerRange("willow",  "medium", 1,  5, 1);
        reg.registerRange("willow",  "big",    1,  1, 1);
    }

    // ─────────────────────────────────────────────────────────────────
    // BINDING API — Baumtyp-String → Structure-ID
    // ─────────────────────────────────────────────────────────────────

    /**
     * Gibt alle Structure-IDs zurück, die für einen gegebenen Baumtyp
     * in der angegebenen Größe verfügbar sind.
     *
     * <p>{@code sizeKey} kann {@code "small"}, {@code "medium"}, {@code "big"} oder {@code "huge"} sein
     * — andere Werte liefern nur die erste Medium-Variante.
     *
     * @param treeType Baumtyp-String, z.B. {@code "oak"}, {@code "birch"}
     * @param sizeKey  Größen-Key: {@code "small"}, {@code "medium"}, {@code "big"}, {@code "huge"}
     * @return Array von Structure-IDs, niemals {@code null}; leer wenn Typ unbekannt
     */
    public String[] getTreeVariants(String treeType, String sizeKey) {
        // Only treeType is lowercased; sizeKey must match exactly, so "Small" or "giant" falls to
        // the default single medium id. A null argument throws NullPointerException.
        return switch (treeType.toLowerCase()) {
            case "oak"     -> switch (sizeKey) {
                case "small"  -> range("oak",    "small",  1, 15);
                case "medium" -> range("oak",    "medium", 1, 30);
                case "big"    -> range("oak",    "big",    1, 18);
                // "huge" maps to the giant ranges where a species has them, otherwise to big.
                case "huge"   -> range("oak",    "giant",  1,  4);
                default       ->               new String[]{"oak_medium_1"};
            };
            case "birch"   -> switch (sizeKey) {
                // Only birch medium is registered, so every size key returns the same 18 medium
                // ids.
                case "small"  -> range("birch",  "medium", 1, 18);
                case "medium" -> range("birch",  "medium", 1, 18);
                case "big"    -> range("birch",  "medium", 1, 18);
                case "huge"   -> range("birch",  "medium", 1, 18);
                default       ->               new String[]{"birch_medium_1"};
            };
            case "maple"   -> switch (sizeKey) {
                case "small"  -> range("maple",  "small",  1,  6);
                case "medium" -> range("maple",  "medium", 1, 27);
                case "big"    -> range("maple",  "big",    1,  3);
                case "huge"   -> range("maple",  "big",    1,  3);
                default       ->               new String[]{"maple_medium_1"};
            };
            case "apple"   -> switch (sizeKey) {
                case "small"  -> range("apple",  "small",  1, 18);
                case "medium" -> range("apple",  "medium", 1, 33);
                case "big"    -> range("apple",  "big",    1,  3);
                case "huge"   -> range("apple",  "giant",  1,  3);
                default       ->               new String[]{"apple_medium_1"};
            };
            case "cherry"  -> switch (sizeKey) {
                case "small"  -> range("cherry", "small",  1, 18);
                case "medium" -> range("cherry", "medium", 1, 30);
                case "big"    -> range("cherry", "big",    1,  3);
                case "huge"   -> range("cherry", "giant",  1,  2);
                default       ->               new String[]{"cherry_medium_1"};
            };
            case "chestnut"-> switch (sizeKey) {
                case "small"  -> range("chestnut","small", 1,  2);
                case "medium" -> range("chestnut","medium",1,  8);
                case "big"    -> range("chestnut","big",   1,  2);
                case "huge"   -> range("chestnut","big",   1,  2);
                default       ->               new String[]{"chestnut_medium_1"};
            };
            case "pear"    -> switch (sizeKey) {
                case "small"  -> range("pear",   "small", 1, 24);
                case "medium" -> range("pear",   "medium",1, 24);
                case "big"    -> range("pear",   "big",   1,  1);
                case "huge"   -> range("pear",   "big",   1,  1);
                default       ->               new String[]{"pear_medium_1"};
            };
            case "pine"    -> switch (sizeKey) {
                case "small"  -> range("pine",   "small", 1,  6);
                case "medium" -> range("pine",   "medium",1, 12);
                case "big"    -> range("pine",   "big",   1, 12);
                case "huge"   -> range("pine",   "giant", 1,  1);
                default       ->               new String[]{"pine_medium_1"};
            };
            case "plum"    -> switch (sizeKey) {
                case "small"  -> range("plum",   "small", 1,  3);
                case "medium" -> range("plum",   "medium",1,  4);
                case "big"    -> range("plum",   "big",   1,  3);
                case "huge"   -> range("plum",   "big",   1,  3);
                default       ->               new String[]{"plum_medium_1"};
            };
            case "willow"  -> switch (sizeKey) {
                case "small"  -> range("willow", "small", 1,  3);
                case "medium" -> range("willow", "medium",1,  5);
                case "big"    -> range("willow", "big",   1,  1);
                case "huge"   -> range("willow", "big",   1,  1);
                default       ->               new String[]{"willow_medium_1"};
            };
            // Unknown tree types give an empty array, which getTreeStructureId() turns into null.
            default -> new String[0];
        };
    }

    /**
     * Wählt die {@code n}-te Variante für einen Baumtyp in der angegebenen Größe.
     *
     * @param treeType    Baumtyp-String
     * @param sizeKey     Größen-Key: {@code "small"}, {@code "medium"}, {@code "big"}, {@code "huge"}
     * @param variantIdx  Zufällige oder deterministische Variante (wird modulo genommen)
     * @return Structure-ID, oder {@code null} wenn Typ unbekannt
     */
    public String getTreeStructureId(String treeType, String sizeKey, int variantIdx) {
        String[] variants = getTreeVariants(treeType, sizeKey);
        if (variants.length == 0) return null;
        // Example: variantIdx -7 over oak small (15 ids) gives 7 % 15 = 7, which is "oak_small_8"
        // since ids start at 1.
        return variants[Math.abs(variantIdx % variants.length)];
    }

    /**
     * Liefert eine "repräsentative" Structure-ID für einen Baumtyp.
     * Nimmt Medium-Größe, Variante 0.
     */
    @Deprecated
    public static String getTreeStructureId(String treeType) {
        // Gives the first medium id, e.g. "oak_medium_1", or null for an unknown type.
        return getInstance().getTreeStructureId(treeType, "medium", 0);
    }

    /** Baut ein String-Array {@code {species_size_from, ..., species_size_to}} (from..to inklusive). */
    private static String[] range(String species, String size, int from, int to) {
        // Length is to - from + 1, e.g. 1..15 gives 15 entries; ids are numbered from "from", not
        // from 0.
        String[] result = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            result[i - from] = species + "_" + size + "_" + i;
        }
        return result;
    }
}
