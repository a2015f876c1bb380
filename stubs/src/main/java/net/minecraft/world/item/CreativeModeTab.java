// Stand-in for the game (Minecraft): a creative inventory tab, the value type of its registry; minimal shell for the registries.
package net.minecraft.world.item;

public class CreativeModeTab {
}
