// Stand-in for the game (Minecraft): the outcome of using an item or a block.
package net.minecraft.world;

public enum InteractionResult {
	/** Done; the client swings the arm. */
	SUCCESS,
	/** Done on the server only. */
	SUCCESS_SERVER,
	/** Done, without the swing. */
	CONSUME,
	/** Refused; nothing else is tried. */
	FAIL,
	/** Not handled; the next use is tried (for a block: the item). */
	PASS,
	/** Not handled with an item; the block is then used as with an empty hand. */
	TRY_WITH_EMPTY_HAND;

	public boolean consumesAction() {
		return this == SUCCESS || this == SUCCESS_SERVER || this == CONSUME;
	}
}
