// Stand-in for the game (Minecraft): a block type, with its states and the game's per-block hooks.
package net.minecraft.world.level.block;

import java.util.function.Function;

import javax.annotation.Nullable;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
	public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
	/** Every state of every registered block, by number (filled as blocks are registered). */
	public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		this.stateDefinition = builder.create(BlockState::new);
		registerDefaultState(stateDefinition.any());
	}

	protected static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
		return new SimpleCodec<>(factory);
	}

	/** The codec of a block made from its properties alone; it only keeps the factory (blocks are never decoded here). */
	private static final class SimpleCodec<B extends Block> extends MapCodec<B> {
		private final Function<BlockBehaviour.Properties, B> factory;

		SimpleCodec(Function<BlockBehaviour.Properties, B> factory) {
			this.factory = factory;
		}

		@Override
		public B decode(java.util.Map<?, ?> map) {
			throw new UnsupportedOperationException("blocks are not decoded here");
		}

		@Override
		public void encode(B value, java.util.Map<String, Object> map) {
		}

		@Override
		public String toString() {
			return "SimpleBlockCodec[" + factory + "]";
		}
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	@Override
	protected Block asBlock() {
		return this;
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) {
		this.defaultBlockState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultBlockState;
	}

	public StateDefinition<Block, BlockState> getStateDefinition() {
		return stateDefinition;
	}

	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState();
	}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
	}

	/** Client side: called now and then for blocks near the player, for their particles and sounds. */
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}

	/** The block item registered for this block, or air when there is none. */
	@Override
	public Item asItem() {
		return Item.byBlock(this);
	}

	public float getExplosionResistance() {
		return explosionResistance;
	}

	// The loader's additions to every block (NeoForge).

	public BlockState rotate(BlockState state, LevelAccessor level, BlockPos pos, Rotation rotation) {
		return rotate(state, rotation);
	}

	public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return 0;
	}

	public boolean hidesNeighborFace(BlockGetter level, BlockPos pos, BlockState state, BlockState neighborState, Direction direction) {
		return false;
	}

	@Override
	public String toString() {
		return "Block{" + BuiltInRegistries.BLOCK.getResourceKey(this).map(k -> k.location().toString()).orElse("unregistered") + "}";
	}
}
