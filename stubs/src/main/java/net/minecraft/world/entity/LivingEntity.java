// Stand-in for the game (Minecraft): an entity with health and hands; a shell.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	protected LivingEntity(Level level) {
		super(level);
	}

	protected LivingEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	/** Starts the arm swing animation of the hand. */
	public void swing(InteractionHand hand) {
	}
}
