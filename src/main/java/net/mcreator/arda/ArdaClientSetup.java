/*
 * Client-only mod entry point. The loader constructs it with the mod's event bus and container,
 * and the constructor registers a factory so the mod list can open NeoForge's generic
 * configuration screen for this mod's configs.
 */
package net.mcreator.arda;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "arda", dist = Dist.CLIENT)
public class ArdaClientSetup {

    public ArdaClientSetup(IEventBus modEventBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, (mc, parent) -> new ConfigurationScreen(mc, parent));
    }
}
