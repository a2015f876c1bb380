/*
 * Declares the mod's creative-menu tabs and fills both them and three vanilla tabs with the mod's
 * blocks and items. REGISTRY is a deferred register for the creative tab registry under the
 * namespace arda. Each public holder is created when the class loads, but its tab is only built
 * when NeoForge fires registration for that registry, which needs REGISTRY attached to the mod
 * event bus. Each tab's displayItems callback lists its entries in display order, and
 * withTabsBefore links the four tabs into a fixed sequence. Separately, buildTabContentsVanilla
 * adds single entries to vanilla tabs as each one's contents are built.
 */
package net.mcreator.arda.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class ArdaModTabs {
	/**
	 * All four holders below share this register. Each register call queues a supplier here, and
	 * the tabs exist only after this register is attached to the mod event bus and the creative
	 * tab registry event has run. Calling get() on any holder before then throws, so the tab
	 * objects must not be touched during class loading.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "arda");
	/**
	 * The holder is returned at once, and its id, arda:arda_builidng_blocks, is fixed from the
	 * namespace and this path; the builder lambda runs later, during registration. The
	 * translatable title shows the raw key item_group.arda.arda_builidng_blocks unless a language
	 * file gives text for it, so changing the path means changing the language key too. The icon
	 * is its own supplier, so the CERAMIC_MUG lookup is also deferred until the icon is first
	 * needed.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARDA_BUILIDNG_BLOCKS = REGISTRY.register("arda_builidng_blocks",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.arda.arda_builidng_blocks")).icon(() -> new ItemStack(ArdaModBlocks.CERAMIC_MUG.get())).displayItems((parameters, tabData) -> {
				// The order of the accept calls is the order in which items appear in the tab;
				// nothing sorts them. To place a block at a particular spot, insert its line
				// there. The callback may run again whenever the game rebuilds tab contents. It
				// does not read parameters, so the list is the same whatever features or operator
				// permission are in effect. asItem() turns each block into the item form that the
				// tab displays.
				tabData.accept(ArdaModBlocks.WOOD_MUG.get().asItem());
				// Adding the same item twice to one tab makes vanilla's builder throw an
				// IllegalStateException while contents are built, so each block may be listed only
				// once here. CERAMIC_MUG also serves as this tab's icon, but the icon is not part
				// of the contents and does not count as a second entry.
				tabData.accept(ArdaModBlocks.CERAMIC_MUG.get().asItem());
				// The clay tiling run lists the full block first, then its slab, stairs and wall.
				// The purple run below repeats the same four-entry order.
				tabData.accept(ArdaModBlocks.CLAY_TILING.get().asItem());
				tabData.accept(ArdaModBlocks.CLAY_TILING_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CLAY_TILING_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.CLAY_TILING_WALL.get().asItem());
				// Purple group: same four shapes, same order as the plain clay tiling above it.
				tabData.accept(ArdaModBlocks.PURPLE_CLAY_TILING.get().asItem());
				tabData.accept(ArdaModBlocks.PURPLE_CLAY_TILING_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PURPLE_CLAY_TILING_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.PURPLE_CLAY_TILING_WALL.get().asItem());
				// Both thatch runs stop at stairs, three entries each, with no wall form, unlike
				// the clay tiling runs.
				tabData.accept(ArdaModBlocks.THATCH.get().asItem());
				tabData.accept(ArdaModBlocks.THATCH_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.THATCH_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.REED_THATCH.get().asItem());
				tabData.accept(ArdaModBlocks.REED_THATCH_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.REED_THATCH_STAIRS.get().asItem());
				// The pane directly follows its glass block.
				tabData.accept(ArdaModBlocks.FINE_GLASS.get().asItem());
				tabData.accept(ArdaModBlocks.FINE_GLASS_PANE.get().asItem());
				// These three standalone blocks have no variants. From here up to the mallorn
				// group, entries follow this hand-chosen order rather than any per-material
				// pattern.
				tabData.accept(ArdaModBlocks.HOBBIT_CRAFTING_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.HOBBIT_OVEN.get().asItem());
				tabData.accept(ArdaModBlocks.ALLLOY_FORGE.get().asItem());
				// Four metal bar blocks come in a row, followed by WICKER_BARS. REED_BARS is
				// listed further down, after THATCH_FLOORING, so the bar blocks are not all
				// together.
				tabData.accept(ArdaModBlocks.BRONZE_BARS.get().asItem());
				tabData.accept(ArdaModBlocks.SILVER_BARS.get().asItem());
				tabData.accept(ArdaModBlocks.GOLD_BARS.get().asItem());
				tabData.accept(ArdaModBlocks.MITHRIL_BARS.get().asItem());
				tabData.accept(ArdaModBlocks.WICKER_BARS.get().asItem());
				// WOODEN_PLATE and THATCH_FLOORING sit between the two groups of bars; moving them
				// changes where REED_BARS appears.
				tabData.accept(ArdaModBlocks.WOODEN_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.THATCH_FLOORING.get().asItem());
				tabData.accept(ArdaModBlocks.REED_BARS.get().asItem());
				// KEG, the two path entries and BLUE_HOBBIT_GATE close the run of standalone
				// blocks. That run has 33 entries in all, counted from WOOD_MUG.
				tabData.accept(ArdaModBlocks.KEG.get().asItem());
				tabData.accept(ArdaModBlocks.PATH.get().asItem());
				tabData.accept(ArdaModBlocks.PATH_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.BLUE_HOBBIT_GATE.get().asItem());
				// This is the first wood group. Each of the eleven wood groups in this tab,
				// mallorn here and maple through willow below, has exactly 43 entries in the same
				// order: wood, log, planks and leaves; unprefixed stairs, slab, fence, gate, plate
				// and button; the same six shapes with the WOOD_ prefix; eight stripped entries;
				// four log and beam slabs; door and trapdoor; three chairs; five stools; three
				// thrones; two tables. To add a new wood, copy one full group and keep this order.
				tabData.accept(ArdaModBlocks.MALLORN_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_BUTTON.get().asItem());
				// The WOOD_ shapes are separate blocks from the unprefixed stairs, slab and fence
				// above, so both sets are listed. Leaving a line out only hides that block from
				// this tab; it stays registered.
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_BUTTON.get().asItem());
				// Eight stripped entries: stripped wood and log, then the same six shapes again on
				// stripped wood.
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_WOOD_BUTTON.get().asItem());
				// In every wood group, the log slab, beam, beam slab and stripped log slab come
				// here, after all the stripped blocks and before the door.
				tabData.accept(ArdaModBlocks.MALLORN_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MALLORN_LOG_SLAB.get().asItem());
				// The door and trapdoor pair sits between the slab block and the furniture run.
				tabData.accept(ArdaModBlocks.MALLORN_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_TRAPDOOR.get().asItem());
				// Furniture run: three chairs, five stools, three thrones and two tables. Chairs,
				// stools and thrones list the plain form before the stripped one. The two tables
				// list the stripped form first.
				tabData.accept(ArdaModBlocks.MALLORN_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.MALLORN_WOOD_TABLE.get().asItem());
				// These two plates belong to no wood group. They sit between the mallorn and maple
				// groups, so counting 43 entries per group only works if they are skipped.
				tabData.accept(ArdaModBlocks.FINE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STONEWARE_PLATE.get().asItem());
				// Maple group: the same 43 entries in the same order as mallorn, with the MAPLE_
				// prefix. It runs from MAPLE_WOOD through MAPLE_WOOD_TABLE.
				tabData.accept(ArdaModBlocks.MAPLE_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_MAPLE_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.MAPLE_WOOD_TABLE.get().asItem());
				// Apple group, the third of eleven: 43 entries, same order, APPLE_ prefix.
				tabData.accept(ArdaModBlocks.APPLE_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_APPLE_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.APPLE_WOOD_TABLE.get().asItem());
				// Pine group: same 43-entry layout. It ends with PINE_STRIPPED_WOOD_TABLE and then
				// PINE_WOOD_TABLE, like every other group.
				tabData.accept(ArdaModBlocks.PINE_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PINE_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.PINE_WOOD_TABLE.get().asItem());
				// Beech group: same 43-entry layout with the BEECH_ prefix.
				tabData.accept(ArdaModBlocks.BEECH_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_BEECH_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.BEECH_WOOD_TABLE.get().asItem());
				// Cedar group: same 43-entry layout. Any shape added to one group has to be added
				// here too if the groups are to stay aligned.
				tabData.accept(ArdaModBlocks.CEDAR_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CEDAR_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.CEDAR_WOOD_TABLE.get().asItem());
				// Pear group: same 43-entry layout with the PEAR_ prefix.
				tabData.accept(ArdaModBlocks.PEAR_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PEAR_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.PEAR_WOOD_TABLE.get().asItem());
				// Aspen group: same 43-entry layout, starting with ASPEN_WOOD rather than the log.
				tabData.accept(ArdaModBlocks.ASPEN_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_ASPEN_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.ASPEN_WOOD_TABLE.get().asItem());
				// Plum group: same 43-entry layout with the PLUM_ prefix.
				tabData.accept(ArdaModBlocks.PLUM_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_PLUM_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.PLUM_WOOD_TABLE.get().asItem());
				// Chestnut group: same 43-entry layout with the CHESTNUT_ prefix.
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_CHESTNUT_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_STRIPPED_WOOD_TABLE.get().asItem());
				tabData.accept(ArdaModBlocks.CHESTNUT_WOOD_TABLE.get().asItem());
				// Willow group: the eleventh and last wood group, laid out like the others.
				tabData.accept(ArdaModBlocks.WILLOW_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_PLANKS.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_LEAVES.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_WOOD.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_LOG.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_WOOD_STAIRS.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_WOOD_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_WOOD_FENCE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_WOOD_FENCE_GATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_WOOD_PRESSURE_PLATE.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_WOOD_BUTTON.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_BEAM.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_BEAM_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.STRIPPED_WILLOW_LOG_SLAB.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_DOOR.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_TRAPDOOR.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_STRIPPED_WOODEN_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_PLANKS_CHAIR.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_STRIPPED_WOOD_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_PLANKS_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_STRIPPED_LOG_STOOL.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_STRIPPED_WOOD_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_PLANKS_THRONE.get().asItem());
				tabData.accept(ArdaModBlocks.WILLOW_STRIPPED_WOOD_TABLE.get().asItem());
				// This is the last of 508 entries. Worked count: 33 standalone blocks, plus 11
				// groups of 43 (473), plus the 2 plates between the first two groups, gives 508.
				tabData.accept(ArdaModBlocks.WILLOW_WOOD_TABLE.get().asItem());
			}).build());
	/**
	 * Second tab. withTabsBefore names the building tab's id, so this tab is placed after it.
	 * getId() comes from the holder without building the tab, and it is read inside this supplier,
	 * which runs after all static fields are set. The icon here is WOOD_MUG, the first entry of
	 * the building tab, while that tab uses CERAMIC_MUG as its icon.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> OTHER_STUFF = REGISTRY.register("other_stuff",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.arda.other_stuff")).icon(() -> new ItemStack(ArdaModBlocks.WOOD_MUG.get())).displayItems((parameters, tabData) -> {
				// Ten entries: the bronze chandelier, the stand, three treasure blocks, four more
				// chandeliers, then the spawn egg. The chandeliers are split, with the bronze one
				// placed before the stand.
				tabData.accept(ArdaModBlocks.BRONZE_CHANDELIER.get().asItem());
				tabData.accept(ArdaModBlocks.STAND_SHIRE.get().asItem());
				tabData.accept(ArdaModBlocks.TREASURE_COPPER.get().asItem());
				tabData.accept(ArdaModBlocks.TREASURE_SILVER.get().asItem());
				tabData.accept(ArdaModBlocks.TREASURE_GOLD.get().asItem());
				tabData.accept(ArdaModBlocks.GOLD_CHANDELIER.get().asItem());
				tabData.accept(ArdaModBlocks.SILVER_CHANDELIER.get().asItem());
				tabData.accept(ArdaModBlocks.IRON_CHANDELIER.get().asItem());
				tabData.accept(ArdaModBlocks.MITHRIL_CHANDELIER.get().asItem());
				// The spawn egg is an item rather than a block, so it is accepted directly without
				// asItem(). buildTabContentsVanilla also adds it to vanilla's spawn egg tab. That
				// is a different tab, so the once-per-tab rule for entries still holds.
				tabData.accept(ArdaModItems.HOBBIT_SPAWN_EGG.get());
			}).withTabsBefore(ARDA_BUILIDNG_BLOCKS.getId()).build());
	/**
	 * Third tab, placed after OTHER_STUFF by its withTabsBefore id. SHIRE_HEATHER is both its icon
	 * and its first entry.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PLANTS = REGISTRY.register("plants",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.arda.plants")).icon(() -> new ItemStack(ArdaModBlocks.SHIRE_HEATHER.get())).displayItems((parameters, tabData) -> {
				// Fourteen plant blocks in display order. Like every block entry, each is added
				// through its item form.
				tabData.accept(ArdaModBlocks.SHIRE_HEATHER.get().asItem());
				tabData.accept(ArdaModBlocks.SHORT_GRASS.get().asItem());
				tabData.accept(ArdaModBlocks.FERNSPROUT.get().asItem());
				tabData.accept(ArdaModBlocks.WHEATGRASS.get().asItem());
				tabData.accept(ArdaModBlocks.FLOWERY_GRASS.get().asItem());
				tabData.accept(ArdaModBlocks.WILD_FLAX.get().asItem());
				tabData.accept(ArdaModBlocks.MARIGOLD.get().asItem());
				tabData.accept(ArdaModBlocks.LAVANDER.get().asItem());
				tabData.accept(ArdaModBlocks.ASPHODEL.get().asItem());
				tabData.accept(ArdaModBlocks.WILD_PIPE_WEED.get().asItem());
				tabData.accept(ArdaModBlocks.THISTLE.get().asItem());
				tabData.accept(ArdaModBlocks.NETTLES.get().asItem());
				tabData.accept(ArdaModBlocks.CLOVER.get().asItem());
				tabData.accept(ArdaModBlocks.TALL_WHEAT_GRASS.get().asItem());
			}).withTabsBefore(OTHER_STUFF.getId()).build());
	/**
	 * Last tab in the chain, placed after PLANTS. The resulting order is building blocks, other
	 * stuff, plants, misc. It holds a single item that is also its icon, so removing RING means
	 * changing both the icon supplier and the list.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MISC = REGISTRY.register("misc",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.arda.misc")).icon(() -> new ItemStack(ArdaModItems.RING.get())).displayItems((parameters, tabData) -> {
				// RING is already an item, so no asItem() conversion is needed.
				tabData.accept(ArdaModItems.RING.get());
			}).withTabsBefore(PLANTS.getId()).build());

	/**
	 * NeoForge fires this event for each creative tab, vanilla and modded, when that tab's
	 * contents are built. Each call may therefore add only to the tab named by getTabKey(). The
	 * parameter is the event, not the displayItems output used above, even though both are named
	 * tabData.
	 */
	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// ResourceKey instances are interned, so == between the event's key and a vanilla constant
		// is a valid equality check. The else-if chain matches at most one branch per call. Calls
		// for any other tab, including this mod's own four, fall through with nothing added.
		if (tabData.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
			// BLUEBELL goes into vanilla's natural blocks tab and is listed in none of this mod's
			// tabs.
			tabData.accept(ArdaModBlocks.BLUEBELL.get().asItem());
		} else if (tabData.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
			// This block is added to vanilla's building blocks tab only; it does not appear in the
			// mod's own building tab list.
			tabData.accept(ArdaModBlocks.S.get().asItem());
		} else if (tabData.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
			// This is the spawn egg's second placement; without it, the egg would be reachable
			// only from OTHER_STUFF.
			tabData.accept(ArdaModItems.HOBBIT_SPAWN_EGG.get());
		}
	}
}
