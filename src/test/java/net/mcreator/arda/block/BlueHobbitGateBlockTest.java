/*
 * Drives a blue hobbit gate through the shared hand: six blocks placed as a three-by-two gate,
 * plus one block a gap away. It then checks each piece's TYPE, the facing and the click sound, and
 * that one use opens or closes the whole connected gate but not the separate one.
 */
package net.mcreator.arda.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class BlueHobbitGateBlockTest {

	private static int[] types(int y) {
		return new int[] { Hand.at(2, y, 6).getValue(BlueHobbitGateBlock.TYPE), Hand.at(3, y, 6).getValue(BlueHobbitGateBlock.TYPE), Hand.at(4, y, 6).getValue(BlueHobbitGateBlock.TYPE) };
	}

	/**
	 * True only when each of the six gate cells at x 2 to 4, y 65 to 66 has OPEN equal to the
	 * argument; the lone gate at x 6 is left out.
	 */
	private static boolean allOpen(boolean open) {
		for (int x = 2; x <= 4; x++)
			for (int y = 65; y <= 66; y++)
				if (Hand.at(x, y, 6).getValue(BlueHobbitGateBlock.OPEN) != open)
					return false;
		return true;
	}

	@Test
	void aGatePlacedBlockByBlockTakesItsPiecesAndOpensAndClosesAsOne() {
		Hand.floor(2, 6, 6);
		Hand.run("look 0", "hold arda:blue_hobbit_gate");
		Hand.run("place 2 65 6", "place 3 65 6", "place 4 65 6", "place 2 66 6", "place 3 66 6", "place 4 66 6", "place 6 65 6");
		// GateGlobalPlaceProcedure's table: bottom row UP 3, UPM 10, UM 2; top row DP 4, DPM 11, DM 1; alone 9.
		assertArrayEquals(new int[] { 3, 10, 2 }, types(65));
		assertArrayEquals(new int[] { 4, 11, 1 }, types(66));
		assertEquals(9, Hand.at(6, 65, 6).getValue(BlueHobbitGateBlock.TYPE));
		assertEquals("north", Hand.at(2, 65, 6).getValue(BlueHobbitGateBlock.FACING).getSerializedName());

		assertEquals(List.of("minecraft:block.fence_gate.open"), Hand.sounds("useon 3 65 6 north"));
		assertTrue(allOpen(true));
		assertFalse(Hand.at(6, 65, 6).getValue(BlueHobbitGateBlock.OPEN), "a gate one block apart is another gate");
		assertEquals(List.of("minecraft:block.fence_gate.close"), Hand.sounds("useon 4 66 6 north"));
		assertTrue(allOpen(false));
		assertArrayEquals(new int[] { 4, 11, 1 }, types(66));
	}
}
