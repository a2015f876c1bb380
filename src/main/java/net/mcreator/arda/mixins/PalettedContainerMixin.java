/*
 * Lets code read a block-state container into a flat 4096-entry BlockState array and replace a
 * container's contents wholesale from such an array, or from a 64-entry biome array, by building a
 * new internal Data record and swapping it in. Private members are reached through reflection
 * handles resolved once in arda$init under a shared lock and two volatile flags. Each public
 * method calls arda$init first and returns null or false instead of throwing when a handle is
 * missing or a reflective call fails. A per-instance counter tracks onResize calls, and counts and
 * failures go to ArdaDiagnostics.
 */
package net.mcreator.arda.mixins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.mcreator.arda.ArdaDiagnostics;
import net.mcreator.arda.IPalettedContainerExtension;
import net.minecraft.core.Holder;
import net.minecraft.util.BitStorage;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.ZeroBitStorage;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.Palette;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PalettedContainer.class)
public class PalettedContainerMixin implements IPalettedContainerExtension {

    /**
     * Set once arda$init has run, successfully or not; it is the unlocked fast-path check, so init
     * is attempted only once per class load, even after a failure.
     */
    @Unique private static volatile boolean arda$initialized = false;
    /**
     * True only when init threw; every public method then refuses work. A lookup that merely finds
     * nothing leaves its handle null instead, and callers check those handles individually.
     */
    @Unique private static volatile boolean arda$failed = false;
    /**
     * Guards both the one-time init and the lazy resolution of arda$paletteValueFor.
     */
    @Unique private static final Object arda$lock = new Object();

    /**
     * Reflection handles are shared by all containers and written only inside arda$init while
     * holding arda$lock.
     */
    @Unique private static Field arda$dataField;
    @Unique private static Class<?> arda$dataClass;
    @Unique private static Constructor<?> arda$dataConstructor;
    @Unique private static Field arda$dataStorageField;
    @Unique private static Field arda$dataPaletteField;
    @Unique private static Field arda$dataConfigField;

    /**
     * Null when no LinearPalette class or create method is found; arda$fillSection refuses work in
     * that case.
     */
    @Unique private static Method arda$linearPaletteCreate;

    /**
     * Resolved lazily on the first read rather than in init, because the lookup may fall back to
     * the class of a real palette instance.
     */
    @Unique private static Method arda$paletteValueFor;

    @Unique private static Field arda$registryField;
    @Unique private static Field arda$strategyField;
    @Unique private static Method arda$strategyConfigMethod;
    @Unique private static Field arda$configBitsField;
    @Unique private static Field arda$configFactoryField;
    @Unique private static Method arda$factoryCreateMethod;

    /**
     * Per-container count of onResize calls since creation or since the last successful
     * fillSection or reset.
     */
    @Unique private final AtomicInteger arda$resizeCount = new AtomicInteger(0);

