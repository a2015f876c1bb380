package net.mcreator.arda;

import net.mcreator.arda.init.ArdaModParticleTypes;
import net.mcreator.arda.init.ArdaModSounds;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("arda")
public class ArdaMod {

	public ArdaMod(IEventBus modEventBus, ModContainer modContainer) {
		ArdaModSounds.REGISTRY.register(modEventBus);
		ArdaModParticleTypes.REGISTRY.register(modEventBus);

		ArdaConfig.register(modContainer);
	}
}
