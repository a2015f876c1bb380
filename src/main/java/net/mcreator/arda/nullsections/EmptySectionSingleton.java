/*
 * Holds one lazily created, process-wide empty LevelChunkSection that chunks can share, and
 * reports by identity whether a section is that object. get creates it on the first call from the
 * registry passed in; registries passed later are ignored. getOrNull never creates it and returns
 * null until get has run.
 */
package net.mcreator.arda.nullsections;

import net.minecraft.core.Registry;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunkSection;

public final class EmptySectionSingleton {

    private static volatile LevelChunkSection instance;

    public static LevelChunkSection get(Registry<Biome> biomeRegistry) {
        if (instance == null) {
            synchronized (EmptySectionSingleton.class) {
                if (instance == null) {
                    instance = new LevelChunkSection(biomeRegistry);
                }
            }
        }
        return instance;
    }

    public static LevelChunkSection getOrNull() {
        return instance;
    }

    public static boolean isEmptySingleton(LevelChunkSection section) {
        // Identity, not content: a separately built empty section returns false, and null returns
        // false even before the instance exists.
        return section != null && section == instance;
    }

    private EmptySectionSingleton() {}
}
