/*
 * A subtype of the climate parameter range with the same bounds and the same matching. Its builder
 * exists so that chaining and build return this subtype.
 */
package net.mcreator.arda.procedures;

/**
 * Climate range definition for a biome
 */
public class ClimateRangeProcedure extends ClimateParametersProcedure {
    public ClimateRangeProcedure(double minTemp, double maxTemp, double minHum, double maxHum, 
                             double minEros, double maxEros, double minCont, double maxCont) {
        super(minTemp, maxTemp, minHum, maxHum, minEros, maxEros, minCont, maxCont);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each override stores its pair in the inherited protected fields through the parent setter,
     * then returns this as the subtype. That way builder().temperature(...).humidity(...).build()
     * yields a ClimateRangeProcedure without a cast.
     */
    public static class Builder extends ClimateParametersProcedure.Builder {
        @Override
        public Builder temperature(double min, double max) {
            super.temperature(min, max);
            return this;
        }

        @Override
        public Builder humidity(double min, double max) {
            super.humidity(min, max);
            return this;
        }

        @Override
        public Builder erosion(double min, double max) {
            super.erosion(min, max);
            return this;
        }

        @Override
        public Builder continentalness(double min, double max) {
            super.continentalness(min, max);
            return this;
        }

        @Override
        public ClimateRangeProcedure build() {
            return new ClimateRangeProcedure(minTemp, maxTemp, minHum, maxHum, minEros, maxEros, minCont, maxCont);
        }
    }
}
