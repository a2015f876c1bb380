/*
 * Adds a few mobs to a freshly generated chunk. A chunk seed mixed from the world seed and the
 * chunk coordinates decides, repeatably, whether the chunk gets a land group (one chance in six)
 * and fish (one in three); when it gets neither, nothing else runs. The surface heights are copied
 * and the spawning is queued on the server thread. There, spawnLandGroup looks for open ground
 * near the center and spawnLakeFish looks for surface water, and both end in spawnMob.
 */
package net.mcreator.arda.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class MobSpawnSystem {

    private static final int LAND_SPAWN_CHANCE = 6;
    private static final int FISH_SPAWN_CHANCE = 3;

    private static final float FOREST_THRESHOLD = 0.35f;

    private static final int GROUP_RADIUS = 3;


    public static void generate(ChunkAccess chunk, int chunkX, int chunkZ,
                                 int[][] surfaceY, ServerLevel level, long seed,
                                 WorldParameterMap paramMap) {
        long chunkSeed = seed ^ (chunkX * 0x9E3779B97F4A7C15L) ^ (chunkZ * 0x6C62272E07BB0142L);
        // A chunk seed whose absolute value is a multiple of 6 spawns land mobs; the second XOR
        // gives the fish roll its own value.
        boolean spawnLand = (Math.abs(chunkSeed) % LAND_SPAWN_CHANCE) == 0;
        boolean spawnFish = (Math.abs(chunkSeed ^ 0xF15C5A17DEADL) % FISH_SPAWN_CHANCE) == 0;
        if (!spawnLand && !spawnFish) return;

        // The queued task runs later, so it works on copies; later changes to the caller's height
        // arrays cannot reach it.
        final int[][] surfaceYCopy = new int[16][16];
        for (int lx = 0; lx < 16; lx++) {
            surfaceYCopy[lx] = surfaceY[lx].clone();
        }

        // Created before queueing, so the mob picks depend only on the chunk seed and not on when
        // the task runs.
        final RandomSource rng = RandomSource.create(chunkSeed);

        // entities are added on the server thread
        level.getServer().execute(() -> {
            if (spawnLand) spawnLandGroup(chunkX, chunkZ, surfaceYCopy, level, rng, paramMap);
            if (spawnFish) spawnLakeFish(chunkX, chunkZ, surfaceYCopy, level, rng);
        });
    }


    /**
     * chunkX and chunkZ are added straight to local offsets, so they serve as the block origin of
     * the chunk.
     */
    private static void spawnLandGroup(int chunkX, int chunkZ, int[][] surfaceY,
                                        ServerLevel level, RandomSource rng,
                                        WorldParameterMap paramMap) {
        int spawnX = -1, spawnY = -1, spawnZ = -1;
        outer:
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int lx = 8 + dx, lz = 8 + dz;
                if (lx < 0 || lx > 15 || lz < 0 || lz > 15) continue;
                int sy = surfaceY[lx][lz];
                BlockState ground = level.getBlockState(new BlockPos(chunkX + lx, sy, chunkZ + lz));
                BlockState above  = level.getBlockState(new BlockPos(chunkX + lx, sy + 1, chunkZ + lz));
                BlockState above2 = level.getBlockState(new BlockPos(chunkX + lx, sy + 2, chunkZ + lz));
                if (!ground.isAir() && !ground.is(Blocks.WATER) && above.isAir() && above2.isAir()) {
                    spawnX = chunkX + lx; spawnY = sy + 1; spawnZ = chunkZ + lz;
                    break outer;
                }
            }
        }
        if (spawnX == -1) return;

        FeatureSample centerFs = paramMap.sampleFeatures(chunkX + 8, chunkZ + 8);
        float treeDensity = 0f;
        // Forest status uses the largest single tree density at the chunk center, not the average.
        if (centerFs.treeDensities != null) {
            for (float d : centerFs.treeDensities) treeDensity = Math.max(treeDensity, d);
        }
        boolean isForest = treeDensity > FOREST_THRESHOLD;

        EntityType<?> mobType = pickLandMob(rng, isForest);
        if (mobType == null) return;

        // Three or four mobs, each up to 3 blocks from the found spot on each axis.
        int groupSize = 3 + rng.nextInt(2);
        for (int i = 0; i < groupSize; i++) {
            int ox = spawnX + rng.nextIntBetweenInclusive(-GROUP_RADIUS, GROUP_RADIUS);
            int oz = spawnZ + rng.nextIntBetweenInclusive(-GROUP_RADIUS, GROUP_RADIUS);
            int lx = ox - chunkX, lz = oz - chunkZ;
            // surfaceY covers only this chunk, so an offset outside it reuses the found spot's
            // ground height.
            int sy = (lx >= 0 && lx <= 15 && lz >= 0 && lz <= 15) ? surfaceY[lx][lz] : spawnY - 1;
            spawnMob(mobType, new BlockPos(ox, sy + 1, oz), level, rng);
        }
    }

    private static EntityType<?> pickLandMob(RandomSource rng, boolean isForest) {
        EntityType<?>[] baseMobs = { EntityType.COW, EntityType.PIG, EntityType.SHEEP,
                EntityType.CHICKEN, EntityType.RABBIT, EntityType.HORSE };
        EntityType<?>[] forestMobs = { EntityType.WOLF, EntityType.FOX };
        // In a forest, 30% of picks are a wolf or fox; every other pick is one of the six base
        // animals with equal chance.
        if (isForest && rng.nextFloat() < 0.30f)
            return forestMobs[rng.nextInt(forestMobs.length)];
        return baseMobs[rng.nextInt(baseMobs.length)];
    }


    private static void spawnLakeFish(int chunkX, int chunkZ, int[][] surfaceY,
                                       ServerLevel level, RandomSource rng) {
        int waterX = -1, waterY = -1, waterZ = -1;
        // Checks local columns 2, 5, 8 and 11 on each axis and stops at the first whose surface
        // block is water.
        for (int lx = 2; lx < 14; lx += 3) {
            for (int lz = 2; lz < 14; lz += 3) {
                int sy = surfaceY[lx][lz];
                if (level.getBlockState(new BlockPos(chunkX + lx, sy, chunkZ + lz)).is(Blocks.WATER)) {
                    waterX = chunkX + lx; waterY = sy; waterZ = chunkZ + lz; break;
                }
            }
            if (waterX != -1) break;
        }
        if (waterX == -1) return;

        EntityType<?>[] fishTypes = { EntityType.SALMON, EntityType.COD };
        int fishCount = 2 + rng.nextInt(2);
        // Two or three attempts; a spot outside the chunk or without surface water is skipped, so
        // fewer fish may appear, and all of them spawn at the first water's height.
        for (int i = 0; i < fishCount; i++) {
            int ox = waterX + rng.nextIntBetweenInclusive(-2, 2);
            int oz = waterZ + rng.nextIntBetweenInclusive(-2, 2);
            int lx = ox - chunkX, lz = oz - chunkZ;
            if (lx >= 0 && lx <= 15 && lz >= 0 && lz <= 15
                    && level.getBlockState(new BlockPos(ox, surfaceY[lx][lz], oz)).is(Blocks.WATER)) {
                spawnMob(fishTypes[rng.nextInt(fishTypes.length)],
                        new BlockPos(ox, waterY, oz), level, rng);
            }
        }
    }


    private static void spawnMob(EntityType<?> type, BlockPos pos,
                                   ServerLevel level, RandomSource rng) {
        // Any exception while creating or adding is caught and dropped, so one failed mob leaves
        // the rest of the group unaffected.
        try {
            Entity entity = type.create(level, EntitySpawnReason.CHUNK_GENERATION);
            if (entity == null) return;
            entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            entity.setYRot(rng.nextFloat() * 360f);
            level.addFreshEntityWithPassengers(entity);
        } catch (Exception e) {
        }
    }
}
