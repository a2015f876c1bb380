/*
 * Gives the mod's wood blocks furnace burn times by answering the NeoForge furnace fuel event from
 * a static table that maps each block's item to a tick count. The table is filled lazily: the
 * event handler calls init before every lookup, and init registers each listed block once, guarded
 * by a flag and the class lock. A lookup overrides the event's burn time only when the stack's
 * item is in the table; any other item keeps whatever value the event already carries. The map is
 * written only by register, which only init calls, and is read by the handler after init returns.
 */
package net.mcreator.arda.fuel;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.arda.init.ArdaModBlocks;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * With no bus named, the annotation subscribes the static handler below to the default game bus,
 * where FurnaceFuelBurnTimeEvent is posted; the handler must stay static for this registration to
 * find it.
 */
@EventBusSubscriber
public class WoodFuels {

	/**
	 * Keyed by Item rather than Block, because the fuel event hands over an ItemStack and the
	 * lookup goes through the stack's item. Values are furnace ticks. A plain HashMap is enough
	 * here because all writes happen inside the synchronized init. A repeated key would overwrite,
	 * so the last register call for an item decides its time.
	 */
	private static final Map<Item, Integer> BURN_TIMES = new HashMap<>();
	/**
	 * Set before any registration runs. If a register call throws partway through, the flag is
	 * already true, so later calls return at once and the table keeps only the entries added
	 * before the failure.
	 */
	private static boolean initialized = false;

