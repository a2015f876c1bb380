/*
 * Checks the mod's registrations in a running test game: block fields, creative tabs, the hobbit
 * spawn egg, wood fuel values, and the block capabilities of the mug and the iron ore block
 * entity. Most tests begin with TestGame.host(), so the game is started and the registries are
 * filled before anything is read. Two helpers look up vanilla creative tabs by id and list a tab's
 * items.
 */
package net.mcreator.arda;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.block.entity.IronOreBlockEntity;
import net.mcreator.arda.block.entity.WoodMugBlockEntity;
import net.mcreator.arda.init.ArdaModBlocks;
import net.mcreator.arda.init.ArdaModEntities;
import net.mcreator.arda.init.ArdaModItems;
import net.mcreator.arda.init.ArdaModTabs;
import net.mcreator.arda.procedures.BlockSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.registries.DeferredBlock;

class RegistriesTest {

	@Test
	void registrationBindsEveryBlockFieldUnderItsName() throws Exception {
		TestGame.host();
		int fields = 0;
		// getFields returns only public fields, including the static DeferredBlock fields that
		// hold the blocks.
		for (Field field : ArdaModBlocks.class.getFields()) {
			// The type must be exactly DeferredBlock, so fields declared as a subclass or as
			// another holder type are skipped.
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != DeferredBlock.class)
				continue;
			DeferredBlock<?> block = (DeferredBlock<?>) field.get(null);
			// A field's lowercased name must be the block's registry path. For example, a field
			// MAPLE_LOG must be registered as arda:maple_log, and the field name is the failure
			// message.
			assertSame(block.get(), BuiltInRegistries.BLOCK.getValue(ResourceLocation.fromNamespaceAndPath("arda", field.getName().toLowerCase())), field.getName());
			fields++;
		}
		// This exact count fails whenever a block field is added or removed, so it must change
		// with the block list.
		assertEquals(536, fields);
		// BlockSet finds the mod woods' 43 blocks by field name.
		for (String wood : List.of("apple", "maple", "willow", "pine", "chestnut", "pear", "plum"))
			assertEquals(43, BlockSet.get(wood + "_wood").blocks.size(), wood);
	}

	@Test
	void everyTabBuildsWithItsEntries() {
		TestGame.host();
		// Exact entry counts for each mod tab; any change to a tab's contents needs these numbers
		// updated.
		assertEquals(508, ArdaModTabs.ARDA_BUILIDNG_BLOCKS.get().getDisplayItems().size());
		assertEquals(10, ArdaModTabs.OTHER_STUFF.get().getDisplayItems().size());
		assertEquals(14, ArdaModTabs.PLANTS.get().getDisplayItems().size());
		assertEquals(List.of(ArdaModItems.RING.get()), items(ArdaModTabs.MISC.get()));
		// The whole display list of each vanilla tab, found by id in the default namespace, must
		// equal the single mod item given.
		assertEquals(List.of(ArdaModBlocks.BLUEBELL.get().asItem()), items(gameTab("natural_blocks")));
		assertEquals(List.of(ArdaModBlocks.S.get().asItem()), items(gameTab("building_blocks")));
		assertEquals(List.of(ArdaModItems.HOBBIT_SPAWN_EGG.get()), items(gameTab("spawn_eggs")));
	}

	@Test
	void theHobbitSpawnEggPlacesAHobbitOnTheClickedFace() {
		ServerLevel level = TestGame.level("minecraft:overworld");
		TestGame.moveTo(level, 0.5, 64, 0.5);
		// A stone block gives the egg a face to be used on. The hobbit must then stand in the
		// block above it, at (5, 64, 5).
		level.setBlock(new BlockPos(5, 63, 5), Blocks.STONE.defaultBlockState(), 3);
		TestGame.host().run("hold arda:hobbit_spawn_egg");
		TestGame.host().run("useon 5 63 5");
		assertTrue(level.getEntities().stream().anyMatch(e -> e.getType() == ArdaModEntities.HOBBIT.get() && e.blockPosition().equals(new BlockPos(5, 64, 5))));
	}

	@Test
	void woodFuelsSetTheBurnTimeThroughTheEvent() {
		TestGame.host();
		// Burn times are in ticks: a maple log gives 300, a maple slab half of that (150), willow
		// leaves 50 and a willow door 200.
		assertEquals(300, FuelValues.burnDuration(new ItemStack(ArdaModBlocks.MAPLE_LOG)));
		assertEquals(150, FuelValues.burnDuration(new ItemStack(ArdaModBlocks.MAPLE_SLAB)));
		assertEquals(50, FuelValues.burnDuration(new ItemStack(ArdaModBlocks.WILLOW_LEAVES)));
		assertEquals(200, FuelValues.burnDuration(new ItemStack(ArdaModBlocks.WILLOW_DOOR)));
	}

	@Test
	void theMugsCapabilitiesAreFoundForItsBlock() {
		Level level = TestGame.host().player.level();
		BlockPos pos = new BlockPos(3, 70, 3);
		BlockState mug = ArdaModBlocks.WOOD_MUG.get().defaultBlockState();
		// The entity is built directly and never placed, so each capability lookup is handed it as
		// an argument instead of finding it at pos.
		WoodMugBlockEntity entity = (WoodMugBlockEntity) ((EntityBlock) mug.getBlock()).newBlockEntity(pos, mug);
		IItemHandler items = Capabilities.ItemHandler.BLOCK.getCapability(level, pos, mug, entity, Direction.UP);
		// The item handler must expose as many slots as the container holds.
		assertEquals(entity.getContainerSize(), items.getSlots());
		for (Direction side : Direction.values())
			assertSame(entity.getFluidTank(), Capabilities.FluidHandler.BLOCK.getCapability(level, pos, mug, entity, side));
		BlockState ore = ArdaModBlocks.IRON_ORE.get().defaultBlockState();
		IronOreBlockEntity oreEntity = (IronOreBlockEntity) ((EntityBlock) ore.getBlock()).newBlockEntity(pos, ore);
		// The iron ore entity gets an item handler but no fluid handler.
		assertNotNull(Capabilities.ItemHandler.BLOCK.getCapability(level, pos, ore, oreEntity, Direction.DOWN));
		assertNull(Capabilities.FluidHandler.BLOCK.getCapability(level, pos, ore, oreEntity, Direction.DOWN));
	}

	private static CreativeModeTab gameTab(String name) {
		return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ResourceLocation.withDefaultNamespace(name));
	}

	private static List<Item> items(CreativeModeTab tab) {
		return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
	}
}
