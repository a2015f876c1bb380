// Stand-in for the game (Minecraft): one changed block, sent to a client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) implements Packet<ClientGamePacketListener> {
	@Override
	public String toString() {
		return "[block] " + pos.toShortString() + " " + state;
	}
}
