/*
 * Defines a plain full block with grass sounds, a destroy time of 1 and an explosion resistance of
 * 10.
 */
package net.mcreator.arda.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ThatchBlock extends Block {
	public ThatchBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRASS).strength(1f, 10f));
	}
}
