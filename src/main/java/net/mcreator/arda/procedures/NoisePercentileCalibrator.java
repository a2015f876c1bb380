package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;

/**
 * NoisePercentileCalibrator
 *
 * <p>Строит 100-квантиль таблицы для трёхмасштабного ladder'а шума
 * (coarse × w_c + medium × w_m + fine × w_f).
 *
 * <p>Семплируем ladder на <code>SAMPLE_COUNT</code> равномерно расставленных точках,
 * запоминаем 101 перцентиль (0% ... 100%) и печатаем готовую таблицу.
 * {@link #normalizeByPercentile} затем переводит сырое значение в [0, 1]
 * бинарным поиском и линейной интерполяцией между соседними перцентилями.
 *
 * <p><b>Покрытие</b>: сетка должна охватить хотя бы <code>MIN_WAVE_PERIODS</code>
 * coarse-периодов по каждой оси. Для каждого {@link NoiseSpec} шаг между
 * точками вычисляется автоматически:
 * <pre>step = ceil( (MIN_WAVE_PERIODS / coarseScale) / sqrt(SAMPLE_COUNT) )</pre>
 */
public class NoisePercentileCalibrator {

	// ===== Глобальные константы калибровки =====

	/** Общее число семплов на карту. */
	private static final int SAMPLE_COUNT = 100_000_000;

	/** Сколько coarse-периодов ладдера по каждой оси должны быть охвачены. */
	private static final int MIN_WAVE_PERIODS = 200;

	// ===== NoiseSpec: описание одной карты ladder-шума =====

	/** Спецификация одной карты: 3 масштаба + веса + seed + число октав. */
	public static class NoiseSpec {
		public final String name;
		public final long seed;
		public final int octaveCount; // октавы -(octaveCount-1) ... 0
		public final double coarseScale;
		public final double mediumScale;
		public final double fineScale;
		public final float coarseWeight;
		public final float mediumWeight;
		public final float fineWeight;

		/**
		 * Arguments come in pairs per level, scale then weight: coarse, medium, fine.
		 */
		public NoiseSpec(String name, long seed, int octaveCount, double coarseScale, float coarseWeight,
							  double mediumScale, float mediumWeight, double fineScale, float fineWeight) {
			this.name = name;
			this.seed = seed;
			this.octaveCount = octaveCount;
			this.coarseScale = coarseScale;
			this.coarseWeight = coarseWeight;
			this.mediumScale = mediumScale;
			this.mediumWeight = mediumWeight;
			this.fineScale = fineScale;
			this.fineWeight = fineWeight;
		}

		/** Одномасштабная спека — для шумов без многоуровневой структуры. */
		public NoiseSpec(String name, long seed, int octaveCount, double scale) {
			// The whole weight goes to coarse. Medium and fine weigh 0, so calibrate makes one
			// noise call per sample.
			this(name, seed, octaveCount, scale, 1.0f, scale, 0.0f, scale, 0.0f);
		}

		/** Вычисляет шаг между точками сетки так, чтобы покрыть
		 * MIN_WAVE_PERIODS coarse-периодов; шаг не меньше 1. */
		public int gridStep() {
			// Example: coarseScale 0.0008 gives a wave of 1250 blocks. 200 periods cover 250000
			// blocks, which over a side of 10000 points gives a step of 25.
			double longestWave = 1.0 / coarseScale;
			double totalCoverage = longestWave * MIN_WAVE_PERIODS;
			// sqrt(100_000_000) is exactly 10000, so the side×side grid holds every sample.
			int side = (int) Math.sqrt(SAMPLE_COUNT);
			int step = (int) Math.ceil(totalCoverage / side);
			return Math.max(1, step);
		}
	}

	// ===== main: калибрует все 14 карт и печатает Java-код =====

