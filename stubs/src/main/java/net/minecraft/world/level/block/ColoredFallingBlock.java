// Stand-in for the game (Minecraft): a falling block with a fixed dust colour (sand, gravel).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ColoredFallingBlock extends FallingBlock {
	private final int dustColor;

	public ColoredFallingBlock(int dustColor, BlockBehaviour.Properties properties) {
		super(properties);
		this.dustColor = dustColor;
	}

	@Override
	protected MapCodec<? extends ColoredFallingBlock> codec() {
		// The game's codec stores the dust colour; this one reuses this block's.
		return simpleCodec(p -> new ColoredFallingBlock(dustColor, p));
	}

	@Override
	public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
		return dustColor;
	}
}
