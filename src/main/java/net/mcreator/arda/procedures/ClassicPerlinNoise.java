package net.mcreator.arda.procedures;

import java.util.Random;

/**
 * Classic 2-D gradient noise: a seed-shuffled permutation table picks a gradient at each lattice
 * corner, and fade curves blend the four corners. Signed and continuous, within [-1, 1].
 *
 * All fields are set in the constructor and only read afterwards, so several threads may sample
 * one instance.
 */
public class ClassicPerlinNoise {

    private static final int[][] GRADIENTS = {
            {1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private static final int FRACTAL_OCTAVES = 4;
    private static final double FRACTAL_SPREAD = 1.9;

    private final int[] perm = new int[512];

    /**
     * Seed-derived shift of the lattice origin. Callers sample at points whose coordinates are
     * close to whole numbers, where the noise would otherwise be zero.
     */
    private final double offsetX;
    private final double offsetZ;

    public ClassicPerlinNoise(long seed) {
        Random random = new Random(seed);
        for (int i = 0; i < 256; i++) perm[i] = i;
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = perm[i];
            perm[i] = perm[j];
            perm[j] = t;
        }
        System.arraycopy(perm, 0, perm, 256, 256);
        this.offsetX = random.nextDouble() * 256.0;
        this.offsetZ = random.nextDouble() * 256.0;
    }

    /** Raw noise at (x, z), within [-1, 1]; one lattice cell per unit. */
    public double noise(double x, double z) {
        x += offsetX;
        z += offsetZ;
        double fx = Math.floor(x);
        double fz = Math.floor(z);
        int xi = (int) fx & 255;
        int zi = (int) fz & 255;
        double dx = x - fx;
        double dz = z - fz;
        double u = fade(dx);
        double v = fade(dz);
        double n00 = grad(perm[perm[xi] + zi], dx, dz);
        double n10 = grad(perm[perm[xi + 1] + zi], dx - 1, dz);
        double n01 = grad(perm[perm[xi] + zi + 1], dx, dz - 1);
        double n11 = grad(perm[perm[xi + 1] + zi + 1], dx - 1, dz - 1);
        return lerp(v, lerp(u, n00, n10), lerp(u, n01, n11));
    }

    /**
     * A few octaves of {@link #noise} starting at frequency {@code scale}, each at twice the
     * frequency and half the amplitude of the one before, normalised to [0, 1]. The spacing bands
     * that WorldParameterMap reads from it are the quantiles of a spread centred at 0.5, with
     * about 7% of points below 0.08 and 7% above 0.9242. The octave sum over the total amplitude
     * has a standard deviation of about 0.16, so it is stretched by FRACTAL_SPREAD around 0.5 and
     * clamped.
     */
    public double fractal(double x, double z, double scale) {
        double sum = 0;
        double amplitude = 1;
        double total = 0;
        double frequency = scale;
        for (int o = 0; o < FRACTAL_OCTAVES; o++) {
            sum += amplitude * noise(x * frequency, z * frequency);
            total += amplitude;
            amplitude *= 0.5;
            frequency *= 2.0;
        }
        return Math.max(0.0, Math.min(1.0, 0.5 + sum / total * FRACTAL_SPREAD));
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double z) {
        int[] g = GRADIENTS[hash & 7];
        return g[0] * x + g[1] * z;
    }
}
