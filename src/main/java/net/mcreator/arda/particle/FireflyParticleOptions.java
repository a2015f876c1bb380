/*
 * Particle options carrying three float colour channels, r, g and b, for the firefly particle.
 * CODEC handles them as named map fields, and STREAM_CODEC writes them as three floats over the
 * network. Both rebuild an instance through the constructor. getType ties every instance to
 * ParticleRegistry.FIREFLY_PARTICLE.
 */
package net.mcreator.arda.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The start colour of one firefly, sent from the server with the particle.
 */
public class FireflyParticleOptions implements ParticleOptions {

    /**
     * The keys "r", "g" and "b" are used wherever these options are written as structured data. No
     * range is checked, so any float passes through.
     */
    public static final MapCodec<FireflyParticleOptions> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("r").forGetter(options -> options.r),
            Codec.FLOAT.fieldOf("g").forGetter(options -> options.g),
            Codec.FLOAT.fieldOf("b").forGetter(options -> options.b)
    ).apply(instance, FireflyParticleOptions::new));

    /**
     * The three pairs must stay in the constructor's parameter order, because composite passes the
     * decoded values to it by position; r is written first and b last.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FireflyParticleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, options -> options.r,
            ByteBufCodecs.FLOAT, options -> options.g,
            ByteBufCodecs.FLOAT, options -> options.b,
            FireflyParticleOptions::new);

    public final float r;
    public final float g;
    public final float b;

    public FireflyParticleOptions(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public ParticleType<?> getType() {
        return ParticleRegistry.FIREFLY_PARTICLE;
    }

}
