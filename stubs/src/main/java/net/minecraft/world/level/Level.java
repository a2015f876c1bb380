// Stand-in for the game (Minecraft): a level (dimension), server or client side; the world stand-in implements it.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor, LevelHeightAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

	@Override
	public abstract BlockState getBlockState(BlockPos pos);

	@Override
	public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);

	@Override
	public abstract boolean isClientSide();

	@Override
	public abstract void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

	public abstract ResourceKey<Level> dimension();

	/** The overworld's height unless the level's dimension type says otherwise. */
	@Override
	public int getMinY() {
		// Both values are fixed for every level whatever its dimension, whereas the game's Level
		// reads them from the dimension type, so a Nether level there spans Y 0 to 255.
		return -64;
	}

	@Override
	public int getHeight() {
		return 384;
	}
}
