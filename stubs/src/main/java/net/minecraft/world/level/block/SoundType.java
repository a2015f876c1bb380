// Stand-in for the game (Minecraft): the sounds a block makes when broken, stepped on, placed, hit and fallen on;
// a shell, as nothing in the stand-in plays them.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
	public static final SoundType EMPTY = new SoundType(1.0f, 1.0f, null, null, null, null, null);
	public static final SoundType STONE = new SoundType(1.0f, 1.0f, null, null, null, null, null);
	public static final SoundType WOOD = new SoundType(1.0f, 1.0f, null, null, null, null, null);
	public static final SoundType GRASS = new SoundType(1.0f, 1.0f, null, null, null, null, null);
	public static final SoundType GRAVEL = new SoundType(1.0f, 1.0f, null, null, null, null, null);
	public static final SoundType SAND = new SoundType(1.0f, 1.0f, null, null, null, null, null);

	public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
	}
}
