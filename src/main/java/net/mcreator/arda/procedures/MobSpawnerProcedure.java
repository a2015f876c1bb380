/*
 * Turns a sub-biome's mob configuration into MobSpawnSettings and places occasional pandas.
 * configureMobSpawning adds one spawn per entry, group by group, to the creature, monster, water
 * creature and ambient categories. It returns MobSpawnSettings.EMPTY when the biome has no
 * configuration. spawnSpecialMobs acts only for the biome id bamboo_jungle, with a 10% roll per
 * call, and places a panda on the first open ground found near the chunk center.
 */
package net.mcreator.arda.procedures;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class MobSpawnerProcedure {
    
    public static MobSpawnSettings configureMobSpawning(
        SubBiomeProcedure biome) {
        
        MobConfigProcedure mobConfig = biome.getMobs();
        
        if (mobConfig == null) {
            return MobSpawnSettings.EMPTY;
        }
        
        MobSpawnSettings.Builder builder = new MobSpawnSettings.Builder();
        
        // The weight goes to addSpawn separately, and SpawnerData carries only the type and the
        // group size range. The getters return copies, so these loops iterate over snapshots.
        for (MobConfigProcedure.MobEntry entry : mobConfig.getCreatures()) {
            builder.addSpawn(MobCategory.CREATURE,
                entry.getWeight(),
                new MobSpawnSettings.SpawnerData(
                    entry.getEntityType(),
                    entry.getMinGroupSize(),
                    entry.getMaxGroupSize()
                ));
        }
        
        for (MobConfigProcedure.MobEntry entry : mobConfig.getMonsters()) {
            builder.addSpawn(MobCategory.MONSTER,
                entry.getWeight(),
                new MobSpawnSettings.SpawnerData(
                    entry.getEntityType(),
                    entry.getMinGroupSize(),
                    entry.getMaxGroupSize()
                ));
        }
        
        for (MobConfigProcedure.MobEntry entry : mobConfig.getWaterCreatures()) {
            builder.addSpawn(MobCategory.WATER_CREATURE,
                entry.getWeight(),
                new MobSpawnSettings.SpawnerData(
                    entry.getEntityType(),
                    entry.getMinGroupSize(),
                    entry.getMaxGroupSize()
                ));
        }
        
        for (MobConfigProcedure.MobEntry entry : mobConfig.getAmbient()) {
            builder.addSpawn(MobCategory.AMBIENT,
                entry.getWeight(),
                new MobSpawnSettings.SpawnerData(
                    entry.getEntityType(),
                    entry.getMinGroupSize(),
                    entry.getMaxGroupSize()
                ));
        }
        
        return builder.build();
    }
    
    public static void spawnSpecialMobs(ServerLevel level, BlockPos chunkCenter, 
                                       SubBiomeProcedure biome, Random random) {
        
        // The id check comes first, so other biomes never consume a random value.
        if (biome.getId().equals("bamboo_jungle") && random.nextFloat() < 0.1) {
            BlockPos spawnPos = findSuitableSpawnPos(level, chunkCenter, random);
            if (spawnPos != null) {
                Panda panda = EntityType.PANDA.create(level, EntitySpawnReason.CHUNK_GENERATION);
                if (panda != null) {
                    panda.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
                    level.addFreshEntity(panda);
                }
            }
        }
    }
    
    /**
     * Tries up to 10 random columns with x and z offsets from -8 to 7, scanning each from the top
     * down. The first non-air block with air above wins, which may be water or leaves since only
     * air is excluded. Returns null only if no tried column has such a block.
     */
    private static BlockPos findSuitableSpawnPos(ServerLevel level, BlockPos center, Random random) {
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = center.getX() + random.nextInt(16) - 8;
            int z = center.getZ() + random.nextInt(16) - 8;
            
            for (int y = level.getMaxY() - 1; y >= level.getMinY(); y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (!level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()) {
                    return pos.above();
                }
            }
        }
        return null;
    }
}
