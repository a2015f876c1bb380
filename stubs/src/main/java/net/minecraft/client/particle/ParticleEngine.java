// Stand-in for the game (Minecraft): the client's particles: the providers registered per type, the live particles and their tick.
package net.minecraft.client.particle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
	/** The live particles, oldest first, with the type each was made for. */
	private final Map<Particle, ParticleType<?>> particles = new LinkedHashMap<>();
	@Nullable
	private ClientLevel level;

	/** The game's own particle types that the mod names get a plain provider: a particle that drifts for its lifetime. */
	public ParticleEngine() {
		providers.put(ParticleTypes.SMOKE, (options, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new Particle(level, x, y, z, xSpeed, ySpeed, zSpeed) {
			@Override
			public ParticleRenderType getRenderType() {
				return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
			}
		});
	}

	/** Makes a type's provider from the type's sprites. */
	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}

	/** The type's sprite set holds one sprite named after the type. */
	public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
		TextureAtlasSprite sprite = new TextureAtlasSprite(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
		providers.put(type, registration.create(new SpriteSet() {
			@Override
			public TextureAtlasSprite get(int age, int lifetime) {
				return sprite;
			}

			@Override
			public TextureAtlasSprite get(RandomSource random) {
				return sprite;
			}
		}));
	}

	public Map<ParticleType<?>, ParticleProvider<?>> getProviders() {
		return Collections.unmodifiableMap(providers);
	}

	public void setLevel(@Nullable ClientLevel level) {
		this.level = level;
		particles.clear();
	}

	/** Makes the particle with its type's provider and keeps it; null without a provider or a level. */
	@Nullable
	@SuppressWarnings("unchecked")
	public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
		if (provider == null || level == null)
			return null;
		Particle particle = provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
		if (particle != null)
			particles.put(particle, options.getType());
		return particle;
	}

	/** Ticks every particle and drops the ones that died. */
	public void tick() {
		particles.keySet().removeIf(particle -> {
			particle.tick();
			return !particle.isAlive();
		});
	}

	/** The live particles, oldest first. */
	public List<Particle> getParticles() {
		return List.copyOf(particles.keySet());
	}

	/** How many live particles there are of each type. */
	public Map<ResourceLocation, Integer> countByType() {
		Map<ResourceLocation, Integer> counts = new TreeMap<>();
		for (ParticleType<?> type : particles.values())
			counts.merge(BuiltInRegistries.PARTICLE_TYPE.getKey(type), 1, Integer::sum);
		return counts;
	}
}
