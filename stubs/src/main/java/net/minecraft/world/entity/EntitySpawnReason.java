// Stand-in for the game (Minecraft): why an entity is being spawned.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	NATURAL,
	CHUNK_GENERATION,
	SPAWN_ITEM_USE,
	COMMAND
}
