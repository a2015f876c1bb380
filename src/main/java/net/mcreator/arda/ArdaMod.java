/*
 * Sets up the mod when the loader constructs it: nine deferred registers are attached to the mod
 * event bus so their entries are created during registration, the config is registered with the
 * mod container, and three handler classes are put on the game event bus.
 */
package net.mcreator.arda;

import net.mcreator.arda.init.ArdaModBlockEntities;
import net.mcreator.arda.init.ArdaModBlocks;
import net.mcreator.arda.init.ArdaModEntities;
import net.mcreator.arda.init.ArdaModItems;
import net.mcreator.arda.init.ArdaModParticleTypes;
import net.mcreator.arda.init.ArdaModSounds;
import net.mcreator.arda.init.ArdaModTabs;
import net.mcreator.arda.procedures.ArdaAttachmentsProcedure;
import net.mcreator.arda.procedures.ArdaChunkGeneratorsProcedure;
import net.mcreator.arda.procedures.CalibrateCommand;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("arda")
public class ArdaMod {

	/**
	 * The loader passes the mod's own event bus and container.
	 */
	public ArdaMod(IEventBus modEventBus, ModContainer modContainer) {
		ArdaModSounds.REGISTRY.register(modEventBus);
		ArdaModBlocks.REGISTRY.register(modEventBus);
		ArdaModItems.REGISTRY.register(modEventBus);
		ArdaModEntities.REGISTRY.register(modEventBus);
		ArdaModBlockEntities.REGISTRY.register(modEventBus);
		ArdaModParticleTypes.REGISTRY.register(modEventBus);
		ArdaModTabs.REGISTRY.register(modEventBus);
		ArdaAttachmentsProcedure.ATTACHMENT_TYPES.register(modEventBus);
		ArdaChunkGeneratorsProcedure.CHUNK_GENERATORS.register(modEventBus);

		ArdaConfig.register(modContainer);
		// Registering a class rather than an instance subscribes its static event handler methods.
		NeoForge.EVENT_BUS.register(ArdaLevelEventHandler.class);
		NeoForge.EVENT_BUS.register(ChunkLifecycleEventHandler.class);
		NeoForge.EVENT_BUS.register(CalibrateCommand.class);
	}
}
