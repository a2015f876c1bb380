// Stand-in for the game (Minecraft): a registry that answers unknown ids with its default entry (air for blocks).
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
