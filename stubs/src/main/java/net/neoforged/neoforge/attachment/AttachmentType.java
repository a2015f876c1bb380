// Stand-in for the loader (NeoForge): a kind of data attached to chunks, entities or levels; minimal shell for its registry.
package net.neoforged.neoforge.attachment;

public class AttachmentType<T> {
}
