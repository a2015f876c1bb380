// Stand-in for the game (Minecraft): a small flower.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends Block {
	public FlowerBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
