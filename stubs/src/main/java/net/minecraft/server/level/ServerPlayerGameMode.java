// Stand-in for the game (Minecraft): what a player's clicks do on the server: use an item, right-click a block, break a block.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	/** Right-click in the air: the held item's use. */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(level, player, hand);
	}

	/**
	 * Right-click on a block: the block's use with the item; when it asks for it, its use with an empty hand
	 * (main hand only); when neither acted, the held item's use on the block (a block item places its block).
	 */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		BlockState state = level.getBlockState(hit.getBlockPos());
		InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
		if (result.consumesAction() || result == InteractionResult.FAIL)
			return result;
		if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
			result = state.useWithoutItem(level, player, hit);
			if (result.consumesAction() || result == InteractionResult.FAIL)
				return result;
		}
		return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
	}

	/**
	 * Breaks the block as the player: it is replaced by air (flag 3) and, in survival, drops what its getDrops gives
	 * (nothing for a block that needs a tool). The stand-in has no item entities, so the drops are returned.
	 */
	public List<ItemStack> destroyBlock(BlockPos pos) {
		ServerLevel level = player.serverLevel();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || !level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3))
			return List.of();
		if (player.isCreative() || state.requiresCorrectToolForDrops())
			return List.of();
		return state.getDrops(new LootParams.Builder(level));
	}
}
