package net.mcreator.arda.block;

import java.util.List;

import example.ArdaExample;
import net.mcreator.arda.TestGame;
import net.mcreator.arda.init.ArdaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** The player's hand as the example drives it (its verbs), in the overworld near the origin, where the player stands. */
final class Hand {
	static final ArdaExample host = TestGame.host();

	private Hand() {
	}

	/** The overworld with the player at its origin and the chunks around loaded; a row of floor at y 64 from x0 to x1. */
	static ServerLevel floor(int x0, int x1, int z) {
		ServerLevel level = TestGame.level("minecraft:overworld");
		if (host.player.level() != level || host.player.blockPosition().getX() != 0 || host.player.blockPosition().getZ() != 0)
			TestGame.moveTo(level, 0.5, 64, 0.5);
		host.server.tickServer();
		for (int x = x0; x <= x1; x++)
			level.setBlock(new BlockPos(x, 64, z), ArdaModBlocks.CLAY_TILING.get().defaultBlockState(), 3);
		return level;
	}

	static void run(String... lines) {
		for (String line : lines)
			host.run(line);
	}

	static BlockState at(int x, int y, int z) {
		return host.player.level().getBlockState(new BlockPos(x, y, z));
	}

	/** The sounds sent to the player while the lines ran. */
	static List<String> sounds(String... lines) {
		List<Packet<?>> sent = host.player.connection.sentPackets();
		int from = sent.size();
		run(lines);
		return sent.subList(from, sent.size()).stream().filter(p -> p instanceof ClientboundSoundPacket)
				.map(p -> ((ClientboundSoundPacket) p).sound().location().toString()).toList();
	}
}
