// Stand-in for the game (Minecraft): a sound, by id, with how far it carries.
package net.minecraft.sounds;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
	private static final float DEFAULT_RANGE = 16.0f;

	private final ResourceLocation location;
	private final Optional<Float> fixedRange;

	private SoundEvent(ResourceLocation location, Optional<Float> fixedRange) {
		this.location = location;
		this.fixedRange = fixedRange;
	}

	/** Heard up to 16 blocks at volume 1, farther when louder. */
	public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
		return new SoundEvent(location, Optional.empty());
	}

	public ResourceLocation location() {
		return location;
	}

	public float getRange(float volume) {
		return fixedRange.orElse(volume > 1.0f ? DEFAULT_RANGE * volume : DEFAULT_RANGE);
	}

	@Override
	public String toString() {
		return "SoundEvent[" + location + "]";
	}
}
