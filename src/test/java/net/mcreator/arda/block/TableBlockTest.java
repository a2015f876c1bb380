/*
 * Places maple tables side by side and checks each one's LEGS as neighbours of the same wood come
 * and go: a pine table beside them keeps all its legs, and breaking the maple neighbours restores
 * the corner table to all.
 */
package net.mcreator.arda.block;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TableBlockTest {

	private static String legs(int x, int z) {
		return Hand.at(x, 65, z).getValue(TableBlock.LEGS).getSerializedName();
	}

	@Test
	void tablesTakeTheirLegsFromNeighbouringTables() {
		Hand.floor(2, 3, 10);
		Hand.floor(2, 2, 11);
		Hand.run("hold arda:maple_wood_table", "place 2 65 10", "place 3 65 10");
		assertEquals("legs_23", legs(2, 10));
		assertEquals("legs_41", legs(3, 10));
		Hand.run("place 2 65 11");
		assertEquals("leg_2", legs(2, 10));
		Hand.run("hold arda:pine_wood_table", "place 3 65 11");
		assertEquals("all", legs(3, 11), "another wood's table does not join");
		Hand.run("break 3 65 10", "break 2 65 11");
		assertEquals("all", legs(2, 10));
	}
}
