// Stand-in for the serialization library (Mojang DataFixerUpper): turns a value into plain data (maps, lists, numbers, strings, booleans) and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
	Codec<Boolean> BOOL = of(v -> v, d -> (Boolean) d);
	Codec<Byte> BYTE = of(v -> v, d -> ((Number) d).byteValue());
	Codec<Integer> INT = of(v -> v, d -> ((Number) d).intValue());
	Codec<Long> LONG = of(v -> v, d -> ((Number) d).longValue());
	Codec<Float> FLOAT = of(v -> v, d -> ((Number) d).floatValue());
	Codec<String> STRING = of(v -> v, d -> (String) d);

	/** The value as plain data. */
	Object encode(A value);

	/** The value read from plain data; throws when the data does not fit. */
	A decode(Object data);

	static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
		return new Codec<>() {
			@Override
			public Object encode(A value) {
				return encoder.apply(value);
			}

			@Override
			public A decode(Object data) {
				return decoder.apply(data);
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.field(this, name, null);
	}

	/** A field that may be missing; then it reads as the default. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return MapCodec.field(this, name, defaultValue);
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
	}

	default Codec<List<A>> listOf() {
		return of(list -> list.stream().map(this::encode).toList(), data -> {
			List<A> list = new ArrayList<>();
			for (Object element : (List<?>) data)
				list.add(decode(element));
			return list;
		});
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return of(map -> {
			Map<Object, Object> data = new LinkedHashMap<>();
			map.forEach((k, v) -> data.put(keyCodec.encode(k), valueCodec.encode(v)));
			return data;
		}, data -> {
			Map<K, V> map = new LinkedHashMap<>();
			((Map<?, ?>) data).forEach((k, v) -> map.put(keyCodec.decode(k), valueCodec.decode(v)));
			return map;
		});
	}
}
