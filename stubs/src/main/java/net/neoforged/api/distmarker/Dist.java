// Stand-in for the loader (NeoForge/FML): the side a piece of code runs on.
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT,
	DEDICATED_SERVER
}
