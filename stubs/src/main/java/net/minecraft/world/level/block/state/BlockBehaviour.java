// Stand-in for the game (Minecraft): what every block does by default, and the builder of a block's properties.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final Properties properties;
	protected final boolean hasCollision;
	protected final float explosionResistance;

	/**
	 * The id may stay null in this stub, unlike the game, whose constructor throws when
	 * Properties.setId was not called before the block was made.
	 */
	public BlockBehaviour(Properties properties) {
		this.properties = properties;
		this.hasCollision = properties.hasCollision;
		this.explosionResistance = properties.explosionResistance;
	}

	protected abstract MapCodec<? extends Block> codec();

	public Properties properties() {
		return properties;
	}

	protected abstract Block asBlock();

	/**
	 * Turns "facing" (when the new direction is allowed) and swaps a horizontal "axis" for quarter turns;
	 * other properties stay as they are.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected BlockState rotate(BlockState state, Rotation rotation) {
		// The game's default rotate gives the state back unchanged and leaves turning to each
		// block's own override; this stub turns facing and axis for every block, so a block that
		// never overrides rotate still turns here.
		if (rotation == Rotation.NONE) {
			return state;
		}
		BlockState result = state;
		Property facing = asBlock().getStateDefinition().getProperty("facing");
		if (facing != null && facing.getValueClass() == Direction.class) {
			Direction turned = rotation.rotate((Direction) state.getValue(facing));
			if (facing.getPossibleValues().contains(turned)) {
				result = result.setValue(facing, turned);
			}
		}
		Property axis = asBlock().getStateDefinition().getProperty("axis");
		if (axis != null && axis.getValueClass() == Direction.Axis.class && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)) {
			Direction.Axis a = (Direction.Axis) state.getValue(axis);
			Direction.Axis swapped = a == Direction.Axis.X ? Direction.Axis.Z : a == Direction.Axis.Z ? Direction.Axis.X : a;
			if (axis.getPossibleValues().contains(swapped)) {
				result = result.setValue(axis, swapped);
			}
		}
		return result;
	}

	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		if (!state.canBeReplaced()) {
			return false;
		}
		ItemStack held = context.getItemInHand();
		return held.isEmpty() || held.getItem() != asBlock().asItem();
	}

	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return true;
	}

	protected boolean propagatesSkylightDown(BlockState state) {
		// The game works this out from whether the block's shape is a full cube and its fluid
		// state is empty; this stub reads only the canOcclude and isLiquid flags, so a full-cube
		// block made with noOcclusion() lets skylight through here.
		return !properties.canOcclude && !properties.isLiquid;
	}

	protected int getLightBlock(BlockState state) {
		// The game returns 15 for a state that renders as solid, which depends on its occlusion
		// shape; here the canOcclude flag alone decides, so a block made with noOcclusion() gives
		// 0 or 1 even when its shape is a full cube.
		if (properties.canOcclude && !properties.isAir) {
			return 15;
		}
		return propagatesSkylightDown(state) ? 0 : 1;
	}

	protected boolean useShapeForLightOcclusion(BlockState state) {
		return false;
	}

	protected boolean skipRendering(BlockState state, BlockState adjacent, Direction side) {
		return false;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.block();
	}

	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
	}

	protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return getCollisionShape(state, level, pos, context);
	}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
	}

	/** A neighbour changed (a block was set next to this one with flag 1). */
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
	}

	/** The state this block takes after its neighbour on the given side became neighborState. */
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		return state;
	}

	/** Without loot tables: the block's own item, once, unless it has none or the properties say no loot. */
	protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
		// The builder is ignored in this stub, unlike the game, which rolls the block's loot table
		// with these parameters, so the tool, enchantments and other loot conditions change
		// nothing here.
		Item item = asBlock().asItem();
		if (!properties.hasLootTable || item == Items.AIR) {
			return List.of();
		}
		return List.of(new ItemStack(item));
	}

	/** The predicate form used by the properties (redstone conductor). */
	@FunctionalInterface
	public interface StatePredicate {
		boolean test(BlockState state, BlockGetter level, BlockPos pos);
	}

	public static class Properties {
		Function<BlockState, MapColor> mapColor = state -> MapColor.NONE;
		boolean hasCollision = true;
		SoundType soundType = SoundType.STONE;
		ToIntFunction<BlockState> lightEmission = state -> 0;
		float explosionResistance;
		float destroyTime;
		boolean requiresCorrectToolForDrops;
		boolean isRandomlyTicking;
		boolean canOcclude = true;
		boolean isAir;
		boolean ignitedByLava;
		boolean isLiquid;
		boolean forceSolidOff;
		boolean forceSolidOn;
		boolean replaceable;
		boolean dynamicShape;
		boolean hasLootTable = true;
		/**
		 * The game's default tests whether the collision shape at the given position is a full
		 * block; this stub looks only at the canOcclude flag and air, and ignores the level and
		 * the position.
		 */
		StatePredicate isRedstoneConductor = (state, level, pos) -> state.getBlock().properties().canOcclude && !state.isAir();
		@Nullable
		ResourceKey<Block> id;

		private Properties() {
		}

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofLegacyCopy(BlockBehaviour block) {
			Properties o = block.properties;
			Properties p = new Properties();
			p.mapColor = o.mapColor;
			p.hasCollision = o.hasCollision;
			p.soundType = o.soundType;
			p.lightEmission = o.lightEmission;
			p.explosionResistance = o.explosionResistance;
			p.destroyTime = o.destroyTime;
			p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
			p.isRandomlyTicking = o.isRandomlyTicking;
			p.canOcclude = o.canOcclude;
			p.isAir = o.isAir;
			p.ignitedByLava = o.ignitedByLava;
			p.isLiquid = o.isLiquid;
			p.forceSolidOff = o.forceSolidOff;
			p.forceSolidOn = o.forceSolidOn;
			p.replaceable = o.replaceable;
			p.dynamicShape = o.dynamicShape;
			return p;
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public Properties mapColor(MapColor color) {
			this.mapColor = state -> color;
			return this;
		}

		public Properties noCollission() {
			this.hasCollision = false;
			this.canOcclude = false;
			return this;
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		public Properties sound(SoundType sound) {
			this.soundType = sound;
			return this;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			return destroyTime(destroyTime).explosionResistance(explosionResistance);
		}

		public Properties strength(float strength) {
			return strength(strength, strength);
		}

		public Properties instabreak() {
			return strength(0.0f);
		}

		public Properties destroyTime(float destroyTime) {
			this.destroyTime = destroyTime;
			return this;
		}

		public Properties explosionResistance(float resistance) {
			this.explosionResistance = Math.max(0.0f, resistance);
			return this;
		}

		public Properties randomTicks() {
			this.isRandomlyTicking = true;
			return this;
		}

		public Properties noLootTable() {
			this.hasLootTable = false;
			return this;
		}

		public Properties ignitedByLava() {
			this.ignitedByLava = true;
			return this;
		}

		public Properties liquid() {
			this.isLiquid = true;
			return this;
		}

		public Properties forceSolidOn() {
			this.forceSolidOn = true;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}

		public Properties requiresCorrectToolForDrops() {
			this.requiresCorrectToolForDrops = true;
			return this;
		}

		public Properties isRedstoneConductor(StatePredicate predicate) {
			this.isRedstoneConductor = predicate;
			return this;
		}

		// Read access for the stand-ins (the game keeps these private to the block).

		public MapColor mapColorOf(BlockState state) {
			return mapColor.apply(state);
		}

		public boolean hasCollision() {
			return hasCollision;
		}

		public boolean isAir() {
			return isAir;
		}

		public boolean isLiquid() {
			return isLiquid;
		}

		public boolean isReplaceable() {
			return replaceable;
		}

		public boolean needsCorrectToolForDrops() {
			return requiresCorrectToolForDrops;
		}
	}
}
