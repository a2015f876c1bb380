// Stand-in for the game (Minecraft): the client: its level and player, particles, model layers and packet handler (nothing is drawn).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final ParticleEngine particleEngine = new ParticleEngine();
	public final Options options = new Options();
	@Nullable
	public ClientLevel level;
	@Nullable
	public LocalPlayer player;
	private final EntityModelSet entityModels = new EntityModelSet();
	private final ClientPacketListener connection = new ClientPacketListener(this);

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** The level the client shows (on joining a world or changing dimension); its particles start empty. */
	public void setLevel(@Nullable ClientLevel level) {
		this.level = level;
		particleEngine.setLevel(level);
	}

	public EntityModelSet getEntityModels() {
		return entityModels;
	}

	/** Handles the packets the server sends this client. */
	public ClientPacketListener getConnection() {
		return connection;
	}

	/** One client tick: the particles move. */
	public void tick() {
		if (level != null && player != null)
			level.animateTick(player.blockPosition());
		particleEngine.tick();
	}
}