	// Fills the burn time table once, on the first fuel lookup
	public static synchronized void init() {
		// Every lookup enters this synchronized method before reading the map. When several
		// furnaces ask at once on first use, one thread fills the table while the others wait on
		// the class lock. After that they see the flag set and return, and the lock ordering lets
		// them see the completed map.
		if (initialized)
			return;
		initialized = true;

		// Each wood family uses the same tick scheme: full blocks, logs, beams, fences, gates,
		// pressure plates and trapdoors 300, slabs 150, doors 200, buttons 100, leaves 50. With a
		// furnace smelting one item per 200 ticks, 300 ticks cooks 1.5 items and a 150-tick slab
		// cooks 0.75.
		register(ArdaModBlocks.MAPLE_WOOD, 300);
		register(ArdaModBlocks.MAPLE_LOG, 300);
		register(ArdaModBlocks.MAPLE_PLANKS, 300);
		// Leaves get the smallest value in the family: 50 ticks is a quarter of one 200-tick
		// smelt.
		register(ArdaModBlocks.MAPLE_LEAVES, 50);
		register(ArdaModBlocks.MAPLE_STAIRS, 300);
		// A slab is worth half the 300 of the full block it is cut from, so two slabs burn as long
		// as one plank block.
		register(ArdaModBlocks.MAPLE_SLAB, 150);
		register(ArdaModBlocks.MAPLE_FENCE, 300);
		register(ArdaModBlocks.MAPLE_FENCE_GATE, 300);
		register(ArdaModBlocks.MAPLE_PRESSURE_PLATE, 300);
		// Buttons burn 100 ticks, half of one smelt, which is a third of a plank block's time.
		register(ArdaModBlocks.MAPLE_BUTTON, 100);
		// The WOOD-prefixed shapes repeat the plank shapes' values exactly, so stairs, slab,
		// fence, gate, plate and button cost the same whichever base block they come from.
		register(ArdaModBlocks.MAPLE_WOOD_STAIRS, 300);
		register(ArdaModBlocks.MAPLE_WOOD_SLAB, 150);
		register(ArdaModBlocks.MAPLE_WOOD_FENCE, 300);
		register(ArdaModBlocks.MAPLE_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.MAPLE_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.MAPLE_WOOD_BUTTON, 100);
		// Stripped variants take the same values as their unstripped counterparts, so stripping a
		// log never changes how long it burns.
		register(ArdaModBlocks.STRIPPED_MAPLE_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_MAPLE_LOG, 300);
		register(ArdaModBlocks.STRIPPED_MAPLE_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_MAPLE_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_MAPLE_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_MAPLE_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_MAPLE_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_MAPLE_WOOD_BUTTON, 100);
		// Log slabs, beam slabs and stripped log slabs follow the slab rule of 150, half the 300
		// of a log or beam.
		register(ArdaModBlocks.MAPLE_LOG_SLAB, 150);
		register(ArdaModBlocks.MAPLE_BEAM, 300);
		register(ArdaModBlocks.MAPLE_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_MAPLE_LOG_SLAB, 150);
		// Doors are set to 200, between a slab's 150 and a full block's 300, while the trapdoor on
		// the next line gets the full 300.
		register(ArdaModBlocks.MAPLE_DOOR, 200);
		register(ArdaModBlocks.MAPLE_TRAPDOOR, 300);

		// The apple family repeats the maple pattern entry for entry, with the same tick values
		// for each shape.
		register(ArdaModBlocks.APPLE_WOOD, 300);
		register(ArdaModBlocks.APPLE_LOG, 300);
		register(ArdaModBlocks.APPLE_PLANKS, 300);
		register(ArdaModBlocks.APPLE_LEAVES, 50);
		register(ArdaModBlocks.APPLE_STAIRS, 300);
		register(ArdaModBlocks.APPLE_SLAB, 150);
		register(ArdaModBlocks.APPLE_FENCE, 300);
		register(ArdaModBlocks.APPLE_FENCE_GATE, 300);
		register(ArdaModBlocks.APPLE_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.APPLE_BUTTON, 100);
		register(ArdaModBlocks.APPLE_WOOD_STAIRS, 300);
		register(ArdaModBlocks.APPLE_WOOD_SLAB, 150);
		register(ArdaModBlocks.APPLE_WOOD_FENCE, 300);
		register(ArdaModBlocks.APPLE_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.APPLE_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.APPLE_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_APPLE_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_APPLE_LOG, 300);
		register(ArdaModBlocks.STRIPPED_APPLE_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_APPLE_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_APPLE_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_APPLE_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_APPLE_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_APPLE_WOOD_BUTTON, 100);
		register(ArdaModBlocks.APPLE_LOG_SLAB, 150);
		register(ArdaModBlocks.APPLE_BEAM, 300);
		register(ArdaModBlocks.APPLE_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_APPLE_LOG_SLAB, 150);
		register(ArdaModBlocks.APPLE_DOOR, 200);
		register(ArdaModBlocks.APPLE_TRAPDOOR, 300);

		// The pine entries follow the same order and values as the families above. A new shape
		// added to one family has to be added to each family by hand to keep them matching.
		register(ArdaModBlocks.PINE_WOOD, 300);
		register(ArdaModBlocks.PINE_LOG, 300);
		register(ArdaModBlocks.PINE_PLANKS, 300);
		register(ArdaModBlocks.PINE_LEAVES, 50);
		register(ArdaModBlocks.PINE_STAIRS, 300);
		register(ArdaModBlocks.PINE_SLAB, 150);
		register(ArdaModBlocks.PINE_FENCE, 300);
		register(ArdaModBlocks.PINE_FENCE_GATE, 300);
		register(ArdaModBlocks.PINE_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.PINE_BUTTON, 100);
		register(ArdaModBlocks.PINE_WOOD_STAIRS, 300);
		register(ArdaModBlocks.PINE_WOOD_SLAB, 150);
		register(ArdaModBlocks.PINE_WOOD_FENCE, 300);
		register(ArdaModBlocks.PINE_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.PINE_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.PINE_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_PINE_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_PINE_LOG, 300);
		register(ArdaModBlocks.STRIPPED_PINE_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_PINE_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_PINE_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_PINE_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_PINE_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_PINE_WOOD_BUTTON, 100);
		register(ArdaModBlocks.PINE_LOG_SLAB, 150);
		register(ArdaModBlocks.PINE_BEAM, 300);
		register(ArdaModBlocks.PINE_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_PINE_LOG_SLAB, 150);
		register(ArdaModBlocks.PINE_DOOR, 200);
		register(ArdaModBlocks.PINE_TRAPDOOR, 300);

		// The beech family uses the same layout: full shapes at 300, halves at 150, doors at 200,
		// buttons at 100 and leaves at 50.
		register(ArdaModBlocks.BEECH_WOOD, 300);
		register(ArdaModBlocks.BEECH_LOG, 300);
		register(ArdaModBlocks.BEECH_PLANKS, 300);
		register(ArdaModBlocks.BEECH_LEAVES, 50);
		register(ArdaModBlocks.BEECH_STAIRS, 300);
		register(ArdaModBlocks.BEECH_SLAB, 150);
		register(ArdaModBlocks.BEECH_FENCE, 300);
		register(ArdaModBlocks.BEECH_FENCE_GATE, 300);
		register(ArdaModBlocks.BEECH_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.BEECH_BUTTON, 100);
		register(ArdaModBlocks.BEECH_WOOD_STAIRS, 300);
		register(ArdaModBlocks.BEECH_WOOD_SLAB, 150);
		register(ArdaModBlocks.BEECH_WOOD_FENCE, 300);
		register(ArdaModBlocks.BEECH_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.BEECH_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.BEECH_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_BEECH_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_BEECH_LOG, 300);
		register(ArdaModBlocks.STRIPPED_BEECH_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_BEECH_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_BEECH_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_BEECH_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_BEECH_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_BEECH_WOOD_BUTTON, 100);
		register(ArdaModBlocks.BEECH_LOG_SLAB, 150);
		register(ArdaModBlocks.BEECH_BEAM, 300);
		register(ArdaModBlocks.BEECH_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_BEECH_LOG_SLAB, 150);
		register(ArdaModBlocks.BEECH_DOOR, 200);
		register(ArdaModBlocks.BEECH_TRAPDOOR, 300);

		// The cedar entries keep the shared scheme. Any block missing from these lists simply
		// falls through the lookup and keeps its default fuel behavior.
		register(ArdaModBlocks.CEDAR_WOOD, 300);
		register(ArdaModBlocks.CEDAR_LOG, 300);
		register(ArdaModBlocks.CEDAR_PLANKS, 300);
		register(ArdaModBlocks.CEDAR_LEAVES, 50);
		register(ArdaModBlocks.CEDAR_STAIRS, 300);
		register(ArdaModBlocks.CEDAR_SLAB, 150);
		register(ArdaModBlocks.CEDAR_FENCE, 300);
		register(ArdaModBlocks.CEDAR_FENCE_GATE, 300);
		register(ArdaModBlocks.CEDAR_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.CEDAR_BUTTON, 100);
		register(ArdaModBlocks.CEDAR_WOOD_STAIRS, 300);
		register(ArdaModBlocks.CEDAR_WOOD_SLAB, 150);
		register(ArdaModBlocks.CEDAR_WOOD_FENCE, 300);
		register(ArdaModBlocks.CEDAR_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.CEDAR_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.CEDAR_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_CEDAR_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_CEDAR_LOG, 300);
		register(ArdaModBlocks.STRIPPED_CEDAR_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_CEDAR_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_CEDAR_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_CEDAR_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_CEDAR_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_CEDAR_WOOD_BUTTON, 100);
		register(ArdaModBlocks.CEDAR_LOG_SLAB, 150);
		register(ArdaModBlocks.CEDAR_BEAM, 300);
		register(ArdaModBlocks.CEDAR_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_CEDAR_LOG_SLAB, 150);
		register(ArdaModBlocks.CEDAR_DOOR, 200);
		register(ArdaModBlocks.CEDAR_TRAPDOOR, 300);

		// The pear family repeats the same thirty-entry pattern.
		register(ArdaModBlocks.PEAR_WOOD, 300);
		register(ArdaModBlocks.PEAR_LOG, 300);
		register(ArdaModBlocks.PEAR_PLANKS, 300);
		register(ArdaModBlocks.PEAR_LEAVES, 50);
		register(ArdaModBlocks.PEAR_STAIRS, 300);
		register(ArdaModBlocks.PEAR_SLAB, 150);
		register(ArdaModBlocks.PEAR_FENCE, 300);
		register(ArdaModBlocks.PEAR_FENCE_GATE, 300);
		register(ArdaModBlocks.PEAR_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.PEAR_BUTTON, 100);
		register(ArdaModBlocks.PEAR_WOOD_STAIRS, 300);
		register(ArdaModBlocks.PEAR_WOOD_SLAB, 150);
		register(ArdaModBlocks.PEAR_WOOD_FENCE, 300);
		register(ArdaModBlocks.PEAR_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.PEAR_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.PEAR_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_PEAR_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_PEAR_LOG, 300);
		register(ArdaModBlocks.STRIPPED_PEAR_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_PEAR_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_PEAR_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_PEAR_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_PEAR_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_PEAR_WOOD_BUTTON, 100);
		register(ArdaModBlocks.PEAR_LOG_SLAB, 150);
		register(ArdaModBlocks.PEAR_BEAM, 300);
		register(ArdaModBlocks.PEAR_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_PEAR_LOG_SLAB, 150);
		register(ArdaModBlocks.PEAR_DOOR, 200);
		register(ArdaModBlocks.PEAR_TRAPDOOR, 300);

		// The aspen family uses identical values, so furnace behavior does not depend on which
		// wood is burned.
		register(ArdaModBlocks.ASPEN_WOOD, 300);
		register(ArdaModBlocks.ASPEN_LOG, 300);
		register(ArdaModBlocks.ASPEN_PLANKS, 300);
		register(ArdaModBlocks.ASPEN_LEAVES, 50);
		register(ArdaModBlocks.ASPEN_STAIRS, 300);
		register(ArdaModBlocks.ASPEN_SLAB, 150);
		register(ArdaModBlocks.ASPEN_FENCE, 300);
		register(ArdaModBlocks.ASPEN_FENCE_GATE, 300);
		register(ArdaModBlocks.ASPEN_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.ASPEN_BUTTON, 100);
		register(ArdaModBlocks.ASPEN_WOOD_STAIRS, 300);
		register(ArdaModBlocks.ASPEN_WOOD_SLAB, 150);
		register(ArdaModBlocks.ASPEN_WOOD_FENCE, 300);
		register(ArdaModBlocks.ASPEN_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.ASPEN_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.ASPEN_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_ASPEN_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_ASPEN_LOG, 300);
		register(ArdaModBlocks.STRIPPED_ASPEN_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_ASPEN_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_ASPEN_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_ASPEN_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_ASPEN_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_ASPEN_WOOD_BUTTON, 100);
		register(ArdaModBlocks.ASPEN_LOG_SLAB, 150);
		register(ArdaModBlocks.ASPEN_BEAM, 300);
		register(ArdaModBlocks.ASPEN_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_ASPEN_LOG_SLAB, 150);
		register(ArdaModBlocks.ASPEN_DOOR, 200);
		register(ArdaModBlocks.ASPEN_TRAPDOOR, 300);

		// The plum entries follow the shared order and tick values.
		register(ArdaModBlocks.PLUM_WOOD, 300);
		register(ArdaModBlocks.PLUM_LOG, 300);
		register(ArdaModBlocks.PLUM_PLANKS, 300);
		register(ArdaModBlocks.PLUM_LEAVES, 50);
		register(ArdaModBlocks.PLUM_STAIRS, 300);
		register(ArdaModBlocks.PLUM_SLAB, 150);
		register(ArdaModBlocks.PLUM_FENCE, 300);
		register(ArdaModBlocks.PLUM_FENCE_GATE, 300);
		register(ArdaModBlocks.PLUM_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.PLUM_BUTTON, 100);
		register(ArdaModBlocks.PLUM_WOOD_STAIRS, 300);
		register(ArdaModBlocks.PLUM_WOOD_SLAB, 150);
		register(ArdaModBlocks.PLUM_WOOD_FENCE, 300);
		register(ArdaModBlocks.PLUM_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.PLUM_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.PLUM_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_PLUM_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_PLUM_LOG, 300);
		register(ArdaModBlocks.STRIPPED_PLUM_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_PLUM_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_PLUM_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_PLUM_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_PLUM_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_PLUM_WOOD_BUTTON, 100);
		register(ArdaModBlocks.PLUM_LOG_SLAB, 150);
		register(ArdaModBlocks.PLUM_BEAM, 300);
		register(ArdaModBlocks.PLUM_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_PLUM_LOG_SLAB, 150);
		register(ArdaModBlocks.PLUM_DOOR, 200);
		register(ArdaModBlocks.PLUM_TRAPDOOR, 300);

		// The mallorn family keeps the same scheme as every other wood here, with no special burn
		// times.
		register(ArdaModBlocks.MALLORN_WOOD, 300);
		register(ArdaModBlocks.MALLORN_LOG, 300);
		register(ArdaModBlocks.MALLORN_PLANKS, 300);
		register(ArdaModBlocks.MALLORN_LEAVES, 50);
		register(ArdaModBlocks.MALLORN_STAIRS, 300);
		register(ArdaModBlocks.MALLORN_SLAB, 150);
		register(ArdaModBlocks.MALLORN_FENCE, 300);
		register(ArdaModBlocks.MALLORN_FENCE_GATE, 300);
		register(ArdaModBlocks.MALLORN_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.MALLORN_BUTTON, 100);
		register(ArdaModBlocks.MALLORN_WOOD_STAIRS, 300);
		register(ArdaModBlocks.MALLORN_WOOD_SLAB, 150);
		register(ArdaModBlocks.MALLORN_WOOD_FENCE, 300);
		register(ArdaModBlocks.MALLORN_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.MALLORN_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.MALLORN_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_MALLORN_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_MALLORN_LOG, 300);
		register(ArdaModBlocks.STRIPPED_MALLORN_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_MALLORN_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_MALLORN_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_MALLORN_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_MALLORN_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_MALLORN_WOOD_BUTTON, 100);
		register(ArdaModBlocks.MALLORN_LOG_SLAB, 150);
		register(ArdaModBlocks.MALLORN_BEAM, 300);
		register(ArdaModBlocks.MALLORN_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_MALLORN_LOG_SLAB, 150);
		register(ArdaModBlocks.MALLORN_DOOR, 200);
		register(ArdaModBlocks.MALLORN_TRAPDOOR, 300);

		// The chestnut entries repeat the pattern.
		register(ArdaModBlocks.CHESTNUT_WOOD, 300);
		register(ArdaModBlocks.CHESTNUT_LOG, 300);
		register(ArdaModBlocks.CHESTNUT_PLANKS, 300);
		register(ArdaModBlocks.CHESTNUT_LEAVES, 50);
		register(ArdaModBlocks.CHESTNUT_STAIRS, 300);
		register(ArdaModBlocks.CHESTNUT_SLAB, 150);
		register(ArdaModBlocks.CHESTNUT_FENCE, 300);
		register(ArdaModBlocks.CHESTNUT_FENCE_GATE, 300);
		register(ArdaModBlocks.CHESTNUT_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.CHESTNUT_BUTTON, 100);
		register(ArdaModBlocks.CHESTNUT_WOOD_STAIRS, 300);
		register(ArdaModBlocks.CHESTNUT_WOOD_SLAB, 150);
		register(ArdaModBlocks.CHESTNUT_WOOD_FENCE, 300);
		register(ArdaModBlocks.CHESTNUT_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.CHESTNUT_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.CHESTNUT_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_LOG, 300);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_WOOD_BUTTON, 100);
		register(ArdaModBlocks.CHESTNUT_LOG_SLAB, 150);
		register(ArdaModBlocks.CHESTNUT_BEAM, 300);
		register(ArdaModBlocks.CHESTNUT_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_CHESTNUT_LOG_SLAB, 150);
		register(ArdaModBlocks.CHESTNUT_DOOR, 200);
		register(ArdaModBlocks.CHESTNUT_TRAPDOOR, 300);

