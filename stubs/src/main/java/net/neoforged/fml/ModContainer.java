// Stand-in for the loader (NeoForge/FML): one loaded mod, with its own event bus, configs and extension points.
package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final IEventBus eventBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
	private final List<ModConfig> configs = new ArrayList<>();
	private final Map<Class<?>, Object> extensionPoints = new LinkedHashMap<>();

	public ModContainer(String modId) {
	}

	public IEventBus getEventBus() {
		return eventBus;
	}

	/** Registers the config and reads config/&lt;fileName&gt; from the working directory when it exists. */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
		configs.add(new ModConfig(type, spec, this, fileName));
		Path file = Path.of("config", fileName);
		if (Files.isRegularFile(file))
			spec.load(file);
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		extensionPoints.put(point, extension);
	}

	public Map<Class<?>, Object> getExtensionPoints() {
		return Collections.unmodifiableMap(extensionPoints);
	}
}
