// Stand-in for the loader (NeoForge): something data attachments hang on; getData creates and keeps the default.
package net.neoforged.neoforge.attachment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
	private final Map<AttachmentType<?>, Object> attachments = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) {
		return (T) attachments.computeIfAbsent(type, t -> t.createDefault());
	}

	@SuppressWarnings("unchecked")
	public <T> T setData(AttachmentType<T> type, T data) {
		return (T) attachments.put(type, data);
	}

	public boolean hasData(AttachmentType<?> type) {
		return attachments.containsKey(type);
	}

	public <T> T getData(Supplier<AttachmentType<T>> type) {
		return getData(type.get());
	}

	public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
		return setData(type.get(), data);
	}

	public boolean hasData(Supplier<? extends AttachmentType<?>> type) {
		return hasData(type.get());
	}

	/** The attachments of synced types, each as its type's id and its value in the type's stream codec, as the loader sends them with a chunk. */
	public void writeSyncedAttachments(RegistryFriendlyByteBuf buffer) {
		List<AttachmentType<?>> synced = attachments.keySet().stream().filter(type -> type.syncCodec != null).toList();
		buffer.writeInt(synced.size());
		for (AttachmentType<?> type : synced)
			writeAttachment(buffer, type);
	}

	private <T> void writeAttachment(RegistryFriendlyByteBuf buffer, AttachmentType<T> type) {
		buffer.writeInt(NeoForgeRegistries.ATTACHMENT_TYPES.getId(type));
		type.syncCodec.encode(buffer, getData(type));
	}

	public void readSyncedAttachments(RegistryFriendlyByteBuf buffer) {
		for (int count = buffer.readInt(); count > 0; count--)
			readAttachment(buffer, NeoForgeRegistries.ATTACHMENT_TYPES.byId(buffer.readInt()));
	}

	private <T> void readAttachment(RegistryFriendlyByteBuf buffer, AttachmentType<T> type) {
		setData(type, type.syncCodec.decode(buffer));
	}
}
