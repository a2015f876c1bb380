/*
 * Declares three particle types under the arda namespace, and REGISTRY must be added to the mod
 * event bus before the holders can be read. Each is a SimpleParticleType, so it carries no extra
 * data, and false leaves it subject to the client's particle limit setting.
 */
package net.mcreator.arda.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ArdaModParticleTypes {
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(Registries.PARTICLE_TYPE, "arda");
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FIRE = REGISTRY.register("fire", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FIRE_2 = REGISTRY.register("fire_2", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MAPLE_LEAF = REGISTRY.register("maple_leaf", () -> new SimpleParticleType(false));
}
