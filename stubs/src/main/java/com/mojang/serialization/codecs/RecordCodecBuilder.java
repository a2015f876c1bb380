// Stand-in for the serialization library (Mojang DataFixerUpper): builds the codec of a record from codecs of its fields.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** One field of a record O of type F: its codec and how to read it from O. */
public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> codec;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
		this.codec = codec;
		this.getter = getter;
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		return builder.apply(new Instance<>()).codec;
	}

	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		return mapCodec(builder).codec();
	}

	/** The whole record: decodes each field in order and builds O from their values. */
	@SafeVarargs
	private static <O> RecordCodecBuilder<O, O> of(Function<Object[], O> factory, RecordCodecBuilder<O, ?>... fields) {
		return new RecordCodecBuilder<>(new MapCodec<>() {
			@Override
			public O decode(Map<?, ?> map) {
				// A field that cannot be read throws out of this loop and ends the decode, where
				// the library returns a failed DataResult instead.
				Object[] values = new Object[fields.length];
				for (int i = 0; i < fields.length; i++)
					values[i] = fields[i].codec.decode(map);
				return factory.apply(values);
			}

			@Override
			public void encode(O value, Map<String, Object> map) {
				for (RecordCodecBuilder<O, ?> field : fields)
					field.encodeFrom(value, map);
			}
		}, Function.identity());
	}

	private void encodeFrom(O record, Map<String, Object> map) {
		codec.encode(getter.apply(record), map);
	}

	/**
	 * Only groups of one to four fields exist in this stub, while the library's Instance offers
	 * group for up to sixteen.
	 */
	public static final class Instance<O> {
		public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
			return new P1<>(f1);
		}

		public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
			return new P2<>(f1, f2);
		}

		public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
			return new P3<>(f1, f2, f3);
		}

		public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
			return new P4<>(f1, f2, f3, f4);
		}
	}

	@SuppressWarnings("unchecked")
	public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
		/**
		 * The instance argument is ignored here, as in the other apply methods, while in the
		 * library it is the applicative that combines the fields.
		 */
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> factory) {
			return of(v -> factory.apply((T1) v[0]), f1);
		}
	}

	@SuppressWarnings("unchecked")
	public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> factory) {
			return of(v -> factory.apply((T1) v[0], (T2) v[1]), f1, f2);
		}
	}

	@SuppressWarnings("unchecked")
	public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> factory) {
			return of(v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2]), f1, f2, f3);
		}
	}

	@SuppressWarnings("unchecked")
	public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> factory) {
			return of(v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), f1, f2, f3, f4);
		}
	}
}
