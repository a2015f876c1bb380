package net.mcreator.arda.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A maple leaf that drifts down slowly, swaying from side to side.
 */
public class MapleLeafParticle extends TextureSheetParticle {
	public static ParticleProvider<SimpleParticleType> provider(SpriteSet spriteSet) {
		return (type, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new MapleLeafParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
	}

	private final float swayPhase;

	protected MapleLeafParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(level, x, y, z, vx, vy, vz);
		// Lifetime is 100 to 159 ticks. Low gravity and friction keep the fall slow.
		this.lifetime = 100 + level.random.nextInt(60);
		this.gravity = 0.02F;
		this.friction = 0.92F;
		this.hasPhysics = true;
		this.quadSize = 0.12F + level.random.nextFloat() * 0.04F;
		this.swayPhase = level.random.nextFloat() * (float) Math.PI * 2.0F;
		this.pickSprite(spriteSet);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.removed) {
			// One sway every 63 ticks, at most about 0.02 blocks per tick sideways.
			this.xd += Math.sin(swayPhase + this.age * 0.1F) * 0.002;
		}
	}

	@Override
	public ParticleRenderType getRenderType() {
		return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
	}
}
