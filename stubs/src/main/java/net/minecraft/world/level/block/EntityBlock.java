// Stand-in for the game (Minecraft): marks a block that has a block entity; shell (the block entity part adds its members).
package net.minecraft.world.level.block;

public interface EntityBlock {
}
