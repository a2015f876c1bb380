// Stand-in for the game (Minecraft): a particle in the client level; it ages, falls by its gravity and moves by its speed (no collisions, nothing drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
	protected final ClientLevel level;
	protected final RandomSource random = RandomSource.create();
	protected double xo, yo, zo;
	protected double x, y, z;
	protected double xd, yd, zd;
	protected boolean removed;
	protected boolean hasPhysics = true;
	protected int age;
	protected int lifetime = 20;
	protected float gravity;
	protected float friction = 0.98F;
	protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
	protected float alpha = 1.0F;

	protected Particle(ClientLevel level, double x, double y, double z) {
		this.level = level;
		this.x = this.xo = x;
		this.y = this.yo = y;
		this.z = this.zo = z;
	}

	protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		this(level, x, y, z);
		this.xd = xd;
		this.yd = yd;
		this.zd = zd;
	}

	/** One client tick: ages the particle, removes it past its lifetime, else moves it. */
	public void tick() {
		xo = x;
		yo = y;
		zo = z;
		if (age++ >= lifetime) {
			remove();
			return;
		}
		yd -= 0.04 * gravity;
		move(xd, yd, zd);
		xd *= friction;
		yd *= friction;
		zd *= friction;
	}

	public void move(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
	}

	public abstract ParticleRenderType getRenderType();

	protected int getLightColor(float partialTick) {
		return 0;
	}

	public void remove() {
		removed = true;
	}

	public boolean isAlive() {
		return !removed;
	}
}
