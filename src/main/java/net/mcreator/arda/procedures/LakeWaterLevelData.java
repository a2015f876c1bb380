/*
 * Keeps a persistent map from zone keys to lake water levels in a level's saved data, encoded as a
 * plain string-to-int map. zoneKey snaps coordinates to a coarse grid so nearby positions share a
 * key. getOrSet fixes the first level recorded for a zone, and changes are saved only after
 * markDirty.
 */
package net.mcreator.arda.procedures;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class LakeWaterLevelData extends SavedData {

    private static final String DATA_NAME = "arda_lake_levels";
    private final ConcurrentHashMap<String, Integer> waterLevels = new ConcurrentHashMap<>();

    private static final Codec<LakeWaterLevelData> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT)
        .xmap(
            map -> { LakeWaterLevelData d = new LakeWaterLevelData(); d.waterLevels.putAll(map); return d; },
            d -> new HashMap<>(d.waterLevels)
        );

    public static final SavedDataType<LakeWaterLevelData> TYPE =
            new SavedDataType<>(DATA_NAME, LakeWaterLevelData::new, CODEC, null);


    public static LakeWaterLevelData getOrCreate(ServerLevel level) {
        return level.getDataStorage()
                .computeIfAbsent(TYPE);
    }


    public static String zoneKey(int worldX, int worldZ, float noiseScaleXZ) {
        // Example: worldX 150 and worldZ -150 at scale 0.01 give 1.5 and -1.5, which Math.round
        // turns into 2 and -1, so the key is "2,-1".
        int qx = Math.round(worldX * noiseScaleXZ);
        int qz = Math.round(worldZ * noiseScaleXZ);
        return qx + "," + qz;
    }

    public int getOrSet(String zoneKey, int defaultLevel) {
        // Does not mark the data dirty; callers must call markDirty for a new zone to be saved.
        return waterLevels.computeIfAbsent(zoneKey, k -> defaultLevel);
    }

    public boolean hasZone(String zoneKey) {
        return waterLevels.containsKey(zoneKey);
    }

    public void markDirty() {
        setDirty();
    }


    public int size() { return waterLevels.size(); }
}
