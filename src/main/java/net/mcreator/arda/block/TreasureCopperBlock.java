/*
 * Defines a falling treasure pile that grows by stacking. Right-clicking it on the server with its
 * own block item raises STAGE by one, up to 7, and takes one item from the stack outside creative
 * mode. Breaking it drops stage plus one items. STAGE defaults to 0, so a freshly placed pile
 * holds one item, and getDrops reads the same property. In survival, additions and drops therefore
 * balance: seven additions to a placed pile return eight items.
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

public class TreasureCopperBlock extends FallingBlock {
	/**
	 * simpleCodec rebuilds the block from its Properties through the constructor, and codec()
	 * hands it to block serialization.
	 */
	public static final MapCodec<TreasureCopperBlock> CODEC = simpleCodec(TreasureCopperBlock::new);

	@Override
	public MapCodec<TreasureCopperBlock> codec() {
		return CODEC;
	}

	@Override
	public int getDustColor(BlockState blockstate, BlockGetter world, BlockPos pos) {
		// Falling dust takes the map colour the state reports at this position, so the particles
		// match the block's map tint.
		return blockstate.getMapColor(world, pos).col;
	}

	/**
	 * STAGE counts the items stacked beyond the first, and its 0..7 range must stay in step with
	 * MAX_STAGE, because setValue throws for any value outside the declared range.
	 */
	public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 7);
	public static final int MAX_STAGE = 7;

	public TreasureCopperBlock(BlockBehaviour.Properties properties) {
		// DeferredSoundType looks up its sound events through suppliers, so the ids resolve only
		// when a sound plays. The arguments are volume 0.1 and pitch 1.0, then the break, step,
		// place, hit and fall sounds, so break and hit share one event and place and fall share
		// another.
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
		// Every new pile starts at stage 0, so it drops exactly one item until something is added.
		this.registerDefaultState(this.stateDefinition.any().setValue(STAGE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		// Without this add, every getValue(STAGE) in this class would throw, because the state
		// would lack the property.
		builder.add(STAGE);
	}

	@Override
	public boolean useShapeForLightOcclusion(BlockState state) {
		// Light occlusion does not use the block shape, so this block never darkens its
		// neighbours.
		return false;
	}

	@Override
	public boolean skipRendering(BlockState state, BlockState adjacent, Direction side) {
		// Faces are never culled against an identical neighbour, so adjacent piles stay visible
		// through each other.
		return false;
	}

	@Override
	public boolean hidesNeighborFace(BlockGetter world, BlockPos pos, BlockState state, BlockState neighborState, Direction direction) {
		// Returning false keeps neighbouring blocks drawing the faces that touch this pile.
		return false;
	}

	@Override
	public InteractionResult useItemOn(ItemStack stack, BlockState blockstate, Level world, BlockPos pos, Player entity, InteractionHand hand, BlockHitResult hit) {
		// Only a block item can add to the pile; any other item passes, so that item's own use
		// goes ahead.
		if (stack.getItem() instanceof BlockItem blockItem) {
			// A block item of a different block passes, so normal placement of that block can run.
			if (!blockItem.getBlock().equals(this)) {
				return InteractionResult.PASS;
			}
			// The state, sound and item count change only on the server, while the client just
			// swings and reports success.
			if (!world.isClientSide()) {
				int current = blockstate.getValue(STAGE);
				// A full pile passes on the server and leaves both the state and the stack as they
				// are.
				if (current >= MAX_STAGE) {
					return InteractionResult.PASS;
				}
				// Flag 3 updates neighbours and syncs clients; for example, stage 2 becomes 3, and
				// the pile will now drop 4 items.
				world.setBlock(pos, blockstate.setValue(STAGE, current + 1), 3);
				SoundEvent placeSound = BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("arda:treasure_place_1"));
				// The null check skips the sound when the id is not registered, instead of passing
				// null to playSound.
				if (placeSound != null) {
					// A null player sends the sound to every player nearby, including the one who
					// clicked.
					world.playSound(null, pos, placeSound, SoundSource.BLOCKS, 0.55F, 1.0F);
				}
				// Creative players add stages without spending items, so their piles can drop more
				// than was spent.
				if (!entity.isCreative()) {
					stack.shrink(1);
				}
			}
			entity.swing(hand);
			// SUCCESS on the client and CONSUME on the server mark the click as handled on both
			// sides.
			return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
		}
		return InteractionResult.PASS;
	}

	@Override
	public List<ItemStack> getDrops(BlockState blockstate, LootParams.Builder builder) {
		int stage = blockstate.getValue(STAGE);
		// Returns one stack, and the loot builder is not used; stage 0 gives 1 item and stage 7
		// gives 8.
		return List.of(new ItemStack(this, stage + 1));
	}
}
