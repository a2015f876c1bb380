package net.mcreator.arda.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A candle flame, as the chandelier spawns it: small, nearly still, short-lived.
 */
public class Fire2Particle extends TextureSheetParticle {
	public static ParticleProvider<SimpleParticleType> provider(SpriteSet spriteSet) {
		return (type, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new Fire2Particle(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
	}

	private final SpriteSet spriteSet;

	protected Fire2Particle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(level, x, y, z, vx, vy + 0.004, vz);
		this.spriteSet = spriteSet;
		// Lifetime is 6 to 9 ticks; the flame only creeps upward at 0.004 blocks per tick.
		this.lifetime = 6 + level.random.nextInt(4);
		this.gravity = 0.0F;
		this.hasPhysics = false;
		this.quadSize = 0.05F;
		this.setSpriteFromAge(spriteSet);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.removed) {
			this.setSpriteFromAge(spriteSet);
		}
	}

	protected int getLightColor(float partialTick) {
		// Full block light: a flame is never dark.
		return 240;
	}

	@Override
	public ParticleRenderType getRenderType() {
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}
}
