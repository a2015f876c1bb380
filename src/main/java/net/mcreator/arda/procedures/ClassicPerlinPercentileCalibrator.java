package net.mcreator.arda.procedures;

import java.util.Arrays;
import java.util.Locale;

/**
 * Калибратор перцентилей для ClassicPerlinNoise.
 *
 * Проблема: noise() не возвращает равномерное распределение [0,1].
 * Чтобы зона каждого вида занимала ровно X% площади, нужен порог,
 * основанный на статистическом распределении шума.
 *
 * Решение:
 *   1. Сэмплировать 10 000 000 точек на регулярной сетке (воспроизводимо)
 *   2. Отсортировать → получить 101 процентиль (p0, p1, ..., p100)
 *   3. Использовать percentile[N] как ZONE_THRESHOLD для top/bottom зоны
 *      вида с долей N%
 */
public class ClassicPerlinPercentileCalibrator {

    // ── Настройки ────────────────────────────────────────────────────────────

    /** Количество сэмплов для калибровки — ровно 10 миллионов */
    private static final int SAMPLE_COUNT = 10_000_000;

    /** Минимальный охват в числе периодов шума по каждой оси. */
    private static final int MIN_WAVE_PERIODS = 200;

    /**
     * Standalone entry point. The percentile table goes to stdout as Java source, and grid
     * diagnostics go to stderr.
     */
    public static void main(String[] args) {
        long   seed  = 0x100000L;
        double scale = 0.0025;

        System.out.println("// ================================================================");
        System.out.println("// ClassicPerlinPercentileCalibrator");
        System.out.println("// seed=" + seed + "  scale=" + scale + "  samples=" + SAMPLE_COUNT);
        System.out.println("// ================================================================");
        System.out.println();

        // With scale 0.0025, one period is 400 blocks, and 200 periods need 80,000 blocks per
        // axis. gridStep = ceil(80000 / 3162) = 26, giving 82,212 blocks, about 205.5 periods.
        float[] percentiles = calibrate(seed, scale);

        printResult(percentiles, scale);
    }

    // ── Калибровка ────────────────────────────────────────────────────────────

    /**
     * Генерирует SAMPLE_COUNT точек, охватывающих MIN_WAVE_PERIODS периодов шума по каждой оси.
     * Возвращает 101 значение: индекс i = значение, ниже которого находятся i% точек.
     */
    public static float[] calibrate(long seed, double scale) {
        ClassicPerlinNoise noise = new ClassicPerlinNoise(seed);

        // Расстояние между сэмплами в мировых координатах.
        // Один период шума = 1/scale блоков. Хотим MIN_WAVE_PERIODS периодов по каждой оси.
        double longestWave = 1.0 / scale;           // блоков на один период
        double totalCoverage = longestWave * MIN_WAVE_PERIODS; // блоков по каждой оси

        // Сколько точек по каждой оси, чтобы суммарно получить SAMPLE_COUNT
        int side = (int) Math.sqrt(SAMPLE_COUNT);   // ≈ 3162
        // Шаг между соседними точками по оси
        int gridStep = (int) Math.ceil(totalCoverage / side);
        gridStep = Math.max(1, gridStep);           // минимум 1 блок

        System.err.println("[ClassicPerlin] scale=" + scale
                + "  gridStep=" + gridStep
                + "  coverage=" + ((long) side * gridStep) + " блоков по каждой оси"
                + "  периодов=" + String.format("%.1f", (long) side * gridStep * scale));

        float[] samples = new float[SAMPLE_COUNT];
        // Смещение чтобы не начинать ровно в нуле
        double offsetX = 7.3;
        double offsetZ = 13.7;

        for (int i = 0; i < side; i++) {
            for (int j = 0; j < side; j++) {
                int idx = i * side + j;
                if (idx >= SAMPLE_COUNT) break;
                double wx = (i * (double) gridStep + offsetX);
                double wz = (j * (double) gridStep + offsetZ);
                samples[idx] = (float) noise.noise(wx * scale, wz * scale);
            }
        }

        // Добиваем оставшиеся точки, т.к. side² меньше SAMPLE_COUNT
        for (int idx = side * side; idx < SAMPLE_COUNT; idx++) {
            double wx = idx * (double) gridStep + offsetX;
            // Tail points lie on a line with x:z = 1:0.7, starting at idx × gridStep, far beyond
            // the square grid.
            double wz = idx * (double) gridStep * 0.7 + offsetZ;  // диагональ для разнообразия
            samples[idx] = (float) noise.noise(wx * scale, wz * scale);
        }

        // Percentiles are read by index below, so the array must be sorted ascending.
        Arrays.sort(samples);

        // Вычисляем 101 процентиль: p0 = min, p100 = max, pN = N-й процент от всего массива
        float[] percentiles = new float[101];
        for (int p = 0; p <= 100; p++) {
            // Nearest-rank index. For p = 50, round(0.5 × 9,999,999) = 5,000,000.
            int index = (int) Math.round(p / 100.0 * (SAMPLE_COUNT - 1));
            index = Math.max(0, Math.min(SAMPLE_COUNT - 1, index));
            percentiles[p] = samples[index];
        }

        return percentiles;
    }

    // ── Отчёт ─────────────────────────────────────────────────────────────────