    @Inject(method = "onResize", at = @At("HEAD"))
    private void arda$onResizeCount(int bits, Object value, CallbackInfoReturnable<Integer> cir) {
        // Counting at HEAD records every resize attempt, whatever onResize then returns.
        arda$resizeCount.incrementAndGet();
        ArdaDiagnostics.logOnResize(bits, Thread.currentThread().getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Unique
    private static void arda$init() {
        // Double-checked: the unlocked read skips the lock after the first call, and the second
        // read stops a thread that waited on the lock from repeating the work.
        if (arda$initialized) return;
        synchronized (arda$lock) {
            if (arda$initialized) return;
            // Collects one OK or MISSING marker per lookup and is logged through logInitResult on
            // success and on failure.
            StringBuilder details = new StringBuilder();
            try {
                Class<?> containerClass = PalettedContainer.class;

                // --- data field on PalettedContainer ---
                arda$dataField = containerClass.getDeclaredField("data");
                arda$dataField.setAccessible(true);
                details.append("data=OK ");

                // --- inner Data class ---
                for (Class<?> inner : containerClass.getDeclaredClasses()) {
                    // Matched by simple name, so the first declared member class called Data is
                    // taken.
                    if (inner.getSimpleName().equals("Data")) { arda$dataClass = inner; break; }
                }
                if (arda$dataClass == null) throw new RuntimeException("Data class not found");
                details.append("DataClass=OK ");

                // --- fields on Data ---
                for (Field f : arda$dataClass.getDeclaredFields()) {
                    // Every Data field is made accessible, but only three names are kept; any that
                    // are missing stay null and are checked by the callers.
                    f.setAccessible(true);
                    String n = f.getName();
                    if (n.equals("storage")) arda$dataStorageField = f;
                    else if (n.equals("palette")) arda$dataPaletteField = f;
                    else if (n.equals("configuration")) arda$dataConfigField = f;
                }
                details.append("storage=").append(arda$dataStorageField != null ? "OK" : "MISSING").append(" ");
                details.append("palette=").append(arda$dataPaletteField != null ? "OK" : "MISSING").append(" ");
                details.append("config=").append(arda$dataConfigField != null ? "OK" : "MISSING").append(" ");

                // --- Data constructor ---
                for (Constructor<?> c : arda$dataClass.getDeclaredConstructors()) {
                    // Only the first declared constructor is taken, whatever its parameters; both
                    // fill methods call it as (configuration, storage, palette), so it has to
                    // accept those three in that order.
                    c.setAccessible(true);
                    arda$dataConstructor = c;
                    details.append("ctor(params=").append(c.getParameterCount()).append(")=OK ");
                    break;
                }

                // --- LinearPalette.create (try class by name, then search public inner classes of PalettedContainer) ---
                Class<?> lpClass = null;
                // Looked up first as a top-level class, then among the public member classes of
                // PalettedContainer; if neither exists, the create handle stays null.
                try { lpClass = Class.forName("net.minecraft.world.level.chunk.LinearPalette"); } catch (ClassNotFoundException ignored) {}
                if (lpClass == null) {
                    for (Class<?> cls : containerClass.getClasses()) {
                        if (cls.getSimpleName().equals("LinearPalette")) { lpClass = cls; break; }
                    }
                }
                if (lpClass != null) {
                    // The first declared method named create is taken without checking its
                    // signature.
                    for (Method m : lpClass.getDeclaredMethods()) {
                        if (m.getName().equals("create")) {
                            m.setAccessible(true);
                            arda$linearPaletteCreate = m;
                            details.append("LinearPalette.create(params=").append(m.getParameterCount()).append(")=OK ");
                            break;
                        }
                    }
                } else {
                    details.append("LinearPalette=MISSING ");
                }

                // Palette.valueFor is resolved lazily in arda$readSection

                // --- registry field on PalettedContainer ---
                for (Field f : containerClass.getDeclaredFields()) {
                    // The container's registry serves as the id map passed to the strategy and
                    // factory calls.
                    if (f.getName().equals("registry")) { f.setAccessible(true); arda$registryField = f; break; }
                }
                details.append("registry=").append(arda$registryField != null ? "OK" : "MISSING").append(" ");

                // --- Strategy field (instance) ---
                Class<?> strategyClass = null;
                for (Field f : containerClass.getDeclaredFields()) {
                    if (f.getName().equals("strategy")) {
                        // The field's declared type becomes the class searched for the
                        // configuration method, not the runtime class of a strategy instance.
                        f.setAccessible(true); arda$strategyField = f; strategyClass = f.getType(); break;
                    }
                }
                details.append("strategy=").append(arda$strategyField != null ? "OK" : "MISSING").append(" ");

                // --- Configuration class ---
                Class<?> configClass = null;
                for (Class<?> inner : containerClass.getDeclaredClasses()) {
                    if (inner.getSimpleName().equals("Configuration")) { configClass = inner; break; }
                }
                details.append("ConfigClass=").append(configClass != null ? "OK" : "MISSING").append(" ");

                // --- Strategy.configuration method: two parameters, int second, returns Configuration ---
                if (strategyClass != null && configClass != null) {
                    for (Method m : strategyClass.getDeclaredMethods()) {
                        // Chosen by shape, not name: two parameters with an int second and a
                        // Configuration-compatible return type; the fill methods invoke it as
                        // (registry, desiredBits).
                        if (m.getParameterCount() == 2 &&
                            m.getParameterTypes()[1] == int.class &&
                            configClass.isAssignableFrom(m.getReturnType())) {
                            m.setAccessible(true);
                            arda$strategyConfigMethod = m;
                            details.append("StrategyMethodName=").append(m.getName()).append(" ");
                            break;
                        }
                    }
                    // If not found, list all methods for diagnostics
                    if (arda$strategyConfigMethod == null) {
                        // Built only when nothing matched, listing name(paramCount:ReturnType) for
                        // each declared method so the log shows what the shape test rejected.
                        StringBuilder all = new StringBuilder();
                        for (Method m : strategyClass.getDeclaredMethods()) {
                            all.append(m.getName()).append("(")
                               .append(m.getParameterCount()).append(":")
                               .append(m.getReturnType().getSimpleName()).append(") ");
                        }
                        details.append("StrategyMethods=[").append(all).append("] ");
                    }
                }
                details.append("Strategy.configuration=").append(arda$strategyConfigMethod != null ? "OK" : "MISSING").append(" ");

                // --- Configuration fields ---
                if (configClass != null) {
                    for (Field f : configClass.getDeclaredFields()) {
                        f.setAccessible(true);
                        if (f.getName().equals("bits")) arda$configBitsField = f;
                        else if (f.getName().equals("factory")) arda$configFactoryField = f;
                    }
                }
                details.append("Config.bits=").append(arda$configBitsField != null ? "OK" : "MISSING").append(" ");
                details.append("Config.factory=").append(arda$configFactoryField != null ? "OK" : "MISSING").append(" ");

                // --- Factory.create ---
                if (arda$configFactoryField != null) {
                    Class<?> factoryClass = arda$configFactoryField.getType();
                    for (Method m : factoryClass.getMethods()) {
                        // getMethods covers public and inherited methods of the factory type; the
                        // four-argument create is invoked as (bits, idMap, container, values).
                        if (m.getName().equals("create") && m.getParameterCount() == 4) {
                            arda$factoryCreateMethod = m;
                            break;
                        }
                    }
                }
                details.append("Factory.create=").append(arda$factoryCreateMethod != null ? "OK" : "MISSING").append(" ");

                // Reached only when nothing threw; some handles may still be null here.
                arda$initialized = true;
                ArdaDiagnostics.logInitResult(true, details.toString());

            } catch (Exception e) {
                details.append("ERROR=").append(e.getMessage());
                ArdaDiagnostics.logInitResult(false, details.toString());
                // Both flags are set so later calls neither retry init nor proceed.
                arda$failed = true;
                arda$initialized = true;
            }
        }
    }

    @Override
    @Unique
    public BlockState[] arda$readSection() {
        // Returns null, never throws, when a handle is missing or reflection fails.
        arda$init();
        ArdaDiagnostics.readSectionCalls.incrementAndGet();
        // Reading needs only the data, storage and palette handles; the constructor and strategy
        // handles are not required.
        if (arda$failed || arda$dataField == null || arda$dataStorageField == null
                || arda$dataPaletteField == null) {
            ArdaDiagnostics.logReadSection(false);
            return null;
        }
        try {
            Object data = arda$dataField.get(this);
            Object storage = arda$dataStorageField.get(data);
            Object palette = arda$dataPaletteField.get(data);

            // Lazy-resolve valueFor from the actual palette instance
            if (arda$paletteValueFor == null) {
                // The second null check under the lock keeps concurrent first readers from
                // resolving the method twice.
                synchronized (arda$lock) {
                    if (arda$paletteValueFor == null) {
                        // Try known interface
                        try {
                            // The interface method applies to any palette implementation; scanning
                            // the instance's class is only a fallback and binds to the first
                            // palette class seen.
                            Class<?> paletteInterface = Class.forName("net.minecraft.world.level.chunk.Palette");
                            for (Method m : paletteInterface.getMethods()) {
                                if (m.getName().equals("valueFor") && m.getParameterCount() == 1) {
                                    m.setAccessible(true);
                                    arda$paletteValueFor = m;
                                    break;
                                }
                            }
                        } catch (ClassNotFoundException ignored) {}
                        // If not found, scan the actual instance class
                        if (arda$paletteValueFor == null) {
                            for (Method m : palette.getClass().getMethods()) {
                                if (m.getName().equals("valueFor") && m.getParameterCount() == 1) {
                                    m.setAccessible(true);
                                    arda$paletteValueFor = m;
                                    break;
                                }
                            }
                        }
                        ArdaDiagnostics.log("[DIAG] valueFor method: " +
                            (arda$paletteValueFor != null ? "found on " + arda$paletteValueFor.getDeclaringClass().getSimpleName() : "NOT FOUND"));
                    }
                }
            }

            if (arda$paletteValueFor == null) {
                ArdaDiagnostics.logReadSection(false);
                return null;
            }

            // Index i of the array matches index i of the storage.
            BlockState[] result = new BlockState[4096];
            // Null results from valueFor become air, so the returned array holds no nulls.
            BlockState air = Blocks.AIR.defaultBlockState();

            // Zero-bit storage keeps no per-entry ids: every entry is palette id 0, so one lookup
            // fills the whole array.
            if (storage instanceof ZeroBitStorage) {
                BlockState single = (BlockState) arda$paletteValueFor.invoke(palette, 0);
                Arrays.fill(result, single != null ? single : air);
            } else {
                BitStorage bs = (BitStorage) storage;
                for (int i = 0; i < 4096; i++) {
                    // Each entry is a palette id; with 4 bits, for example, ids run 0..15, and
                    // valueFor maps each id back to its state.
                    int idx = bs.get(i);
                    BlockState state = (BlockState) arda$paletteValueFor.invoke(palette, idx);
                    result[i] = state != null ? state : air;
                }
            }
            ArdaDiagnostics.readSectionSuccess.incrementAndGet();
            return result;
        } catch (Exception e) {
            ArdaDiagnostics.logReadSection(false);
            ArdaDiagnostics.log("[DIAG] readSection exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    @Unique
    public boolean arda$fillSection(BlockState[] blockData) {
        arda$init();
        ArdaDiagnostics.fillSectionCalls.incrementAndGet();
        // The input has to be exactly 4096 entries long; null entries are allowed and treated as
        // air.
        if (arda$failed || blockData == null || blockData.length != 4096) {
            ArdaDiagnostics.log("[DIAG] fillSection precondition failed: failed=" + arda$failed + " blockData=" + (blockData == null ? "null" : blockData.length));
            ArdaDiagnostics.fillSectionFallback.incrementAndGet();
            return false;
        }
        // All seven handles are required; if any one is missing the method falls back and returns
        // false.
        if (arda$dataConstructor == null || arda$linearPaletteCreate == null
                || arda$strategyField == null || arda$strategyConfigMethod == null
                || arda$configBitsField == null || arda$configFactoryField == null
                || arda$factoryCreateMethod == null) {
            ArdaDiagnostics.log("[DIAG] fillSection missing reflection: ctor=" + (arda$dataConstructor != null)
                + " create=" + (arda$linearPaletteCreate != null) + " strategy=" + (arda$strategyField != null)
                + " stratConf=" + (arda$strategyConfigMethod != null) + " confBits=" + (arda$configBitsField != null)
                + " confFactory=" + (arda$configFactoryField != null) + " factoryCreate=" + (arda$factoryCreateMethod != null));
            ArdaDiagnostics.fillSectionFallback.incrementAndGet();
            return false;
        }
        try {
            // Build unique palette
            List<BlockState> paletteList = new ArrayList<>();
            Map<BlockState, Integer> stateToId = new HashMap<>();
            BlockState air = Blocks.AIR.defaultBlockState();
            for (BlockState s : blockData) {
                if (s == null) s = air;
                if (!stateToId.containsKey(s)) {
                    stateToId.put(s, paletteList.size());
                    paletteList.add(s);
                }
            }
            int uniqueCount = paletteList.size();
            // Bits needed to index the palette, never below 2: 1 or 2 states ask for 2, 3 states
            // ask for ceilLog2(3)=2, and 17 states ask for 5. The strategy may still choose a
            // different width.
            int desiredBits = Math.max(ceilLog2(uniqueCount), 2);

            Object currentData = arda$dataField.get(this);
            Object idMap = getIdMap(currentData);
            if (idMap == null) {
                ArdaDiagnostics.log("[DIAG] fillSection: idMap is null");
                ArdaDiagnostics.fillSectionFallback.incrementAndGet();
                return false;
            }

            Object strategy = arda$strategyField.get(this);
            // The strategy turns the desired bits into a Configuration holding the actual bits and
            // a palette factory; finalBits from it, not desiredBits, sizes the storage.
            Object configuration = arda$strategyConfigMethod.invoke(strategy, idMap, desiredBits);
            int finalBits = arda$configBitsField.getInt(configuration);

            // Create palette via Configuration.factory
            Object factory = arda$configFactoryField.get(configuration);
            // The new palette is seeded with paletteList, and the container itself is passed as
            // the third argument.
            Object palette = arda$factoryCreateMethod.invoke(factory, finalBits, idMap, this, paletteList);

            // Create storage
            Object storage;
            // With zero bits all 4096 entries share id 0, so no ids are written.
            if (finalBits == 0) {
                storage = new ZeroBitStorage(4096);
            } else {
                // Each stored id has to fit in finalBits bits.
                SimpleBitStorage bs = new SimpleBitStorage(finalBits, 4096);
                for (int i = 0; i < 4096; i++) {
                    BlockState s = blockData[i];
                    if (s == null) s = air;
                    // The palette's own id: its list index, or the registry id for the global palette.
                    bs.set(i, ((Palette<BlockState>) palette).idFor(s));
                }
                storage = bs;
            }

            // Construct Data(configuration, storage, palette)
            Object newData = arda$dataConstructor.newInstance(configuration, storage, palette);
            // Replacing the whole Data reference swaps configuration, storage and palette in one
            // write; the counter restarts because the fresh palette has not resized yet.
            arda$dataField.set(this, newData);
            arda$resizeCount.set(0);
            ArdaDiagnostics.logFillSection(true, uniqueCount, finalBits, -1);
            return true;

        } catch (Exception e) {
            // Reflective calls wrap the real failure in InvocationTargetException, so its cause,
            // when present, supplies the logged type, message and stack.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            StringBuilder sb = new StringBuilder();
            sb.append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
            sb.append(" | cause: ").append(cause.getClass().getSimpleName()).append(": ").append(cause.getMessage());
            for (StackTraceElement el : cause.getStackTrace()) {
                sb.append("\n  at ").append(el);
            }
            ArdaDiagnostics.logFillError(sb.toString());
            ArdaDiagnostics.fillSectionFallback.incrementAndGet();
            return false;
        }
    }

    @Unique
    @SuppressWarnings("unchecked")
    private Object getIdMap(Object currentData) {
        // Registry is read from the container's registry field, not from Data
        try {
            // Returns the container's registry, or null instead of throwing when the field is
            // missing, holds null or can't be read.
            if (arda$registryField != null) {
                Object registry = arda$registryField.get(this);
                if (registry != null) return registry;
            }
            ArdaDiagnostics.log("[DIAG] getIdMap: registry field is null or missing");
        } catch (Exception e) {
            ArdaDiagnostics.log("[DIAG] getIdMap failed: " + e.getMessage());
        }
        return null;
    }

    @Override
    @Unique
    public boolean arda$fillBiomes(Holder<Biome>[] biomes) {
        arda$init();
        // Requires exactly 64 entries.
        if (arda$failed || biomes == null || biomes.length != 64) {
            ArdaDiagnostics.log("[DIAG] fillBiomes precondition failed: failed=" + arda$failed + " biomes=" + (biomes == null ? "null" : biomes.length));
            return false;
        }
        // Unlike fillSection, the LinearPalette handle is not required here.
        if (arda$dataConstructor == null || arda$strategyField == null
                || arda$strategyConfigMethod == null || arda$configBitsField == null
                || arda$configFactoryField == null || arda$factoryCreateMethod == null) {
            ArdaDiagnostics.log("[DIAG] fillBiomes missing reflection");
            return false;
        }
        try {
            List<Holder<Biome>> paletteList = new ArrayList<>();
            Map<Holder<Biome>, Integer> biomeToId = new HashMap<>();
            // Null entries are replaced by biomes[0], which may itself be null.
            Holder<Biome> fallback = biomes[0];
            for (Holder<Biome> b : biomes) {
                Holder<Biome> entry = (b == null) ? fallback : b;
                if (!biomeToId.containsKey(entry)) {
                    biomeToId.put(entry, paletteList.size());
                    paletteList.add(entry);
                }
            }
            int uniqueCount = paletteList.size();

            // Read directly rather than through getIdMap; a missing registry handle makes get
            // throw, and the catch turns that into false.
            Object idMap = arda$registryField.get(this);
            if (idMap == null) {
                ArdaDiagnostics.log("[DIAG] fillBiomes: idMap is null");
                return false;
            }

            Object configuration;
            Object storage;
            Object palette;

            // A single biome asks the strategy for zero bits and uses zero-bit storage, where
            // every entry is id 0.
            if (uniqueCount == 1) {
                configuration = arda$strategyConfigMethod.invoke(arda$strategyField.get(this), idMap, 0);
                int finalBits = arda$configBitsField.getInt(configuration);
                Object factory = arda$configFactoryField.get(configuration);
                storage = new ZeroBitStorage(64);
                palette = arda$factoryCreateMethod.invoke(factory, finalBits, idMap, this, paletteList);
            } else {
                // At least 1 bit: 2 biomes need 1, 3 or 4 need 2, and 5 need 3.
                int desiredBits = Math.max(ceilLog2(uniqueCount), 1);
                configuration = arda$strategyConfigMethod.invoke(arda$strategyField.get(this), idMap, desiredBits);
                int finalBits = arda$configBitsField.getInt(configuration);
                Object factory = arda$configFactoryField.get(configuration);
                // The palette is built before the storage so that idFor can assign each of the 64
                // entries its id.
                palette = arda$factoryCreateMethod.invoke(factory, finalBits, idMap, this, paletteList);
                SimpleBitStorage bs = new SimpleBitStorage(finalBits, 64);
                for (int i = 0; i < 64; i++) {
                    Holder<Biome> b = (biomes[i] == null) ? fallback : biomes[i];
                    bs.set(i, ((Palette<Holder<Biome>>) palette).idFor(b));
                }
                storage = bs;
            }

            // Biomes are replaced the same way as blocks: one new Data record swapped into the
            // data field.
            Object newData = arda$dataConstructor.newInstance(configuration, storage, palette);
            arda$dataField.set(this, newData);
            return true;
        } catch (Exception e) {
            ArdaDiagnostics.log("[DIAG] fillBiomes ERROR: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    @Override
    @Unique
    public boolean arda$preInitPalette(List<BlockState> uniqueStates) {
        // Returns false only after arda$init has failed; it does not run init itself.
        return !arda$failed;
    }

    @Override
    @Unique
    public int arda$getResizeCount() {
        // Reads the number of onResize calls since creation, the last successful fillSection or
        // the last reset.
        return arda$resizeCount.get();
    }

    @Override
    @Unique
    public void arda$resetResizeCount() {
        // Sets the count to zero without touching the palette.
        arda$resizeCount.set(0);
    }

    @Unique
    private static int ceilLog2(int n) {
        // Smallest b with 2^b >= n: n=1 gives 0, n=4 gives 32-nlz(3)=2, and n=5 gives 3; any n of
        // 1 or less, including 0 and negatives, gives 0.
        if (n <= 1) return 0;
        return 32 - Integer.numberOfLeadingZeros(n - 1);
    }
}
