// Stand-in for the game (Minecraft): a network packet for a listener of type T.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
	/** Applies the packet on the receiving side; most packets here have nothing to apply. */
	default void handle(T listener) {
	}
}
