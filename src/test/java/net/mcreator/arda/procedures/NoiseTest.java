/*
 * Tests the noise and climate code directly, with no server: the classic Perlin percentile table,
 * the biome chosen for a hot humid climate, how surface height follows the seed, and the value
 * range of the classic noise.
 */
package net.mcreator.arda.procedures;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NoiseTest {

    @Test
    void classicPerlinTableIsSignedAscendingAndCentred() {
        float[] p = ClassicPerlinPercentileCalibrator.calibrate(0x100000L, 0.0025);
        // The 101 values, one per percentile from 0 to 100, must never fall, must stay within -1
        // to 1, must pass 0.1 either way at the 1st and 99th and must have a median within 0.05 of
        // zero.
        assertEquals(101, p.length);
        for (int i = 1; i <= 100; i++) assertTrue(p[i] >= p[i - 1]);
        assertTrue(p[0] >= -1f && p[100] <= 1f);
        assertTrue(p[1] < -0.1f && p[99] > 0.1f);
        assertEquals(0f, p[50], 0.05f);
    }

    /** Plains matches every climate; a hot, humid one still selects the jungle. */
    @Test
    void aClimateThatFitsTheJungleSelectsIt() {
        BiomeRegistryProcedure.registerBiomes();
        ClimateNoiseProcedure climate = new ClimateNoiseProcedure(12345L);
        BiomeSelectorProcedure selector = new BiomeSelectorProcedure(12345L);
        int jungle = 0;
        for (int i = 0; i < 40000; i++) {
            // 200 by 200 points 500 blocks apart; i = 201, for example, gives (500, 500).
            int x = (i % 200) * 500, z = (i / 200) * 500;
            if (climate.getTemperature(x, z) >= 0.4 && climate.getHumidity(x, z) >= 0.6 && climate.getContinentalness(x, z) >= -0.5) {
                assertEquals("jungle", selector.getBiomeAt(x, z).getParent().getId(), x + "," + z);
                jungle++;
            }
        }
        assertTrue(jungle > 0);
    }

    @Test
    void terrainFollowsTheSeed() {
        BiomeDefinition biome = BiomeDefinition.createTestPlains();
        // GlobalHeightMap is set up again between the maps, so a and b are built on seed 1 and c
        // after init(2); a and b must agree at all 20 points and c must differ at more than 10.
        GlobalHeightMap.init(1L);
        WorldParameterMap a = new WorldParameterMap(1L, biome, GlobalHeightMap.getInstance());
        WorldParameterMap b = new WorldParameterMap(1L, biome, GlobalHeightMap.getInstance());
        GlobalHeightMap.init(2L);
        WorldParameterMap c = new WorldParameterMap(2L, biome, GlobalHeightMap.getInstance());
        int differs = 0;
        for (int i = 0; i < 20; i++) {
            int x = i * 997, z = -i * 613;
            assertEquals(a.sampleSurfaceY(x, z), b.sampleSurfaceY(x, z));
            if (a.sampleSurfaceY(x, z) != c.sampleSurfaceY(x, z)) differs++;
        }
        assertTrue(differs > 10);
    }

    @Test
    void classicNoiseIsNotZeroOnWholeNumbersAndFractalStaysInUnitRange() {
        ClassicPerlinNoise noise = new ClassicPerlinNoise(42L);
        double sum = 0;
        // Textbook gradient noise is zero at every whole-number point, so a summed size above 0.1
        // over ten such points shows that this noise is not.
        for (int k = 0; k < 10; k++) sum += Math.abs(noise.noise(k * 2.0, k * 2.0));
        assertTrue(sum > 0.1);
        for (int k = 0; k < 1000; k++) {
            double n = noise.fractal(k * 137, -k * 71, 0.0002);
            assertTrue(n >= 0 && n <= 1);
        }
    }
}
