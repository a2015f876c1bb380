// Stand-in for the game (Minecraft): a block that drops experience when mined (ores).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DropExperienceBlock extends Block {
	public DropExperienceBlock(int minXp, int maxXp, BlockBehaviour.Properties properties) {
		super(properties);
	}
}
