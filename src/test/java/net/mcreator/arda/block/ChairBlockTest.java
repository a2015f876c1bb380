/*
 * Places three chairs at yaws 90, 10 and 5; the expected rotations fit rounding minus yaw over 15
 * degrees, modulo 24: -6 gives 18, -0.67 gives 23, -0.33 gives 0.
 */
package net.mcreator.arda.block;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ChairBlockTest {

	@Test
	void aChairTurnsToThePlayersYawIn24Steps() {
		Hand.floor(2, 4, 8);
		Hand.run("hold arda:maple_wooden_chair", "look 90", "place 2 65 8", "look 10", "place 3 65 8", "look 5", "place 4 65 8");
		assertEquals(18, Hand.at(2, 65, 8).getValue(ChairBlock.ROTATION));
		assertEquals(23, Hand.at(3, 65, 8).getValue(ChairBlock.ROTATION));
		assertEquals(0, Hand.at(4, 65, 8).getValue(ChairBlock.ROTATION));
	}
}
