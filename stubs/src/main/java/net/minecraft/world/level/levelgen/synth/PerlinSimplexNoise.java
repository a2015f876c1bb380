// Stand-in for the game (Minecraft): seeded multi-octave 2-D simplex noise.
// Octave index i has frequency 2^(i - lowest index): the lowest index is the coarsest octave and
// weighs most; each finer octave has half the amplitude of the one before. |value| <= 1.
package net.minecraft.world.level.levelgen.synth;

import java.util.List;

import net.minecraft.util.RandomSource;

public class PerlinSimplexNoise {
	private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
	private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;
	private static final int[][] GRADIENTS = { { 1, 1 }, { -1, 1 }, { 1, -1 }, { -1, -1 }, { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	private final int[][] permutations;
	private final double[] frequencies;
	private final double[] amplitudes;
	private final double[] offsetX;
	private final double[] offsetZ;

	public PerlinSimplexNoise(RandomSource random, List<Integer> octaves) {
		int count = octaves.size();
		int lowest = octaves.stream().mapToInt(Integer::intValue).min().orElse(0);
		permutations = new int[count][];
		frequencies = new double[count];
		amplitudes = new double[count];
		offsetX = new double[count];
		offsetZ = new double[count];
		double total = 0;
		for (int o = 0; o < count; o++) {
			int level = octaves.get(o) - lowest;
			frequencies[o] = Math.pow(2.0, level);
			amplitudes[o] = Math.pow(0.5, level);
			total += amplitudes[o];
			offsetX[o] = random.nextDouble() * 256.0;
			offsetZ[o] = random.nextDouble() * 256.0;
			int[] p = new int[512];
			for (int i = 0; i < 256; i++)
				p[i] = i;
			for (int i = 255; i > 0; i--) {
				int j = random.nextInt(i + 1);
				int t = p[i];
				p[i] = p[j];
				p[j] = t;
			}
			System.arraycopy(p, 0, p, 256, 256);
			permutations[o] = p;
		}
		for (int o = 0; o < count; o++)
			amplitudes[o] /= total;
	}

	/**
	 * The game adds each octave's offsets only when useOrigin is true; this stub ignores the flag
	 * and always adds them.
	 */
	public double getValue(double x, double z, boolean useOrigin) {
		double value = 0;
		for (int o = 0; o < permutations.length; o++) {
			double f = frequencies[o];
			value += amplitudes[o] * simplex(permutations[o], x * f + offsetX[o], z * f + offsetZ[o]);
		}
		return value;
	}

	private static double simplex(int[] perm, double x, double z) {
		double s = (x + z) * F2;
		int i = (int) Math.floor(x + s);
		int j = (int) Math.floor(z + s);
		double t = (i + j) * G2;
		double x0 = x - (i - t);
		double z0 = z - (j - t);
		int i1 = x0 > z0 ? 1 : 0;
		int j1 = 1 - i1;
		double x1 = x0 - i1 + G2;
		double z1 = z0 - j1 + G2;
		double x2 = x0 - 1.0 + 2.0 * G2;
		double z2 = z0 - 1.0 + 2.0 * G2;
		int ii = i & 255;
		int jj = j & 255;
		double n = corner(perm[ii + perm[jj]], x0, z0) + corner(perm[ii + i1 + perm[jj + j1]], x1, z1)
				+ corner(perm[ii + 1 + perm[jj + 1]], x2, z2);
		// 70 scales the sum of the three corners to about [-1, 1]; the clamp keeps it there.
		return Math.max(-1.0, Math.min(1.0, 70.0 * n));
	}

	private static double corner(int hash, double x, double z) {
		double d = 0.5 - x * x - z * z;
		if (d <= 0)
			return 0;
		// The game picks corner gradients from twelve 3-D vectors, so for one seed this stub's
		// values differ from the game's.
		int[] g = GRADIENTS[hash & 7];
		d *= d;
		return d * d * (g[0] * x + g[1] * z);
	}
}
