// Stand-in for the game (Minecraft): a sound played at a point, sent to a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record ClientboundSoundPacket(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch)
		implements Packet<ClientGamePacketListener> {
	@Override
	public String toString() {
		return "[sound] " + sound.location() + " " + source.getName() + " at (" + x + ", " + y + ", " + z + ") volume " + volume + " pitch " + pitch;
	}
}
