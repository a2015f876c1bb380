package net.mcreator.arda.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A small flame that keeps the speed it was spawned with, rises a little and shrinks as it burns
 * out.
 */
public class FireParticle extends TextureSheetParticle {
	public static ParticleProvider<SimpleParticleType> provider(SpriteSet spriteSet) {
		return (type, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new FireParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
	}

	private final SpriteSet spriteSet;
	private final float startSize;

	protected FireParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(level, x, y, z, vx, vy, vz);
		this.spriteSet = spriteSet;
		// Lifetime is 8 to 15 ticks; negative gravity makes the flame rise.
		this.lifetime = 8 + level.random.nextInt(8);
		this.gravity = -0.05F;
		this.friction = 0.96F;
		this.hasPhysics = false;
		this.startSize = 0.1F + level.random.nextFloat() * 0.05F;
		this.quadSize = startSize;
		this.setSpriteFromAge(spriteSet);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.removed) {
			// The flame shrinks to half its size over its life.
			this.quadSize = startSize * (1.0F - 0.5F * this.age / this.lifetime);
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
