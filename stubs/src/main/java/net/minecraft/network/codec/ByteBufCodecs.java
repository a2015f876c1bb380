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

	/** The length, then the bytes. */
	StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = new StreamCodec<>() {
		@Override
		public byte[] decode(ByteBuf buffer) {
			byte[] bytes = new byte[buffer.readInt()];
			buffer.readBytes(bytes);
			return bytes;
		}

		@Override
		public void encode(ByteBuf buffer, byte[] value) {
			buffer.writeInt(value.length);
			buffer.writeBytes(value);
		}
	};
}
