// Stand-in for the game (Minecraft): a two-block-tall flower (lilac, peony, rose bush, sunflower).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TallFlowerBlock extends DoublePlantBlock {
	public TallFlowerBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
