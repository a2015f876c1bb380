// Stand-in for the game (Minecraft): natural mob spawning, run by the level's tick for its loaded
// chunks. Kept simple: now and then a zombie (a kind the mod's own animal placement never uses)
// on a solid top block of the chunk, at most one a chunk.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NaturalSpawner {
	/** One chance in this many that a chunk's spawning tick spawns. */
	private static final int SPAWN_CHANCE = 100;
	private static final RandomSource RANDOM = RandomSource.create();

	private NaturalSpawner() {
	}

	/** One tick's spawning state of a level. */
	public static class SpawnState {
	}

	public static SpawnState createState() {
		return new SpawnState();
	}

	public static void spawnForChunk(ServerLevel level, LevelChunk chunk, SpawnState spawnState, List<MobCategory> categories) {
		if (RANDOM.nextInt(SPAWN_CHANCE) != 0)
			return;
		for (Entity entity : level.getEntities())
			if (entity.getType() == EntityType.ZOMBIE && entity.chunkPosition().equals(chunk.getPos()))
				return;
		List<BlockPos> tops = new ArrayList<>();
		for (int x = 0; x < 16; x++)
			for (int z = 0; z < 16; z++) {
				int y = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
				if (chunk.getBlockState(x, y, z).blocksMotion())
					tops.add(new BlockPos(chunk.getPos().getMinBlockX() + x, y + 1, chunk.getPos().getMinBlockZ() + z));
			}
		if (tops.isEmpty())
			return;
		BlockPos pos = tops.get(RANDOM.nextInt(tops.size()));
		Entity zombie = EntityType.ZOMBIE.create(level, EntitySpawnReason.NATURAL);
		zombie.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		level.addFreshEntity(zombie);
	}
}
