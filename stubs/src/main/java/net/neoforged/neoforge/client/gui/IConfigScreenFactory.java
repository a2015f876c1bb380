// Stand-in for the loader (NeoForge): makes a mod's config screen; registered as an extension point.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface IConfigScreenFactory {
	Screen createScreen(Minecraft minecraft, Screen parent);
}