	public static void main(String[] args) {
		long worldSeed = 12345L;
		long HILL_OFFSET = 0x1000000L;
		long RIDGE_OFFSET = 0x1010000L;
		long MOUND_OFFSET = 0x1020000L;
		long HOLLOW_OFFSET = 0x1030000L;
		long GULLY_OFFSET = 0x1040000L;
		long GROOVE_OFFSET = 0x1050000L;
		long BASIN_OFFSET = 0x1060000L;
		long VALLEY_OFFSET = 0x1070000L;
		long SADDLE_OFFSET = 0x1080000L;
		long LEDGE_OFFSET = 0x1090000L;
		long RAVINE_ZONE_OFFSET = 0x10A0000L;
		long CANYON_ZONE_OFFSET = 0x10B0000L;
		long WARP_X_OFFSET = 0x10C0000L;
		long SHARPNESS_OFFSET = 0x10E0000L;

		// Each map gets its own seed by XOR of the world seed with its offset. The printed tables
		// belong to these exact seeds, octave counts, scales and weights, so any change needs a
		// fresh run.
		NoiseSpec[] specs = new NoiseSpec[]{
						new NoiseSpec("HILL", worldSeed ^ HILL_OFFSET, 6, 0.0008, 0.55f, 0.0025, 0.30f, 0.0070, 0.15f),
						new NoiseSpec("RIDGE", worldSeed ^ RIDGE_OFFSET, 6, 0.0006, 0.60f, 0.0020, 0.28f, 0.0060, 0.12f),
						new NoiseSpec("MOUND", worldSeed ^ MOUND_OFFSET, 5, 0.0030, 0.40f, 0.0070, 0.40f, 0.0150, 0.20f),
						new NoiseSpec("HOLLOW", worldSeed ^ HOLLOW_OFFSET, 6, 0.0007, 0.60f, 0.0020, 0.28f, 0.0060, 0.12f),
						new NoiseSpec("GULLY", worldSeed ^ GULLY_OFFSET, 6, 0.0005, 0.65f, 0.0018, 0.25f, 0.0050, 0.10f),
						new NoiseSpec("GROOVE", worldSeed ^ GROOVE_OFFSET, 5, 0.0020, 0.45f, 0.0060, 0.35f, 0.0140, 0.20f),
						new NoiseSpec("BASIN", worldSeed ^ BASIN_OFFSET, 5, 0.0012, 0.50f, 0.0030, 0.33f, 0.0080, 0.17f),
						new NoiseSpec("VALLEY", worldSeed ^ VALLEY_OFFSET, 6, 0.0006, 0.65f, 0.0020, 0.25f, 0.0050, 0.10f),
						new NoiseSpec("SADDLE", worldSeed ^ SADDLE_OFFSET, 5, 0.0010, 0.55f, 0.0030, 0.30f, 0.0080, 0.15f),
						new NoiseSpec("LEDGE", worldSeed ^ LEDGE_OFFSET, 5, 0.0015, 0.70f, 0.0040, 0.20f, 0.0100, 0.10f),
						new NoiseSpec("RAVINE_ZONE", worldSeed ^ RAVINE_ZONE_OFFSET, 4, 0.0020),
						new NoiseSpec("CANYON_ZONE", worldSeed ^ CANYON_ZONE_OFFSET, 4, 0.0015),
						new NoiseSpec("WARP_X", worldSeed ^ WARP_X_OFFSET, 4, 0.0030),
						new NoiseSpec("SHARPNESS", worldSeed ^ SHARPNESS_OFFSET, 4, 0.0020)};

		System.out.println("// ================================================================");
		System.out.println("// NoisePercentileCalibrator");
		System.out.println("// worldSeed=" + worldSeed + "  samples=" + SAMPLE_COUNT);
		System.out.println("// ================================================================");
		System.out.println();

		// Maps run one after another. Each run allocates its own 100,000,000-float array, which is
		// about 400 MB.
		for (NoiseSpec spec : specs) {
			calibrate(spec);
		}
	}

	/** Построить PerlinSimplexNoise с нужным seed и набором октав
	 * (-N+1 ... 0). */
	public static PerlinSimplexNoise makeNoise(long seed, int octaveCount) {
		RandomSource random = RandomSource.create(seed);
		List<Integer> octaves = new ArrayList<>();
		// Example: octaveCount 6 gives octaves -5, -4, -3, -2, -1, 0.
		for (int i = -(octaveCount - 1); i <= 0; i++)
			octaves.add(i);

		return new PerlinSimplexNoise(random, octaves);
	}

	/** Калибровка одной карты: семплируем на сетке с шагом gridStep,
	 * сортируем значения, вычисляем 101 перцентиль, печатаем Java-код. */
	public static float[] calibrate(NoiseSpec spec) {
		PerlinSimplexNoise noise = makeNoise(spec.seed, spec.octaveCount);
		int gridStep = spec.gridStep();
		int side = (int) Math.sqrt(SAMPLE_COUNT);
		double offsetX = 7.3;
		double offsetZ = 13.7;

		System.err.println("[" + spec.name + "] gridStep=" + gridStep + "  coverage=" + (side * gridStep)
						+ " блоков по каждой оси  периодов=" + String.format("%.1f", side * gridStep * spec.coarseScale));

		// 100,000,000 floats × 4 bytes is about 400 MB, so the heap must be sized for it.
		float[] samples = new float[SAMPLE_COUNT];
		// Индексация по сетке: idx = i * side + j (как будто это двумерный side×side).
		// Это даёт точно SAMPLE_COUNT точек, равномерно покрывающих прямоугольник
		// (side*gridStep) × (side*gridStep) блоков.
		for (int i = 0; i < side; i++) {
			for (int j = 0; j < side; j++) {
				int idx = i * side + j;
				if (idx >= SAMPLE_COUNT)
					break;
				double wx = i * gridStep + offsetX;
				double wz = j * gridStep + offsetZ;

				// value = (coarse×w_c + medium×w_m + fine×w_f)
				double coarse = spec.coarseWeight > 0 ? noise.getValue(wx * spec.coarseScale, wz * spec.coarseScale, false)
								: 0.0;
				double medium = spec.mediumWeight > 0 ? noise.getValue(wx * spec.mediumScale, wz * spec.mediumScale, false)
								: 0.0;
				double fine = spec.fineWeight > 0 ? noise.getValue(wx * spec.fineScale, wz * spec.fineScale, false) : 0.0;
				samples[idx] = (float) (coarse * spec.coarseWeight + medium * spec.mediumWeight + fine * spec.fineWeight);
			}
		}
		// Заполнять остаток (если квадрат стороны не покрывает число семплов) — диагональ со смещением по z.
		for (int idx = side * side; idx < SAMPLE_COUNT; idx++) {
			double wx = idx * gridStep + offsetX;
			double wz = idx * gridStep * 0.7 + offsetZ;
			double coarse = spec.coarseWeight > 0 ? noise.getValue(wx * spec.coarseScale, wz * spec.coarseScale, false)
							: 0.0;
			double medium = spec.mediumWeight > 0 ? noise.getValue(wx * spec.mediumScale, wz * spec.mediumScale, false)
							: 0.0;
			double fine = spec.fineWeight > 0 ? noise.getValue(wx * spec.fineScale, wz * spec.fineScale, false) : 0.0;
			samples[idx] = (float) (coarse * spec.coarseWeight + medium * spec.mediumWeight + fine * spec.fineWeight);
		}

		// Сортируем и берём 101 перцентильную точку: idx = round(p/100 × (SAMPLE_COUNT-1)).
		Arrays.sort(samples);
		float[] percentiles = new float[101];
		for (int p = 0; p <= 100; p++) {
			// Example: p = 50 gives round(0.5 × 99,999,999) = round(49,999,999.5) = 50,000,000. p
			// = 100 gives the last index.
			int index = (int) Math.round((p / 100.0) * (SAMPLE_COUNT - 1));
			index = Math.max(0, Math.min(SAMPLE_COUNT - 1, index));
			percentiles[p] = samples[index];
		}

		printResult(spec, percentiles, gridStep);
		return percentiles;
	}

