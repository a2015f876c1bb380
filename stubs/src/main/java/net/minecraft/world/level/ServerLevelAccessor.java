// Stand-in for the game (Minecraft): a level on the server side as world generation sees it.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
