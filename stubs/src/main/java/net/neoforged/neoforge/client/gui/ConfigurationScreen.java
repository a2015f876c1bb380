// Stand-in for the loader (NeoForge): the generic config screen; nothing is drawn.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ConfigurationScreen extends Screen {
	public ConfigurationScreen(Minecraft minecraft, Screen parent) {
	}
}
