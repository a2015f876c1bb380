/*
 * Defines a slab with grass sounds, a destroy time of 1 and an explosion resistance of 10.
 */
package net.mcreator.arda.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ThatchSlabBlock extends SlabBlock {
	public ThatchSlabBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRASS).strength(1f, 10f));
	}
}
