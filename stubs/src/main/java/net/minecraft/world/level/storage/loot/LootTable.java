// Stand-in for the game (Minecraft): a loot table; minimal shell for the loot table registry key.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
