// Stand-in for the game (Minecraft): which mobs a biome spawns, by category, with weights and group sizes.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
	public static final MobSpawnSettings EMPTY = new Builder().build();

	/**
	 * The spawn lists are dropped, so built settings hold no mobs, unlike the game's, which keep
	 * them by category.
	 */
	private MobSpawnSettings(Map<MobCategory, List<Spawn>> spawners) {
	}

	public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
	}

	public record Spawn(int weight, SpawnerData data) {
	}

	public static class Builder {
		private final Map<MobCategory, List<Spawn>> spawners = new EnumMap<>(MobCategory.class);

		public Builder addSpawn(MobCategory category, int weight, SpawnerData data) {
			spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(new Spawn(weight, data));
			return this;
		}

		public MobSpawnSettings build() {
			return new MobSpawnSettings(spawners);
		}
	}
}
