/*
 * Defines stairs with grass sounds, a destroy time of 1 and an explosion resistance of 10, using
 * air as the base state.
 */
package net.mcreator.arda.block;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ThatchStairsBlock extends StairBlock {
	public ThatchStairsBlock(BlockBehaviour.Properties properties) {
		super(Blocks.AIR.defaultBlockState(), properties.sound(SoundType.GRASS).strength(1f, 10f));
	}

	@Override
	public float getExplosionResistance() {
		// Returns a fixed 10, the same as the resistance given to strength, whatever the base
		// state.
		return 10f;
	}
}
