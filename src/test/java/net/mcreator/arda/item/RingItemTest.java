/*
 * Logs a new player in twice to check the first-login ring is given once, then uses it to travel
 * to the middle earth dimension and back. It checks where the player lands, what the ring records,
 * and that it fails in the arda:test_world dimension.
 */
package net.mcreator.arda.item;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.TestGame;
import net.mcreator.arda.init.ArdaModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

class RingItemTest {

	/**
	 * Sums the counts of ring stacks over every inventory slot, so a duplicate ring in any slot
	 * shows as more than one.
	 */
	private static int rings(ServerPlayer player) {
		int count = 0;
		for (int i = 0; i < player.getInventory().getContainerSize(); i++)
			if (player.getInventory().getItem(i).is(ArdaModItems.RING.get()))
				count += player.getInventory().getItem(i).getCount();
		return count;
	}

	private static InteractionResult use(ServerPlayer player) {
		ItemStack ring = player.getItemInHand(InteractionHand.MAIN_HAND);
		return ring.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
	}

	@Test
	void theFirstLoginGivesOneRingAndTheRingTravelsToMiddleEarthAndBack() {
		MinecraftServer server = TestGame.host().server;
		ServerLevel overworld = server.getLevel(Level.OVERWORLD);
		ServerPlayer player = new ServerPlayer(server, overworld, "Ringbearer");
		player.setPos(40.5, 70, -20.5);
		server.getPlayerList().placeNewPlayer(player, overworld);
		try {
			assertEquals(1, rings(player));
			// Leaving and logging in again must not give a second ring.
			server.getPlayerList().remove(player);
			server.getPlayerList().placeNewPlayer(player, overworld);
			assertEquals(1, rings(player));
			assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ArdaModItems.RING.get()));

			ServerLevel middleEarth = TestGame.level("arda:middle_earth");
			assertEquals(InteractionResult.SUCCESS, use(player));
			// The trip out is not immediate: the server is ticked, up to 600 times, until the
			// player is in the middle earth level.
			assertTrue(TestGame.tickUntil(() -> player.level() == middleEarth, 600));
			// Landing is checked against the world-surface heightmap of chunk 0, 0 at column 8, 8,
			// plus one, and the ring keeps the overworld X in ReturnX on its custom data.
			int surface = middleEarth.getChunk(0, 0).getHeight(Heightmap.Types.WORLD_SURFACE, 8, 8);
			assertEquals(surface + 1, player.getY());
			assertEquals(0.5, player.getX());
			assertEquals(40.5, player.getItemInHand(InteractionHand.MAIN_HAND).get(DataComponents.CUSTOM_DATA).copyTag().getDouble("ReturnX").orElseThrow());

			// Unlike the trip out, the trip back takes effect within this call, returning the
			// player to the saved position and clearing the ring's custom data.
			assertEquals(InteractionResult.SUCCESS, use(player));
			assertSame(overworld, player.level());
			assertEquals(-20.5, player.getZ());
			assertNull(player.getItemInHand(InteractionHand.MAIN_HAND).get(DataComponents.CUSTOM_DATA));

			player.teleport(new net.minecraft.world.level.portal.TeleportTransition(TestGame.level("arda:test_world"), player.position(),
					net.minecraft.world.phys.Vec3.ZERO, 0, 0, java.util.Set.of(), net.minecraft.world.level.portal.TeleportTransition.DO_NOTHING));
			assertEquals(InteractionResult.FAIL, use(player));
		} finally {
			server.getPlayerList().remove(player);
		}
	}
}
