// Stand-in for the game (Minecraft): the data sent with one particle; minimal shell.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
