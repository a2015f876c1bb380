// Stand-in for the loader (NeoForge): a single fluid tank of a given capacity (in millibuckets); a shell.
package net.neoforged.neoforge.fluids.capability.templates;

import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
	protected int capacity;

	public FluidTank(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public int getTanks() {
		return 1;
	}

	@Override
	public int getTankCapacity(int tank) {
		return capacity;
	}
}
