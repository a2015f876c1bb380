/*
 * Particle type for fireflies, tying the type to FireflyParticleOptions' map codec for serialized
 * forms and its stream codec for network transfer. The super constructor is passed false for its
 * single boolean flag.
 */
package net.mcreator.arda.particle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class FireflyParticleType extends ParticleType<FireflyParticleOptions> {

    public FireflyParticleType() {
        super(false);
    }

    public MapCodec<FireflyParticleOptions> codec() {
        return FireflyParticleOptions.CODEC;
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, FireflyParticleOptions> streamCodec() {
        return FireflyParticleOptions.STREAM_CODEC;
    }

}
