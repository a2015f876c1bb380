/*
 * Mug block with a wooden sound, hardness 1 and blast resistance 10. It is marked as not hiding
 * neighbouring faces, and it creates a WoodMugBlockEntity at each position where it is placed.
 */
package net.mcreator.arda.block;

import net.mcreator.arda.block.entity.WoodMugBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wooden mug; its block entity holds a few items and a small fluid tank.
 */
public class WoodMugBlock extends Block implements EntityBlock {
	public WoodMugBlock(BlockBehaviour.Properties properties) {
		// The sound, strength and occlusion settings are applied on top of the caller's properties
		// and override any values given for them.
		super(properties.sound(SoundType.WOOD).strength(1f, 10f).noOcclusion());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new WoodMugBlockEntity(pos, state);
	}
}
