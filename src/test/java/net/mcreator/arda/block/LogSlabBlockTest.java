/*
 * Places maple log slabs against a side and on the floor, then uses the slab item on each to merge
 * it into the double form its type expects, and checks that a use on a double places a new bottom
 * slab above instead.
 */
package net.mcreator.arda.block;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LogSlabBlockTest {

	private static String type(int x, int y, int z) {
		return Hand.at(x, y, z).getValue(LogSlabBlock.TYPE).getSerializedName();
	}

	@Test
	void aSlabPlacedOnASideMergesWithItsOppositePiece() {
		Hand.floor(2, 6, 13);
		// The two clay tiling blocks give the side slabs something to be placed against.
		Hand.run("hold arda:clay_tiling", "place 2 65 13", "place 5 65 13", "hold arda:maple_log_slab");
		Hand.run("place 2 65 12 north", "place 6 65 13 east", "place 3 65 13");
		assertEquals("north", type(2, 65, 12));
		assertEquals("east", type(6, 65, 13));
		assertEquals("bottom", type(3, 65, 13));
		Hand.run("useon 2 65 12 north", "useon 6 65 13 east", "useon 3 65 13 up");
		assertEquals("north_double", type(2, 65, 12));
		assertEquals("south_double", type(6, 65, 13));
		assertEquals("double", type(3, 65, 13));
		// A double takes no third piece: it goes on top.
		Hand.run("useon 3 65 13 up");
		assertEquals("double", type(3, 65, 13));
		assertEquals("bottom", type(3, 66, 13));
	}
}
