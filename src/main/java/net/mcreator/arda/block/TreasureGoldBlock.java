/*
 * Defines a falling treasure pile that can be stacked up by hand. Using its own block item on it
 * raises STAGE by one on the server, up to MAX_STAGE of 7, and removes one item from the stack
 * unless the player is in creative. When broken, it drops stage plus one items. The default stage
 * of 0 and getDrops read the same property, so a placed pile returns one item and a full pile
 * returns eight.
 */
package net.mcreator.arda.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.util.DeferredSoundType;

public class TreasureGoldBlock extends FallingBlock {
	/**
	 * simpleCodec builds the block from its Properties through the constructor, and codec()
	 * returns it for block serialization.
	 */
	public static final MapCodec<TreasureGoldBlock> CODEC = simpleCodec(TreasureGoldBlock::new);

	@Override
	public MapCodec<TreasureGoldBlock> codec() {
		return CODEC;
	}

	@Override
	public int getDustColor(BlockState blockstate, BlockGetter world, BlockPos pos) {
		// Particles from the falling pile use the map colour the state reports, so the dust
		// matches its map tint.
		return blockstate.getMapColor(world, pos).col;
	}

	/**
	 * STAGE holds the items added on top of the first; setValue past 7 throws, so MAX_STAGE must
	 * equal the upper bound.
	 */
	public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 7);
	public static final int MAX_STAGE = 7;

	public TreasureGoldBlock(BlockBehaviour.Properties properties) {
		// The suppliers resolve the sound ids lazily when a sound plays; the order is break, step,
		// place, hit and fall, at volume 0.1 and pitch 1.0.
		super(properties.noOcclusion()
				.sound(
						new DeferredSoundType(
								0.1F,
								1.0F,
								() -> BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_break_all")),
								() -> BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_step_1")),
								() -> BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_place_1")),
								() -> BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_break_all")),
								() -> BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_place_1"))
						)
				)
				.strength(0f, 10f)
		);
		// New piles start at stage 0, which stands for the single item used to place them.
		this.registerDefaultState(this.stateDefinition.any().setValue(STAGE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		// Registering STAGE here is what makes the getValue and setValue calls below valid.
		builder.add(STAGE);
	}

	@Override
	public boolean useShapeForLightOcclusion(BlockState state) {
		// The shape is ignored for light occlusion, so light passes the pile unchanged.
		return false;
	}

	@Override
	public boolean skipRendering(BlockState state, BlockState adjacent, Direction side) {
		// Never skipped against an identical neighbour, so the faces between stacked piles still
		// render.
		return false;
	}

	@Override
	public boolean hidesNeighborFace(BlockGetter world, BlockPos pos, BlockState state, BlockState neighborState, Direction direction) {
		// The pile never hides the touching faces of its neighbours.
		return false;
	}

	@Override
	public InteractionResult useItemOn(ItemStack stack, BlockState blockstate, Level world, BlockPos pos, Player entity, InteractionHand hand, BlockHitResult hit) {
		// Only a block item for this very block adds to the pile; any other item passes, so its
		// own use runs.
		if (stack.getItem() instanceof BlockItem blockItem) {
			if (!blockItem.getBlock().equals(this)) {
				return InteractionResult.PASS;
			}
			// Only the server changes the state; the client skips ahead to the swing and reports
			// success.
			if (!world.isClientSide()) {
				int current = blockstate.getValue(STAGE);
				// At stage 7 the server passes, and nothing changes.
				if (current >= MAX_STAGE) {
					return InteractionResult.PASS;
				}
				// Flag 3 updates neighbours and sends the new state to clients; for example, stage
				// 6 becomes 7, and the pile now drops 8 items.
				world.setBlock(pos, blockstate.setValue(STAGE, current + 1), 3);
				SoundEvent placeSound = BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_place_1"));
				// Skips the sound when the id is not registered, rather than playing null.
				if (placeSound != null) {
					// Passing no player sends the sound to all nearby players, the clicker
					// included.
					world.playSound(null, pos, placeSound, SoundSource.BLOCKS, 0.55F, 1.0F);
				}
				// In creative the stage still rises but the stack stays whole.
				if (!entity.isCreative()) {
					stack.shrink(1);
				}
			}
			entity.swing(hand);
			// SUCCESS on the client and CONSUME on the server mark the click as handled.
			return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
		}
		return InteractionResult.PASS;
	}

	@Override
	public List<ItemStack> getDrops(BlockState blockstate, LootParams.Builder builder) {
		int stage = blockstate.getValue(STAGE);
		// Returns a single stack of stage plus one items, built without the loot builder; stage 3
		// gives 4.
		return List.of(new ItemStack(this, stage+1));
	}
}
