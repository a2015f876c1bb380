package example;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The host's verbs of the player's hand on blocks: `hold ITEM`, `place X Y Z [FACE]`, `useon X Y Z [FACE]`,
 * `break X Y Z`, `block X Y Z` and `look YAW`. Clicks go through the game's ServerPlayerGameMode.
 */
final class BlockVerbs {
	private BlockVerbs() {
	}

	static void register(Map<String, ArdaExample.Verb> verbs) {
		verbs.put("hold", (host, words) -> hold(host.player, words[1]));
		verbs.put("place", (host, words) -> place(host.player, pos(words), face(words)));
		verbs.put("useon", (host, words) -> useOn(host.player, pos(words), face(words)));
		verbs.put("break", (host, words) -> destroy(host.player, pos(words)));
		verbs.put("block", (host, words) -> block(host.player.serverLevel(), pos(words)));
		verbs.put("look", (host, words) -> {
			host.player.setYRot(Float.parseFloat(words[1]));
			System.out.println("looking at yaw " + host.player.getYRot() + " (" + host.player.getDirection() + ")");
		});
	}

	private static BlockPos pos(String[] words) {
		return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}

	/** The clicked face: the 4th word, else the top. */
	private static Direction face(String[] words) {
		return words.length > 4 ? Direction.byName(words[4]) : Direction.UP;
	}

	/** The item into the main hand: its slot in the inventory becomes the selected one; without one, a stack of it is given (as in creative). */
	static void hold(ServerPlayer player, String item) {
		ResourceLocation id = ResourceLocation.parse(item);
		if (!BuiltInRegistries.ITEM.containsKey(id)) {
			System.out.println("no item " + id);
			return;
		}
		Item wanted = BuiltInRegistries.ITEM.getValue(id);
		Inventory inventory = player.getInventory();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++)
			if (inventory.getItem(slot).is(wanted)) {
				inventory.selected = slot;
				System.out.println("holding " + inventory.getItem(slot) + " (slot " + slot + ")");
				return;
			}
		for (int slot = 0; slot < inventory.getContainerSize() && !inventory.getSelected().isEmpty(); slot++)
			if (inventory.getItem(slot).isEmpty())
				inventory.selected = slot;
		ItemStack stack = new ItemStack(wanted, wanted.getDefaultMaxStackSize());
		inventory.setItem(inventory.selected, stack);
		System.out.println("given " + stack + " into slot " + inventory.selected + ", holding it");
	}

	/** The middle of the block's face, where the look ray hits it. */
	private static BlockHitResult hit(BlockPos pos, Direction face) {
		return new BlockHitResult(Vec3.atCenterOf(pos).relative(face, 0.5), face, pos, false);
	}

	/**
	 * Places the held block at the position as a sneaking player does (the clicked block is not used): the
	 * hit is the face of the neighbour against it (the top of the block below by default); with air there,
	 * the position itself.
	 */
	static void place(ServerPlayer player, BlockPos pos, Direction face) {
		ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
		if (!(stack.getItem() instanceof BlockItem)) {
			System.out.println("not holding a block: " + stack);
			return;
		}
		ServerLevel level = player.serverLevel();
		BlockPos against = pos.relative(face.getOpposite());
		BlockHitResult hit = level.getBlockState(against).isAir() ? hit(pos, face) : hit(against, face);
		String held = stack.getItem().toString();
		InteractionResult result = stack.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit));
		System.out.println("place " + held + " on " + hit.getBlockPos().toShortString() + " " + face + ": " + result);
	}

	/** Right-clicks the block's face with the held item. */
	static void useOn(ServerPlayer player, BlockPos pos, Direction face) {
		ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
		String held = stack.isEmpty() ? "empty hand" : stack.toString();
		InteractionResult result = new ServerPlayerGameMode(player).useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND, hit(pos, face));
		System.out.println("useon " + pos.toShortString() + " " + face + " with " + held + ": " + result);
	}

	/** The block's state, and what a neighbour above it gets through the block capabilities: item slots and fluid tanks. */
	static void block(ServerLevel level, BlockPos pos) {
		System.out.println("block " + pos.toShortString() + ": " + level.getBlockState(pos));
		IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
		if (items != null) {
			Map<Integer, ItemStack> filled = new TreeMap<>();
			for (int slot = 0; slot < items.getSlots(); slot++)
				if (!items.getStackInSlot(slot).isEmpty())
					filled.put(slot, items.getStackInSlot(slot));
			System.out.println("  item handler: " + items.getSlots() + " slots, filled " + filled);
		}
		IFluidHandler fluids = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
		for (int tank = 0; fluids != null && tank < fluids.getTanks(); tank++)
			System.out.println("  fluid handler: tank " + tank + " of " + fluids.getTanks() + ", capacity " + fluids.getTankCapacity(tank) + " mB");
	}

	/** Breaks the block as the player and lists what it drops. */
	static void destroy(ServerPlayer player, BlockPos pos) {
		String state = player.level().getBlockState(pos).toString();
		List<ItemStack> drops = new ServerPlayerGameMode(player).destroyBlock(pos);
		System.out.println("broke " + state + " at " + pos.toShortString() + ", drops " + drops);
	}
}
