/*
 * Client-side firefly particle that fades on a sine wave, slowly blends between random colours and
 * wanders towards nearby random targets. The constructor seeds the colour from the options, random
 * pulse and colour speeds, a size and a lifetime, then picks a first target. Each tick updates
 * pulse, colour and steering in that order. One pulse value drives both alpha and brightness.
 * Factory builds one particle per spawned options instance with the registered sprite set.
 */
package net.mcreator.arda.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

public class FireflyParticle extends TextureSheetParticle {

    /**
     * The rendered colour blends from r1/g1/b1 towards r2/g2/b2 as colorProgress runs from 0 to 1.
     */
    private float r1, g1, b1;
    private float r2, g2, b2;
    private float colorProgress = 0.0F;
    private final float colorSpeed;

    private float alphaPhase;
    private final float alphaSpeed;
    private final float alphaMin = 0.2F;
    private final float alphaMax = 1.0F;

    private final float baseSize;
    private final float sizeVariance;

    private double targetX, targetY, targetZ;
    private int ticksUntilNewTarget = 0;
    private double velTargetX, velTargetY, velTargetZ;

    protected FireflyParticle(ClientLevel level, double x, double y, double z,
                               FireflyParticleOptions options, SpriteSet sprites) {
        super(level, x, y, z);

        this.r1 = options.r;
        this.g1 = options.g;
        this.b1 = options.b;
        float[] next = randomColor();
        this.r2 = next[0];
        this.g2 = next[1];
        this.b2 = next[2];

        // Between 0.002 and 0.005 per tick, so one colour blend takes roughly 200 to 500 ticks.
        this.colorSpeed = 0.002F + (float) (Math.random() * 0.003F);

        // A random starting phase keeps fireflies spawned together from pulsing in step.
        this.alphaPhase = (float) (Math.random() * Math.PI * 2.0);
        this.alphaSpeed = 0.03F + (float) (Math.random() * 0.04F);
        this.alpha = alphaMin;

        // Base size lies between 0.1 and 0.16.
        this.baseSize = 0.1F + (float) (Math.random() * 0.06F);
        this.sizeVariance = 0.0F;
        this.quadSize = baseSize;

        // Lifetime ranges from 400 to 799 ticks.
        this.lifetime = 400 + level.random.nextInt(400);
        // With no gravity and physics off, motion comes only from the steering in tick.
        this.gravity = 0.0F;
        this.hasPhysics = false;

        pickNewTarget();
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();

        this.alphaPhase += this.alphaSpeed;
        // pulse lies in [0, 1]; alpha maps it linearly onto 0.2 to 1.0, e.g. sin = 0 gives pulse
        // 0.5 and alpha 0.6.
        float pulse = (float) ((Math.sin(this.alphaPhase) + 1.0) / 2.0);
        this.alpha = alphaMin + pulse * (alphaMax - alphaMin);

        this.colorProgress += this.colorSpeed;
        // When a blend completes, the target colour becomes the current one and a new target is
        // drawn, so the colour never jumps.
        if (this.colorProgress >= 1.0F) {
            this.r1 = this.r2;
            this.g1 = this.g2;
            this.b1 = this.b2;
            float[] next = randomColor();
            this.r2 = next[0];
            this.g2 = next[1];
            this.b2 = next[2];
            this.colorProgress = 0.0F;
        }

        float t = this.colorProgress;
        float cr = this.r1 + (this.r2 - this.r1) * t;
        float cg = this.g1 + (this.g2 - this.g1) * t;
        float cb = this.b1 + (this.b2 - this.b1) * t;

        // Scales brightness between 0.8 and 1.0 with the same pulse, so the firefly dims as it
        // fades.
        float flicker = 0.8F + 0.2F * pulse;

        this.rCol = cr * flicker;
        this.gCol = cg * flicker;
        this.bCol = cb * flicker;

        ticksUntilNewTarget--;
        // Retargets every 40 to 119 ticks, as set in pickNewTarget.
        if (ticksUntilNewTarget <= 0) {
            pickNewTarget();
        }

        double dx = targetX - this.x;
        double dy = targetY - this.y;
        double dz = targetZ - this.z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Within 0.05 blocks of the target, the previous desired velocity is kept, which also
        // avoids dividing by a near-zero distance.
        if (dist > 0.05) {
            double speed = 0.012;
            velTargetX = (dx / dist) * speed;
            velTargetY = (dy / dist) * speed;
            velTargetZ = (dz / dist) * speed;
        }

        double inertia = 0.88;
        double wobble = 0.003;
        // Each axis keeps 88% of its old velocity and blends 12% towards the desired 0.012 blocks
        // per tick, plus uniform jitter of ±0.0015 (±0.00075 vertically), giving smooth curving
        // flight.
        this.xd = this.xd * inertia + velTargetX * (1.0 - inertia) + (random.nextDouble() - 0.5) * wobble;
        this.yd = this.yd * inertia + velTargetY * (1.0 - inertia) + (random.nextDouble() - 0.5) * wobble * 0.5;
        this.zd = this.zd * inertia + velTargetZ * (1.0 - inertia) + (random.nextDouble() - 0.5) * wobble;

        this.move(this.xd, this.yd, this.zd);
    }

    private void pickNewTarget() {
        // Targets lie 4 to 10 blocks away horizontally in a random direction, with a rise in
        // [-0.9, 2.1), so they are more often above the particle than below.
        double radius = 4.0 + random.nextDouble() * 6.0;
        double angle = random.nextDouble() * Math.PI * 2.0;
        double rise = (random.nextDouble() - 0.3) * 3.0;

        targetX = this.x + Math.cos(angle) * radius;
        targetY = this.y + rise;
        targetZ = this.z + Math.sin(angle) * radius;

        ticksUntilNewTarget = 40 + random.nextInt(80);
    }

    private float[] randomColor() {
        // The same five colours, picked uniformly, as FireflySpawner uses for the initial colour.
        int variant = random.nextInt(5);
        return switch (variant) {
            case 0 -> new float[]{0.9F, 1.0F, 0.3F};
            case 1 -> new float[]{0.4F, 0.9F, 0.4F};
            case 2 -> new float[]{0.3F, 0.7F, 1.0F};
            case 3 -> new float[]{1.0F, 0.8F, 0.2F};
            default -> new float[]{0.9F, 0.95F, 1.0F};
        };
    }

    protected int getLightColor(float partialTick) {
        // A fixed packed light value, so brightness does not depend on the surrounding block or
        // sky light.
        return 240;
    }

    public ParticleRenderType getRenderType() {
        // The translucent sheet lets the varying alpha blend with what is behind the particle.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Factory implements ParticleProvider<FireflyParticleOptions> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(FireflyParticleOptions options, ClientLevel level,
                                        double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new FireflyParticle(level, x, y, z, options, sprites);
        }
    }

}
