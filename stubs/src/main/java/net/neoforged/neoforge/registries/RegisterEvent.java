// Stand-in for the loader (NeoForge): posted on each mod bus once per registry, so mods add their entries to it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * The loader posts one event per registry of BuiltInRegistries.REGISTRY, in that registry's order
 * (blocks first, items after blocks); each handler adds entries only when the event is for its
 * registry. Values are registered at once, so DeferredHolders of the registry resolve right after.
 */
public class RegisterEvent extends Event implements IModBusEvent {
	private final ResourceKey<? extends Registry<?>> registryKey;
	private final Registry<?> registry;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
		this.registryKey = registryKey;
		this.registry = registry;
	}

	/** Registers the supplied value under the name, if this event is for the given registry. */
	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
		if (registryKey.equals(key)) {
			Registry.register((Registry<T>) registry, name, valueSupplier.get());
		}
	}

	public ResourceKey<? extends Registry<?>> getRegistryKey() {
		return registryKey;
	}

	@Override
	public String toString() {
		return "RegisterEvent[" + registryKey.location() + "]";
	}
}
