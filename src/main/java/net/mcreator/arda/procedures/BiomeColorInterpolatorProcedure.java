/*
 * Blends grass and foliage colors across chunk borders. It samples the biome at the origin of the
 * position's chunk and at the origins of the +X, +Z and diagonal neighbour chunks, then mixes
 * their colors bilinearly by where the position sits inside its chunk. Both public methods share
 * the corner lookup and the per-channel blend.
 */
package net.mcreator.arda.procedures;

public class BiomeColorInterpolatorProcedure {

    /**
     * Interpole los colores de césped entre los biomas adyacentes
     */
    public static int interpolateGrassColor(int worldX, int worldZ, BiomeSelectorProcedure biomeSelector) {
        // Obtener biomas de las esquinas del chunk
        SubBiomeProcedure biome00 = biomeSelector.getBiomeAt(((worldX >> 4) << 4), ((worldZ >> 4) << 4));
        // Shifting right and then left by 4 rounds down to a multiple of 16, negatives included:
        // worldX -3 gives chunk -1 and corner -16, and the +X corner is then 0.
        SubBiomeProcedure biome10 = biomeSelector.getBiomeAt(((worldX >> 4) + 1) << 4, ((worldZ >> 4) << 4));
        SubBiomeProcedure biome01 = biomeSelector.getBiomeAt(((worldX >> 4) << 4), ((worldZ >> 4) + 1) << 4);
        SubBiomeProcedure biome11 = biomeSelector.getBiomeAt(((worldX >> 4) + 1) << 4, ((worldZ >> 4) + 1) << 4);

        // Calcular posición dentro del chunk (0-15)
        int localX = worldX & 15;
        // Masking with 15 keeps the offset in 0..15 for negatives too: -3 gives 13, which matches
        // corner -16.
        int localZ = worldZ & 15;
        
        // Normalizar posiciones (0.0 - 1.0)
        double wx = localX / 16.0;
        // Weights run from 0 to 15/16, so a position never takes a neighbour corner's color in
        // full; worldX 37 gives localX 5 and wx 0.3125.
        double wz = localZ / 16.0;

        // Obtener colores de cada bioma (usando altura 64)
        int color00 = biome00.getColors().getGrassColor(worldX, 64, worldZ);
        // Each corner biome is asked for its color at the sampled position itself, not at its own
        // corner.
        int color10 = biome10.getColors().getGrassColor(worldX, 64, worldZ);
        int color01 = biome01.getColors().getGrassColor(worldX, 64, worldZ);
        int color11 = biome11.getColors().getGrassColor(worldX, 64, worldZ);

        // Interpolación bilineal
        return blendColors(
            blendColors(color00, color10, wx),
            blendColors(color01, color11, wx),
            wz
        );
    }

    /**
     * Mixes two 0xRRGGBB colors one channel at a time, drops bits above the low 24 and truncates
     * each channel, so 145 and 89 blended at 0.5 give 117.
     */
    private static int blendColors(int color1, int color2, double weight) {
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        int r = (int)(r1 * (1 - weight) + r2 * weight);
        int g = (int)(g1 * (1 - weight) + g2 * weight);
        int b = (int)(b1 * (1 - weight) + b2 * weight);
        
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Similar para foliage
     */
    public static int interpolateFoliageColor(int worldX, int worldZ, BiomeSelectorProcedure biomeSelector) {
        // Uses the same corner sampling and weights as the grass method, with foliage colors
        // instead.
        SubBiomeProcedure biome00 = biomeSelector.getBiomeAt(((worldX >> 4) << 4), ((worldZ >> 4) << 4));
        SubBiomeProcedure biome10 = biomeSelector.getBiomeAt(((worldX >> 4) + 1) << 4, ((worldZ >> 4) << 4));
        SubBiomeProcedure biome01 = biomeSelector.getBiomeAt(((worldX >> 4) << 4), ((worldZ >> 4) + 1) << 4);
        SubBiomeProcedure biome11 = biomeSelector.getBiomeAt(((worldX >> 4) + 1) << 4, ((worldZ >> 4) + 1) << 4);

        int localX = worldX & 15;
        int localZ = worldZ & 15;
        
        double wx = localX / 16.0;
        double wz = localZ / 16.0;

        int color00 = biome00.getColors().getFoliageColor(worldX, 64, worldZ);
        int color10 = biome10.getColors().getFoliageColor(worldX, 64, worldZ);
        int color01 = biome01.getColors().getFoliageColor(worldX, 64, worldZ);
        int color11 = biome11.getColors().getFoliageColor(worldX, 64, worldZ);

        return blendColors(
            blendColors(color00, color10, wx),
            blendColors(color01, color11, wx),
            wz
        );
    }
}
