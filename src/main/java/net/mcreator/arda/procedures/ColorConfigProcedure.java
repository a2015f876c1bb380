/*
 * Holds six fixed packed colour integers for a biome, plus optional per-position functions for
 * grass and foliage. The coordinate getters use a function when one is set and otherwise return
 * the fixed value. merge layers a child config over a parent one field by field, treating 0 or
 * null in the child as unset.
 */
package net.mcreator.arda.procedures;

/**
 * Configuration for biome colors
 */
public class ColorConfigProcedure {
    private final int grassColor;
    private final int foliageColor;
    private final int waterColor;
    private final int waterFogColor;
    private final int skyColor;
    private final int fogColor;
    private final ColorFunction customGrassColor;
    private final ColorFunction customFoliageColor;

    /**
     * Leaves both colour functions null, so the coordinate getters of such a config return the
     * fixed grass and foliage colours.
     */
    public ColorConfigProcedure(int grassColor, int foliageColor, int waterColor, 
                               int waterFogColor, int skyColor, int fogColor) {
        this(grassColor, foliageColor, waterColor, waterFogColor, skyColor, fogColor, null, null);
    }

    public ColorConfigProcedure(int grassColor, int foliageColor, int waterColor, 
                               int waterFogColor, int skyColor, int fogColor,
                               ColorFunction customGrassColor, ColorFunction customFoliageColor) {
        this.grassColor = grassColor;
        this.foliageColor = foliageColor;
        this.waterColor = waterColor;
        this.waterFogColor = waterFogColor;
        this.skyColor = skyColor;
        this.fogColor = fogColor;
        this.customGrassColor = customGrassColor;
        this.customFoliageColor = customFoliageColor;
    }

    /**
     * When a function is set, its result for this block position is returned and the fixed
     * grassColor is ignored.
     */
    public int getGrassColor(int x, int y, int z) {
        if (customGrassColor != null) {
            return customGrassColor.calculate(x, y, z);
        }
        return grassColor;
    }

    public int getFoliageColor(int x, int y, int z) {
        if (customFoliageColor != null) {
            return customFoliageColor.calculate(x, y, z);
        }
        return foliageColor;
    }

    /**
     * Merge two color configs, child overrides parent
     */
    public static ColorConfigProcedure merge(ColorConfigProcedure parent, ColorConfigProcedure child) {
        // A child value of 0 counts as unset and takes the parent's value. For example, child 0
        // with parent 0x55AA33 gives 0x55AA33, while a child value of 0x112233 wins. Both
        // arguments are dereferenced, so neither may be null.
        int grass = child.grassColor != 0 ? child.grassColor : parent.grassColor;
        int foliage = child.foliageColor != 0 ? child.foliageColor : parent.foliageColor;
        int water = child.waterColor != 0 ? child.waterColor : parent.waterColor;
        int waterFog = child.waterFogColor != 0 ? child.waterFogColor : parent.waterFogColor;
        int sky = child.skyColor != 0 ? child.skyColor : parent.skyColor;
        int fog = child.fogColor != 0 ? child.fogColor : parent.fogColor;
        // Functions follow the same rule with null as unset, separately from the fixed colours. A
        // child that sets only a fixed grass colour still inherits the parent's grass function,
        // and getGrassColor(x, y, z) then prefers that function.
        ColorFunction grassFunc = child.customGrassColor != null ? child.customGrassColor : parent.customGrassColor;
        ColorFunction foliageFunc = child.customFoliageColor != null ? child.customFoliageColor : parent.customFoliageColor;
        return new ColorConfigProcedure(grass, foliage, water, waterFog, sky, fog, grassFunc, foliageFunc);
    }

    /**
     * These return the fixed colours only and never consult the custom functions.
     */
    public int getGrassColor() { return grassColor; }
    public int getFoliageColor() { return foliageColor; }
    public int getWaterColor() { return waterColor; }
    public int getWaterFogColor() { return waterFogColor; }
    public int getSkyColor() { return skyColor; }
    public int getFogColor() { return fogColor; }

    /**
     * Receives the block coordinates passed to getGrassColor or getFoliageColor and returns a
     * packed colour.
     */
    @FunctionalInterface
    public interface ColorFunction {
        int calculate(int x, int y, int z);
    }
}
