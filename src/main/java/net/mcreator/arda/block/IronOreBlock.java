/*
 * Defines an ore block that gives each placed copy its own IronOreBlockEntity.
 */
package net.mcreator.arda.block;

import net.mcreator.arda.block.entity.IronOreBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Iron ore with a block entity that holds a few items.
 */
public class IronOreBlock extends Block implements EntityBlock {
	public IronOreBlock(BlockBehaviour.Properties properties) {
		// The passed properties are overridden with stone sounds, hardness and blast resistance of
		// 3, and drops only when mined with the correct tool.
		super(properties.sound(SoundType.STONE).strength(3f, 3f).requiresCorrectToolForDrops());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// A new block entity is made for each position where the block is placed.
		return new IronOreBlockEntity(pos, state);
	}
}
