/*
 * Holds an inclusive minimum and maximum for each of four climate values and tests whether a point
 * lies inside all four at once. Instances cannot change once built. The nested builder starts
 * every bound at -1.0..1.0, so an axis that is never set accepts that whole span. Each builder
 * setter replaces both ends of one axis, and build copies all eight values into the constructor.
 */
package net.mcreator.arda.procedures;

/**
 * Parameter range for climate noise conditions
 */
public class ClimateParametersProcedure {
    protected final double minTemperature;
    protected final double maxTemperature;
    protected final double minHumidity;
    protected final double maxHumidity;
    protected final double minErosion;
    protected final double maxErosion;
    protected final double minContinentalness;
    protected final double maxContinentalness;

    /**
     * Values are stored as given. If a minimum is greater than its maximum, matches returns false
     * for every input on that axis.
     */
    public ClimateParametersProcedure(double minTemp, double maxTemp, double minHum, double maxHum,
                                   double minEros, double maxEros, double minCont, double maxCont) {
        this.minTemperature = minTemp;
        this.maxTemperature = maxTemp;
        this.minHumidity = minHum;
        this.maxHumidity = maxHum;
        this.minErosion = minEros;
        this.maxErosion = maxEros;
        this.minContinentalness = minCont;
        this.maxContinentalness = maxCont;
    }

    /**
     * Check if given climate values match this parameter range
     */
    public boolean matches(double temperature, double humidity, double erosion, double continentalness) {
        // Both ends are inclusive, so a value exactly on a bound matches; for example, temperature
        // 1.0 passes the default range -1.0..1.0. A NaN argument fails every comparison and makes
        // the result false.
        return temperature >= minTemperature && temperature <= maxTemperature &&
               humidity >= minHumidity && humidity <= maxHumidity &&
               erosion >= minErosion && erosion <= maxErosion &&
               continentalness >= minContinentalness && continentalness <= maxContinentalness;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * With these defaults, builder().temperature(0.2, 0.8).build() limits only temperature.
         * The fields are protected so that the subclass builder can pass them to its own
         * constructor.
         */
        protected double minTemp = -1.0;
        protected double maxTemp = 1.0;
        protected double minHum = -1.0;
        protected double maxHum = 1.0;
        protected double minEros = -1.0;
        protected double maxEros = 1.0;
        protected double minCont = -1.0;
        protected double maxCont = 1.0;

        /**
         * Calling a setter twice keeps only the last pair, and each setter returns this so that
         * calls can be chained.
         */
        public Builder temperature(double min, double max) {
            this.minTemp = min;
            this.maxTemp = max;
            return this;
        }

        public Builder humidity(double min, double max) {
            this.minHum = min;
            this.maxHum = max;
            return this;
        }

        public Builder erosion(double min, double max) {
            this.minEros = min;
            this.maxEros = max;
            return this;
        }

        public Builder continentalness(double min, double max) {
            this.minCont = min;
            this.maxCont = max;
            return this;
        }

        public ClimateParametersProcedure build() {
            return new ClimateParametersProcedure(minTemp, maxTemp, minHum, maxHum,
                    minEros, maxEros, minCont, maxCont);
        }
    }
}