	/** Печатает готовый Java-код, содержащий перцентили для карты. */
	private static void printResult(NoiseSpec spec, float[] percentiles, int gridStep) {

		// float[] NAME_PERCENTILES = { 0%, 1%, ..., 100% };
		int side = (int) Math.sqrt(SAMPLE_COUNT);
		System.out.println("// ---- " + spec.name + " ----");
		System.out.println("// seed=" + spec.seed + "  octaves=" + spec.octaveCount + "  gridStep=" + gridStep
						+ "  coverage=" + (side * gridStep) + " блоков");
		System.out.println("// coarse=" + spec.coarseScale + "x" + spec.coarseWeight + "  medium=" + spec.mediumScale + "x"
						+ spec.mediumWeight + "  fine=" + spec.fineScale + "x" + spec.fineWeight);
		System.out.println("// min=" + percentiles[0] + "  p10=" + String.format("%.4f", percentiles[10]) + "  p25="
						+ String.format("%.4f", percentiles[25]) + "  median=" + String.format("%.4f", percentiles[50])
						+ "  p75=" + String.format("%.4f", percentiles[75]) + "  p90="
						+ String.format("%.4f", percentiles[90]) + "  max=" + percentiles[100]);
		StringBuilder sb = new StringBuilder();
		sb.append("float[] ").append(spec.name).append("_PERCENTILES = { ");
		for (int p = 0; p <= 100; p++) {
			if (p > 0)
				sb.append(", ");
			// Форматируем до 5 знаков для компакта.
			sb.append(String.format(Locale.ROOT, "%.5f", percentiles[p])).append("f");
		}
		sb.append(" };");
		System.out.println(sb);
		System.out.println();
	}

	// ===== Нормализация по таблице =====

	/**
	 * Применяет 100-квантиль таблицу к сырому значению шума. Возвращает
	 * нормализованное [0, 1] значение — линейная интерполяция между
	 * соседними перцентилями.
	 */
	public static float normalizeByPercentile(float raw, float[] percentiles) {
		// percentiles must hold 101 ascending values (index 0..100), as calibrate returns. A
		// shorter array throws. Values at or beyond either end clamp to 0 or 1.
		if (raw <= percentiles[0])
			return 0f;
		if (raw >= percentiles[100])
			return 1f;
		// Бинарный поиск квантиля: ищем idx такой что percentiles[idx] <= raw < percentiles[idx+1].
		int lo = 0, hi = 99;
		while (lo < hi) {
			// Taking the upper middle matters here. With lo = hi - 1, the lower middle would equal
			// lo, and lo = mid would then loop forever.
			int mid = (lo + hi + 1) >>> 1;
			if (percentiles[mid] <= raw) {
				lo = mid;
			} else {
				hi = mid - 1;
			}
		}
		float pLo = percentiles[lo], pHi = percentiles[lo + 1];
		float span = pHi - pLo;
		// Equal neighbouring percentiles would divide by zero, so a flat segment maps to its lower
		// percentile.
		if (span < 1e-9f)
			return lo / 100f;
		// Линейная интерполяция: pg = lo + (raw - pLo) / (pHi - pLo), нормированное по 100.
		float t = (raw - pLo) / span;
		// Example: lo = 40, pLo = 0.2, pHi = 0.3, raw = 0.25 gives t = 0.5 and the result 0.405.
		return (lo + t) / 100f;
	}
}
