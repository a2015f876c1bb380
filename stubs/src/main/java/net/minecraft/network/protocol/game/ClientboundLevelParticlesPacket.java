// Stand-in for the game (Minecraft): particles the server shows a client (count 0: one particle moving at maxSpeed times the distances).
package net.minecraft.network.protocol.game;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;

public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z,
		float xDist, float yDist, float zDist, float maxSpeed, int count) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleParticleEvent(this);
	}

	/** The options as their type's codec writes them. */
	@SuppressWarnings("unchecked")
	private static <T extends ParticleOptions> Map<String, Object> fields(ParticleType<T> type, ParticleOptions options) {
		Map<String, Object> map = new LinkedHashMap<>();
		type.codec().encode((T) options, map);
		return map;
	}

	@Override
	public String toString() {
		ParticleType<?> type = particle.getType();
		Map<String, Object> fields = fields(type, particle);
		return String.format("[particle] %s%s at (%.2f, %.2f, %.2f) count %d", BuiltInRegistries.PARTICLE_TYPE.getKey(type), fields.isEmpty() ? "" : " " + fields, x, y, z, count);
	}
}
