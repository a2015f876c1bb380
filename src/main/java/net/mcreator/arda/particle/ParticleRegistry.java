/*
 * Registers the mod's firefly particle type under the arda namespace when the registration event
 * fires, and keeps the instance in a static field for other code.
 */
package net.mcreator.arda.particle;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "arda")
public class ParticleRegistry {
    
    public static FireflyParticleType FIREFLY_PARTICLE = null;
    
    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(
            BuiltInRegistries.PARTICLE_TYPE.key(),
            ResourceLocation.fromNamespaceAndPath("arda", "firefly"),
            () -> {
                // The field stays null until the registry runs this supplier, so anything that
                // reads it must run after particle type registration.
                FIREFLY_PARTICLE = new FireflyParticleType();
                return FIREFLY_PARTICLE;
            }
        );
    }
}
