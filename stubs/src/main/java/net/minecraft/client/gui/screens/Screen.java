// Stand-in for the game (Minecraft): a GUI screen; nothing is drawn.
package net.minecraft.client.gui.screens;

public class Screen {
}
