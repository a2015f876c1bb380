// Stand-in for the loader (NeoForge): fluid tanks that pipes reach through a capability; a shell with the tanks' sizes.
package net.neoforged.neoforge.fluids.capability;

public interface IFluidHandler {
	int getTanks();

	int getTankCapacity(int tank);
}
