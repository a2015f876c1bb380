// Stand-in for the game (Minecraft): the level's vanilla structure starts; nothing here uses them.
package net.minecraft.world.level;

public class StructureManager {
}
