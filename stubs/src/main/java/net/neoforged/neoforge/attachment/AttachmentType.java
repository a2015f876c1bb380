// Stand-in for the loader (NeoForge): a kind of data attached to chunks or players, made from its default when first asked.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class AttachmentType<T> {
	private final Supplier<T> defaultValue;
	/** Set for a type whose values are carried to the client with the chunk they hang on. */
	@Nullable
	final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

	private AttachmentType(Supplier<T> defaultValue, @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec) {
		this.defaultValue = defaultValue;
		this.syncCodec = syncCodec;
	}

	public T createDefault() {
		return defaultValue.get();
	}

	public static <T> Builder<T> builder(Supplier<T> defaultValue) {
		return new Builder<>(defaultValue);
	}

	public static class Builder<T> {
		private final Supplier<T> defaultValue;
		private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

		private Builder(Supplier<T> defaultValue) {
			this.defaultValue = defaultValue;
		}

		/** Nothing is saved here, so the codec is only accepted. */
		public Builder<T> serialize(MapCodec<T> codec) {
			return this;
		}

		public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
			this.syncCodec = streamCodec;
			return this;
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(defaultValue, syncCodec);
		}
	}
}
