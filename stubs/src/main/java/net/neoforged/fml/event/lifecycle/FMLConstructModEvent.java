// Stand-in for the loader (NeoForge/FML): posted on the mod bus right after the mods were constructed.
package net.neoforged.fml.event.lifecycle;

public class FMLConstructModEvent extends ParallelDispatchEvent {
}
