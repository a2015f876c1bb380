// Stand-in for the game (Minecraft): a level's saved data by id, made on first request and kept in memory (nothing is written to disk).
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private final Map<String, SavedData> data = new ConcurrentHashMap<>();
	private final SavedData.Context context;

	public DimensionDataStorage() {
		this(new SavedData.Context(null, 0L));
	}

	public DimensionDataStorage(SavedData.Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) data.computeIfAbsent(type.id(), id -> type.constructor().apply(context));
	}
}
