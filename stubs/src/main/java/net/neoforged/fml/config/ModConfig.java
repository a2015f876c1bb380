// Stand-in for the loader (NeoForge/FML): a config registered by a mod.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
	public enum Type {
		COMMON,
		CLIENT,
		SERVER,
		STARTUP
	}
}
