/*
 * Declares the mod's two common config options, a spawn-disable mode and a debug-logging switch,
 * and exposes their loaded values through static getters that other code calls at runtime. Both
 * options must be defined on BUILDER before SPEC is built, and the textual order of the static
 * field initializers ensures this. register then attaches SPEC to the container under its own file
 * name.
 */
package net.mcreator.arda;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ArdaConfig {

    public enum SpawnDisableMode { OFF, DIMENSION_ONLY, ALL }

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<SpawnDisableMode> SPAWN_DISABLE_MODE =
            BUILDER.comment("Controls mob spawning:",
                            "OFF           - spawning enabled everywhere (default)",
                            "DIMENSION_ONLY - spawning disabled only in arda:test_world and arda:middle_earth",
                            "ALL           - spawning disabled everywhere")
                   .defineEnum("spawnDisableMode", SpawnDisableMode.DIMENSION_ONLY);

    public static final ModConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING =
            BUILDER.comment("Enable debug logging to files and console.",
                            "Affects: grass_debug.log, settlement_debug.log, structure_plan.log,",
                            "         arda_diagnostics.log and all System.out/err debug output.",
                            "false - all debug logging disabled (default)",
                            "true  - all debug logging enabled")
                   .define("enableDebugLogging", false);

    /**
     * Built last so it includes both options defined above; an option defined after this line
     * would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, SPEC, "arda-config.toml");
    }

    public static SpawnDisableMode getSpawnDisableMode() {
        return SPAWN_DISABLE_MODE.get();
    }

    public static boolean isDebugLoggingEnabled() {
        return ENABLE_DEBUG_LOGGING.get();
    }
}
