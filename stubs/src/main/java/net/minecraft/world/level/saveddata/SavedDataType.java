// Stand-in for the game (Minecraft): names a kind of saved data and says how to make it new and how to encode it.
package net.minecraft.world.level.saveddata;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.util.datafix.DataFixTypes;

public record SavedDataType<T extends SavedData>(String id, Function<SavedData.Context, T> constructor,
		Function<SavedData.Context, Codec<T>> codec, @Nullable DataFixTypes dataFixType) {
	public SavedDataType(String id, Supplier<T> constructor, Codec<T> codec, @Nullable DataFixTypes dataFixType) {
		this(id, context -> constructor.get(), context -> codec, dataFixType);
	}
}
