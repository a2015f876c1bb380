package net.mcreator.arda.procedures;

import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;

/**
 * Конфигурация генерации рельефа
 */
public class TerrainConfigProcedure {
	// переменные экземпляра
	private final int baseHeight;
	private final int heightVariation;
	private final double noiseScale;
	private final double hillsScale;
	private final double detailScale;
	private final TerrainFunction customFunction;

	public TerrainConfigProcedure(int baseHeight, int heightVariation, double noiseScale, double hillsScale,
			double detailScale) {
		this(baseHeight, heightVariation, noiseScale, hillsScale, detailScale, null);
	}

	public TerrainConfigProcedure(int baseHeight, int heightVariation, double noiseScale, double hillsScale,
			double detailScale, TerrainFunction customFunction) {
		this.baseHeight = baseHeight;
		this.heightVariation = heightVariation;
		this.noiseScale = noiseScale;
		this.hillsScale = hillsScale;
		this.detailScale = detailScale;
		this.customFunction = customFunction;
	}

	// Расчет высоты для точки в рамках этого рельефа
	public int getHeight(int x, int z, PerlinSimplexNoise mainNoise, PerlinSimplexNoise hillsNoise, PerlinSimplexNoise detailNoise) {
		// A custom function replaces the whole calculation. baseHeight, heightVariation and the
		// three scales are ignored.
		if (customFunction != null) {
			return customFunction.calculate(x, z, mainNoise, hillsNoise, detailNoise);
		}
		// Стандартный расчет
		double main = mainNoise.getValue(x * noiseScale, z * noiseScale, false);
		double hills = hillsNoise.getValue(x * hillsScale, z * hillsScale, false);
		double details = detailNoise.getValue(x * detailScale, z * detailScale, false);

		// Each part is cut toward zero. With base 64, variation 20, main 0.5, hills -0.4 and
		// details 1.0: 64 + 10 - 4 + 4 = 74.
		int variation = (int) (main * heightVariation);
		int hillsVar = (int) (hills * (heightVariation * 0.5));
		int detailVar = (int) (details * (heightVariation * 0.2));

		return baseHeight + variation + hillsVar + detailVar;
	}

	// статический метод который берёт родительский рельеф и новый для объединения, использует значения нового, когда не null/0
	public static TerrainConfigProcedure merge(TerrainConfigProcedure parent, TerrainConfigProcedure child) {
		// Zero means "not set" here, so a child cannot force a value of 0. The parent's value is
		// used instead.
		int baseHeight = child.baseHeight != 0 ? child.baseHeight : parent.baseHeight;
		int heightVariation = child.heightVariation != 0 ? child.heightVariation : parent.heightVariation;
		double noiseScale = child.noiseScale != 0 ? child.noiseScale : parent.noiseScale;
		double hillsScale = child.hillsScale != 0 ? child.hillsScale : parent.hillsScale;
		double detailScale = child.detailScale != 0 ? child.detailScale : parent.detailScale;
		TerrainFunction func = child.customFunction != null ? child.customFunction : parent.customFunction;

		return new TerrainConfigProcedure(baseHeight, heightVariation, noiseScale, hillsScale, detailScale, func);
	}

	// геттеры
	public int getBaseHeight() {
		return baseHeight;
	}

	public int getHeightVariation() {
		return heightVariation;
	}

	public double getNoiseScale() {
		return noiseScale;
	}

	public double getHillsScale() {
		return hillsScale;
	}

	public double getDetailScale() {
		return detailScale;
	}

	/**
	 * Кастомная функция для генерации сложного рельефа
	 * Функциональный интерфейс для кастомного расчёта высоты
	 */
	@FunctionalInterface
	public interface TerrainFunction {
		/**
		 * Вычисляет высоту поверхности в заданных координатах
		 * @param x X-координата (глобальная)
		 * @param z Z-координата (глобальная)
		 * @param mainNoise основной шум для изменений
		 * @param hillsNoise шум для холмов
		 * @param detailNoise шум для мелких деталей
		 * @return высота в определённой координате
		 */
		int calculate(int x, int z, PerlinSimplexNoise mainNoise, PerlinSimplexNoise hillsNoise, PerlinSimplexNoise detailNoise);
	}

}