    private static void printResult(float[] percentiles, double scale) {
        int side = (int) Math.sqrt(SAMPLE_COUNT);
        // Repeats the gridStep formula from calibrate. Both must change together or the report
        // shows the wrong grid.
        int gridStep = (int) Math.ceil((1.0 / scale) * MIN_WAVE_PERIODS / side);
        System.out.println("// ---- ClassicPerlinNoise  scale=" + scale + " ----");
        System.out.println("// samples=" + SAMPLE_COUNT
                + "  gridStep=" + gridStep
                + "  coverage=" + ((long) side * gridStep) + " блоков");
        System.out.println("// min=" + String.format("%.5f", percentiles[0])
                + "  p10=" + String.format("%.5f", percentiles[10])
                + "  p25=" + String.format("%.5f", percentiles[25])
                + "  median=" + String.format("%.5f", percentiles[50])
                + "  p75=" + String.format("%.5f", percentiles[75])
                + "  p90=" + String.format("%.5f", percentiles[90])
                + "  max=" + String.format("%.5f", percentiles[100]));
        System.out.println();

        // Полный массив для копирования в Java
        StringBuilder sb = new StringBuilder();
        sb.append("// Все 101 перцентиль (p0..p100):\n");
        sb.append("static final float[] CLASSIC_PERLIN_PERCENTILES = { ");
        for (int p = 0; p <= 100; p++) {
            if (p > 0) sb.append(", ");
            sb.append(String.format(Locale.ROOT, "%.5f", percentiles[p])).append("f");
        }
        sb.append(" };");
        System.out.println(sb);

        System.out.println();
        System.out.println("// ---- Готовые пороги ZONE_THRESHOLD для WorldParameterMap ----");
        System.out.println("// Порог при котором вид активен ровно в X% точек:");
        System.out.println("// (используй 100 - zonePercent как индекс перцентиля)");
        System.out.println("//");

        int[] percents = {5, 10, 12, 13, 15, 20, 25, 33, 50};
        for (int pct : percents) {
            // For the top X% of area, the threshold is percentile 100 − X. For example, 5% gives
            // p95.
            int idx = 100 - pct; // индекс перцентиля
            System.out.printf(Locale.ROOT, "// %2d%% площади → ZONE_THRESHOLD = %.5ff  (p%d)%n",
                    pct, percentiles[idx], idx);
        }

        System.out.println();
        System.out.println("// ---- Рекомендации для N видов с равными долями ----");
        int[] nSpecies = {2, 3, 4, 5, 6, 7, 8, 10, 12, 16};
        for (int n : nSpecies) {
            double pct = 100.0 / n;
            // For N = 3, 100/3 = 33.3% and round(66.67) = 67, so the threshold is p67.
            int idx = (int) Math.round(100.0 - pct);
            idx = Math.max(0, Math.min(100, idx));
            System.out.printf(Locale.ROOT, "// N=%-2d  zonePercent=%.1f%%  ZONE_THRESHOLD = %.5ff  (p%d)%n",
                    n, pct, percentiles[idx], idx);
        }

        System.out.println();
        // Главный результат для 8 видов (12.5% каждый):
        int n8idx = 88; // p88 = 100 - 12.5% = 87.5 → p88
        System.out.println("// ---- Итог для N=8 видов (12.5% площади каждый) ----");
        System.out.printf(Locale.ROOT, "final float ZONE_THRESHOLD = %.5ff;  // p%d%n",
                percentiles[n8idx], n8idx);
    }

    // ── Вспомогательный метод: нормализация по перцентилям ───────────────────

    /**
     * Преобразует сырое значение ClassicPerlinNoise.noise() в нормализованное [0,1]
     * через интерполяцию по таблице перцентилей.
     *
     * @param raw           результат ClassicPerlinNoise.noise()
     * @param percentiles   таблица из calibrate()
     * @return              нормализованное значение 0.0 – 1.0
     */
    public static float normalizeByPercentile(float raw, float[] percentiles) {
        // Бинарный поиск по таблице из 101 перцентиля
        if (raw <= percentiles[0])   return 0f;
        // Values at or beyond the table ends return 0 or 1 without searching.
        if (raw >= percentiles[100]) return 1f;

        // The table must hold 101 ascending values. hi = 99 keeps lo + 1 ≤ 100, and the loop finds
        // the largest lo with percentiles[lo] ≤ raw.
        int lo = 0, hi = 99;
        while (lo < hi) {
            // Rounding mid up lets lo = mid always make progress. Rounding down would loop forever
            // once hi = lo + 1.
            int mid = (lo + hi + 1) >>> 1;
            if (percentiles[mid] <= raw) lo = mid;
            else                         hi = mid - 1;
        }
        // Линейная интерполяция между lo и lo+1
        float pLo = percentiles[lo];
        float pHi = percentiles[lo + 1];
        float span = pHi - pLo;
        // Neighbouring percentiles that are equal would divide by zero, so the lower percentile is
        // returned instead.
        if (span < 1e-9f) return lo / 100f;
        float t = (raw - pLo) / span;
        // For example, raw exactly halfway between p40 and p41 gives (40 + 0.5) / 100 = 0.405.
        return (lo + t) / 100f;
    }
}