		// The willow family is the last one registered. Because keys are distinct block items,
		// registration order does not affect lookups.
		register(ArdaModBlocks.WILLOW_WOOD, 300);
		register(ArdaModBlocks.WILLOW_LOG, 300);
		register(ArdaModBlocks.WILLOW_PLANKS, 300);
		register(ArdaModBlocks.WILLOW_LEAVES, 50);
		register(ArdaModBlocks.WILLOW_STAIRS, 300);
		register(ArdaModBlocks.WILLOW_SLAB, 150);
		register(ArdaModBlocks.WILLOW_FENCE, 300);
		register(ArdaModBlocks.WILLOW_FENCE_GATE, 300);
		register(ArdaModBlocks.WILLOW_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.WILLOW_BUTTON, 100);
		register(ArdaModBlocks.WILLOW_WOOD_STAIRS, 300);
		register(ArdaModBlocks.WILLOW_WOOD_SLAB, 150);
		register(ArdaModBlocks.WILLOW_WOOD_FENCE, 300);
		register(ArdaModBlocks.WILLOW_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.WILLOW_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.WILLOW_WOOD_BUTTON, 100);
		register(ArdaModBlocks.STRIPPED_WILLOW_WOOD, 300);
		register(ArdaModBlocks.STRIPPED_WILLOW_LOG, 300);
		register(ArdaModBlocks.STRIPPED_WILLOW_WOOD_STAIRS, 300);
		register(ArdaModBlocks.STRIPPED_WILLOW_WOOD_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_WILLOW_WOOD_FENCE, 300);
		register(ArdaModBlocks.STRIPPED_WILLOW_WOOD_FENCE_GATE, 300);
		register(ArdaModBlocks.STRIPPED_WILLOW_WOOD_PRESSURE_PLATE, 300);
		register(ArdaModBlocks.STRIPPED_WILLOW_WOOD_BUTTON, 100);
		register(ArdaModBlocks.WILLOW_LOG_SLAB, 150);
		register(ArdaModBlocks.WILLOW_BEAM, 300);
		register(ArdaModBlocks.WILLOW_BEAM_SLAB, 150);
		register(ArdaModBlocks.STRIPPED_WILLOW_LOG_SLAB, 150);
		register(ArdaModBlocks.WILLOW_DOOR, 200);
		register(ArdaModBlocks.WILLOW_TRAPDOOR, 300);
	}

	/**
	 * block.get() resolves the deferred holder, so it needs the block to be registered already.
	 * This is one reason the table is filled on the first fuel event instead of when the class
	 * loads. asItem turns the block into the item that furnace stacks carry, so the map key
	 * matches what the handler looks up.
	 */
	private static void register(DeferredBlock<Block> block, int ticks) {
		BURN_TIMES.put(block.get().asItem(), ticks);
	}

	/**
	 * Runs for each fuel query a furnace makes. It leaves the event untouched for items outside
	 * the table, so other listeners' or the default burn times still apply to them.
	 */
	@SubscribeEvent
	public static void furnaceFuelBurnTimeEvent(FurnaceFuelBurnTimeEvent event) {
		// Called on every event. After the first call it costs only a lock acquisition and a flag
		// check, and it guarantees the table is complete before the read below.
		init();
		ItemStack itemstack = event.getItemStack();

		// The lookup uses only the item, so stack count and any components on the stack are
		// ignored. An empty stack yields the air item, which is never a key, so get returns null.
		Integer burnTime = BURN_TIMES.get(itemstack.getItem());
		// A null result means the item is not a listed wood block, so the event keeps its current
		// burn time. Otherwise the boxed value is unboxed, so a maple slab stack sets 150 ticks.
		if (burnTime != null)
			event.setBurnTime(burnTime);
	}
}
