// Stand-in for the serialization library (Mojang DataFixerUpper): a codec for a value stored as named fields of a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
	/** Reads this codec's fields from the map. */
	public abstract A decode(Map<?, ?> map);

	/** Writes this codec's fields into the map. */
	public abstract void encode(A value, Map<String, Object> map);

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}

	/** The codec of the whole map. */
	public Codec<A> codec() {
		return Codec.of(value -> {
			Map<String, Object> map = new LinkedHashMap<>();
			encode(value, map);
			return map;
		}, data -> decode((Map<?, ?>) data));
	}

	/** A value without fields: always the same one. */
	public static <A> MapCodec<A> unit(A value) {
		return new MapCodec<>() {
			@Override
			public A decode(Map<?, ?> map) {
				return value;
			}

			@Override
			public void encode(A written, Map<String, Object> map) {
			}
		};
	}

	/** One field; when defaultValue is null it is required. */
	static <A> MapCodec<A> field(Codec<A> codec, String name, A defaultValue) {
		return new MapCodec<>() {
			@Override
			public A decode(Map<?, ?> map) {
				Object data = map.get(name);
				if (data != null)
					return codec.decode(data);
				if (defaultValue == null)
					throw new IllegalArgumentException("No key " + name + " in " + map);
				return defaultValue;
			}

			@Override
			public void encode(A value, Map<String, Object> map) {
				map.put(name, codec.encode(value));
			}
		};
	}
}
