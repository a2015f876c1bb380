// Stand-in for the game (Minecraft): stream codecs of plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
		@Override
		public Float decode(ByteBuf buffer) {
			return buffer.readFloat();
		}

		@Override
		public void encode(ByteBuf buffer, Float value) {
			buffer.writeFloat(value);
		}
	};
}
