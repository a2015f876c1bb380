// Stand-in for the game (Minecraft): a player; a shell with game mode and held items.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory();
	private ItemStack offHand = ItemStack.EMPTY;
	private final CompoundTag persistentData = new CompoundTag();

	protected Player(Level level) {
		super(level);
	}

	public abstract boolean isCreative();

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offHand;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** Data the loader keeps with the player across logins. */
	public CompoundTag getPersistentData() {
		return persistentData;
	}

	/** Throws the stack out in front of the player; the stand-in has no item entities, so it is only dropped from the player. */
	public void drop(ItemStack stack, boolean includeThrowerName) {
	}
}
