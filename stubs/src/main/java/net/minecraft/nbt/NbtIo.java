// Stand-in for the game (Minecraft): reads a compound in the gzip-compressed binary NBT format (id byte, UTF name, payload; big-endian).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class NbtIo {
	private static final int MAX_DEPTH = 512;

	private NbtIo() {
	}

	/**
	 * The accounter argument is ignored in this stub, so no size limit applies, unlike the game,
	 * which charges each read against it and throws once it is used up.
	 */
	public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
		DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
		if (data.readByte() != 10) {
			throw new IOException("Root tag must be a compound");
		}
		data.readUTF();
		return (CompoundTag) readPayload(10, data, 0);
	}

	private static Tag readPayload(int id, DataInput in, int depth) throws IOException {
		if (depth > MAX_DEPTH) {
			throw new IOException("NBT nested deeper than " + MAX_DEPTH);
		}
		switch (id) {
			case 1: return ByteTag.valueOf(in.readByte());
			case 2: return ShortTag.valueOf(in.readShort());
			case 3: return IntTag.valueOf(in.readInt());
			case 4: return LongTag.valueOf(in.readLong());
			case 5: return FloatTag.valueOf(in.readFloat());
			case 6: return DoubleTag.valueOf(in.readDouble());
			case 7: {
				byte[] a = new byte[length(in)];
				in.readFully(a);
				return new ByteArrayTag(a);
			}
			case 8: return StringTag.valueOf(in.readUTF());
			case 9: {
				int type = in.readByte();
				int n = length(in);
				List<Tag> list = new ArrayList<>(Math.min(n, 4096));
				for (int i = 0; i < n; i++)
					list.add(readPayload(type, in, depth + 1));
				return new ListTag(list);
			}
			case 10: {
				CompoundTag tag = new CompoundTag();
				for (int type; (type = in.readByte()) != 0;) {
					String name = in.readUTF();
					tag.put(name, readPayload(type, in, depth + 1));
				}
				return tag;
			}
			case 11: {
				int[] a = new int[length(in)];
				for (int i = 0; i < a.length; i++)
					a[i] = in.readInt();
				return new IntArrayTag(a);
			}
			case 12: {
				long[] a = new long[length(in)];
				for (int i = 0; i < a.length; i++)
					a[i] = in.readLong();
				return new LongArrayTag(a);
			}
			default: throw new IOException("Unknown NBT tag id " + id);
		}
	}

	private static int length(DataInput in) throws IOException {
		int n = in.readInt();
		if (n < 0) {
			throw new IOException("Negative NBT length " + n);
		}
		return n;
	}
}
