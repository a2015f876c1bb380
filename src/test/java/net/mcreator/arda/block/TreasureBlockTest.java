/*
 * Uses treasure items on a placed pile: the same treasure raises STAGE by one per use with a
 * placing sound, and breaking gives stage plus one items. A different treasure, or the same one on
 * a pile at stage 7, places a new block above instead.
 */
package net.mcreator.arda.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.init.ArdaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.item.ItemStack;

class TreasureBlockTest {

	private static int stage(int x, int y, int z) {
		return Hand.at(x, y, z).getValue(TreasureCopperBlock.STAGE);
	}

	@Test
	void theSameTreasureRaisesThePileAndBreakingDropsStagePlusOne() {
		Hand.floor(2, 3, 14);
		Hand.run("hold arda:treasure_copper", "place 2 65 14");
		assertEquals(List.of("arda:treasure_place_1", "arda:treasure_place_1"), Hand.sounds("useon 2 65 14", "useon 2 65 14"));
		assertEquals(2, stage(2, 65, 14));
		// Breaking through a fresh game mode returns the drops directly; at stage 2 that is one
		// stack of three copper treasure.
		List<ItemStack> drops = new ServerPlayerGameMode(Hand.host.player).destroyBlock(new BlockPos(2, 65, 14));
		assertEquals(1, drops.size());
		assertEquals(ArdaModBlocks.TREASURE_COPPER.get().asItem(), drops.get(0).getItem());
		assertEquals(3, drops.get(0).getCount());
	}

	@Test
	void anotherItemOrAFullPilePassesToThePlacing() {
		var level = Hand.floor(2, 3, 15);
		// The neighbour is set straight to stage 7, so the full-pile case needs no seven uses.
		level.setBlock(new BlockPos(3, 65, 15), ArdaModBlocks.TREASURE_GOLD.get().defaultBlockState().setValue(TreasureGoldBlock.STAGE, 7), 3);
		Hand.run("hold arda:treasure_gold", "place 2 65 15", "hold arda:treasure_copper", "useon 2 65 15", "hold arda:treasure_gold", "useon 3 65 15");
		assertEquals(0, Hand.at(2, 65, 15).getValue(TreasureGoldBlock.STAGE));
		assertTrue(Hand.at(2, 66, 15).is(ArdaModBlocks.TREASURE_COPPER.get()));
		assertEquals(7, Hand.at(3, 65, 15).getValue(TreasureGoldBlock.STAGE));
		assertEquals(0, Hand.at(3, 66, 15).getValue(TreasureGoldBlock.STAGE));
		assertTrue(Hand.at(3, 66, 15).is(ArdaModBlocks.TREASURE_GOLD.get()));
	}
}
