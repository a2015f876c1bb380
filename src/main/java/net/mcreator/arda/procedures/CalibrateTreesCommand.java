/*
 * Registers an operator-only /calibratetrees command that measures how ClassicPerlinNoise values
 * are distributed at a given coordinate scale and writes threshold tables to a timestamped file
 * under logs. The command handler announces the run in chat and then hands the work to a
 * background daemon thread. That thread samples 10,000,000 noise values on a square grid, sorts
 * them, reads off the 101 integer percentiles and prints them together with derived thresholds.
 * Progress, completion and errors go back to the command source through the server's executor, so
 * chat calls run on the server thread rather than the worker.
 */
package net.mcreator.arda.procedures;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * /calibratetrees [scale] [nSpecies]
 * <p>
 * Сэмпл 10 000 000 точек: сетка gridStep = ceil(MIN_WAVE_PERIODS / (sqrt(1e7) * scale)),
 * так что выборка охватывает минимум 200 периодов волны.
 * <p>
 * Выходной файл: logs/calibration_trees_<timestamp>.log (относительно корня сервера).
 */
public class CalibrateTreesCommand {

    private static final Logger LOGGER = LogManager.getLogger("CalibrateTreesCommand");
    /**
     * The pattern uses only dashes and underscores, so the formatted time can be part of a file
     * name.
     */
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    /**
     * The sample array holds this many floats, about 40 MB, kept by the worker thread until
     * sorting and percentile lookup finish.
     */
    private static final int SAMPLE_COUNT    = 10_000_000;
    /**
     * Minimum number of noise wavelengths (1/scale blocks each) the sampled grid must span along
     * each axis; calibrate derives the grid spacing from it.
     */
    private static final int MIN_WAVE_PERIODS = 200;

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent e) {
        register(e.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // With no arguments the command runs with scale 0.0025 and 8 species. The scale node has
        // no executes of its own, so a custom scale must always be followed by nSpecies. Brigadier
        // rejects a scale outside 0.0001..0.1 or an nSpecies outside 1..64 before runCalibration
        // is reached.
        dispatcher.register(Commands.literal("calibratetrees")
            .requires(s -> s.hasPermission(2))
            .executes(ctx -> runCalibration(ctx, 0.0025, 8))
            .then(Commands.argument("scale", DoubleArgumentType.doubleArg(0.0001, 0.1))
                .then(Commands.argument("nSpecies", IntegerArgumentType.integer(1, 64))
                    .executes(ctx -> runCalibration(ctx,
                        DoubleArgumentType.getDouble(ctx, "scale"),
                        IntegerArgumentType.getInteger(ctx, "nSpecies"))))));
    }

    /**
     * Returns 1 as soon as the worker thread starts, so command success only means calibration
     * began; the result arrives later as a chat message and the log file.
     */
    private static int runCalibration(CommandContext<CommandSourceStack> ctx,
                                       double scale, int nSpecies) {
        CommandSourceStack source = ctx.getSource();
        String timestamp = LocalDateTime.now().format(TS);
        String filename  = "calibration_trees_" + timestamp + ".log";
        // A relative path, resolved against the server process's working directory.
        Path   outputPath = Paths.get("logs", filename);

        source.sendSuccess(() -> Component.literal(
            "[CalibrateTrees] Запуск (" + (SAMPLE_COUNT / 1_000_000) + "М сэмплов)... "
            + " scale=" + scale + "  nSpecies=" + nSpecies
            + "  → logs/" + filename), false);

        // Sampling and sorting ten million values would stall the server tick, so the work runs on
        // this thread, and it reaches chat only through getServer().execute.
        Thread thread = new Thread(() -> {
            try {
                Files.createDirectories(outputPath.getParent());

                long worldSeed = source.getLevel().getSeed();

                try (PrintWriter out = new PrintWriter(
                        new BufferedWriter(new FileWriter(outputPath.toFile())))) {

                    out.println("// ================================================================");
                    out.println("// CalibrateTreesCommand — ClassicPerlinNoise перцентили");
                    out.println("// Дата:      " + LocalDateTime.now());
                    out.println("// worldSeed: " + worldSeed);
                    out.println("// scale:     " + scale + "  (ZONE_SCALE в WorldParameterMap)");
                    out.println("// nSpecies:  " + nSpecies);
                    out.println("// Samples:   " + SAMPLE_COUNT);
                    out.println("// GridStep:  адаптивный (min " + MIN_WAVE_PERIODS + " периодов волны)");
                    out.println("// ================================================================");
                    out.println();

                    long TREE_BASE_OFFSET = 0x100000L;
                    // Flips bit 20 of the world seed (0x100000 = 2^20), so the noise seed differs
                    // from the raw world seed but stays the same for a given world.
                    long seed = worldSeed ^ TREE_BASE_OFFSET;

                    source.getServer().execute(() -> source.sendSuccess(() -> Component.literal(
                        "[CalibrateTrees] Сэмплирование " + SAMPLE_COUNT + " точек..."), false));

                    long t0 = System.currentTimeMillis();
                    // calibrate writes its own summary block to out before returning, so the
                    // threshold tables follow it in the file.
                    float[] percentiles = calibrate(seed, scale, out);
                    long elapsed = System.currentTimeMillis() - t0;

                    printThresholds(percentiles, scale, nSpecies, out);

                    out.println("// ================================================================");
                    out.println("// Готово за " + String.format("%.1f", elapsed / 1000.0) + "с");
                    out.println("// Вставь ZONE_THRESHOLD в WorldParameterMap.sampleFeatures()");
                    out.println("// ================================================================");

                    // percentiles[50] is the median, because index p holds percentile p.
                    source.getServer().execute(() -> source.sendSuccess(() -> Component.literal(
                        "[CalibrateTrees] Готово за " + String.format("%.1f", elapsed / 1000.0)
                        + "с  median=" + String.format("%.5f", percentiles[50])
                        + "  → logs/" + filename), false));
                }
            } catch (Exception ex) {
                // Any failure, whether creating the directory, writing the file or sampling, is
                // logged with its stack trace and sent to the command source; an open writer has
                // already been closed by try-with-resources when this runs.
                LOGGER.error("[CalibrateTrees] Ошибка:", ex);
                source.getServer().execute(() -> source.sendFailure(
                    Component.literal("[CalibrateTrees] Ошибка: " + ex.getMessage())));
            }
        }, "CalibrateTreesThread");

        // As a daemon, the thread does not keep the JVM alive during shutdown if a calibration is
        // still running.
        thread.setDaemon(true);
        thread.start();
        return 1;
    }

    /**
     * Сэмплирует шум и возвращает массив перцентилей [0..100].
     * Адаптивная сетка гарантирует coverage ≥ MIN_WAVE_PERIODS периодов волны.
     */
    private static float[] calibrate(long seed, double scale, PrintWriter out) {
        ClassicPerlinNoise noise = new ClassicPerlinNoise(seed);

        // Адаптивный шаг сетки: покрываем минимум MIN_WAVE_PERIODS периодов волны по обеим осям.
        // Длина одного периода = 1/scale, значит нужно как минимум MIN_WAVE_PERIODS / scale блоков.
        // gridStep = ceil((1/scale) * MIN_WAVE_PERIODS / sqrt(SAMPLE_COUNT))
        double longestWave = 1.0 / scale;
        double totalCoverage = longestWave * MIN_WAVE_PERIODS;
        // gridStep покрывает totalCoverage блоков по каждой оси → делим на sqrt(SAMPLE_COUNT)
        int side = (int) Math.sqrt(SAMPLE_COUNT);            // 3162
        // Example for the default scale 0.0025: one wave is 400 blocks, so 200 periods need 80,000
        // blocks, and 80,000 / 3162 = 25.3 rounds up to gridStep 26. The grid then spans 3162 * 26
        // = 82,212 blocks, about 205.5 periods.
        int gridStep = (int) Math.ceil(totalCoverage / side);
        // At the largest allowed scale 0.1 the ratio is 2000 / 3162, which already ceils to 1; the
        // max keeps the step at least 1 in any case.
        gridStep = Math.max(1, gridStep);

        LOGGER.info("[CalibrateTrees] scale={}  gridStep={}  coverage={} блоков  периодов={}",
            scale, gridStep, (long) side * gridStep,
            String.format("%.1f", (long) side * gridStep * scale));

        float[] samples = new float[SAMPLE_COUNT];
        // offset от нуля: избегаем угол (0,0)
        double offsetX = 7.3;
        double offsetZ = 13.7;

        // The square grid fills 3162 * 3162 = 9,998,244 slots in row-major order (idx = i * side +
        // j); the next loop fills the remaining 1,756.
        for (int i = 0; i < side; i++) {
            for (int j = 0; j < side; j++) {
                int idx = i * side + j;
                if (idx >= SAMPLE_COUNT) break;
                double wx = i * (double) gridStep + offsetX;
                double wz = j * (double) gridStep + offsetZ;
                samples[idx] = (float) noise.noise(wx * scale, wz * scale);
            }
        }
        // Оставшиеся точки — чуть сдвинутая ось для равномерности
        for (int idx = side * side; idx < SAMPLE_COUNT; idx++) {
            // These 1,756 points lie on a line through the offset, with z advancing at 0.7 of x.
            // Their index starts at 9,998,244, so they fall far beyond the square grid.
            double wx = idx * (double) gridStep + offsetX;
            double wz = idx * (double) gridStep * 0.7 + offsetZ;
            samples[idx] = (float) noise.noise(wx * scale, wz * scale);
        }

        // After an ascending sort, element k is the k-th smallest sample, so a percentile lookup
        // becomes direct indexing.
        Arrays.sort(samples);

        float[] percentiles = new float[101];
        for (int p = 0; p <= 100; p++) {
            // Nearest-rank index over 0..9,999,999: p = 0 gives 0, p = 50 gives round(4,999,999.5)
            // = 5,000,000, and p = 100 gives 9,999,999.
            int index = (int) Math.round(p / 100.0 * (SAMPLE_COUNT - 1));
            index = Math.max(0, Math.min(SAMPLE_COUNT - 1, index));
            percentiles[p] = samples[index];
        }

        out.println("// ---- ClassicPerlinNoise  scale=" + scale + " ----");
        out.println("// seed=" + seed
            + "  gridStep=" + gridStep
            + "  coverage=" + ((long) side * gridStep) + " блоков"
            + "  периодов="
                + String.format("%.1f", (long) side * gridStep * scale));
        out.println("// min=" + String.format("%.5f", percentiles[0])
            + "  p10="    + String.format("%.5f", percentiles[10])
            + "  p25="    + String.format("%.5f", percentiles[25])
            + "  median=" + String.format("%.5f", percentiles[50])
            + "  p75="    + String.format("%.5f", percentiles[75])
            + "  p90="    + String.format("%.5f", percentiles[90])
            + "  max="    + String.format("%.5f", percentiles[100]));
        out.println();

        // Компактный массив для WorldParameterMap (101 float, индекс i = перцентиль i)
        StringBuilder sb = new StringBuilder();
        // Emits all 101 percentiles as a single Java array initializer line, ready to paste into
        // source.
        sb.append("static final float[] CLASSIC_PERLIN_PERCENTILES = { ");
        for (int p = 0; p <= 100; p++) {
            if (p > 0) sb.append(", ");
            // Locale.ROOT forces a dot as the decimal separator, so each value plus the f suffix
            // stays a valid float literal whatever the default locale is.
            sb.append(String.format(Locale.ROOT, "%.5f", percentiles[p])).append("f");
        }
        sb.append(" };");
        out.println(sb);
        out.println();

        return percentiles;
    }

    private static void printThresholds(float[] pct, double scale, int nSpecies, PrintWriter out) {
        out.println("// ---- Пороги ZONE_THRESHOLD для WorldParameterMap ----");
        out.println("// Порог при котором вид активен ровно в X% точек выборки:");
        out.println("// (верхние X% значений → индекс перцентиля = 100 - X)");
        out.println("//");

        int[] xValues = {5, 8, 10, 12, 13, 15, 20, 25, 33, 50};
        for (int x : xValues) {
            // A species that covers the top X% of samples needs the value at percentile 100 - X;
            // for example, X = 10 prints pct[90].
            int idx = 100 - x;
            idx = Math.max(0, Math.min(100, idx));
            out.printf(Locale.ROOT, "// %2d%% площади → ZONE_THRESHOLD = %.5ff  (p%d)%n", x, pct[idx], idx);
        }

        out.println();
        out.println("// ---- Рекомендации для N видов с равными долями ----");
        int[] nArr = {2, 3, 4, 5, 6, 7, 8, 10, 12, 16};
        for (int n : nArr) {
            double pctPerSpecies = 100.0 / n;
            // N equal shares each take the top 100/N percent, rounded to a whole percentile: N = 3
            // gives 33.3% and round(66.7) = p67, and N = 8 gives 12.5% and round(87.5) = p88.
            int idx = (int) Math.round(100.0 - pctPerSpecies);
            idx = Math.max(0, Math.min(100, idx));
            out.printf(Locale.ROOT, "// N=%-2d  zonePercent=%.1f%%  ZONE_THRESHOLD = %.5ff  (p%d)%n",
                n, pctPerSpecies, pct[idx], idx);
        }

        out.println();
        double zonePct = 100.0 / nSpecies;
        // The requested nSpecies uses the same rounding: nSpecies = 1 gives index p0 (the sample
        // minimum), and nSpecies = 64 gives round(98.44) = p98.
        int threshIdx = (int) Math.round(100.0 - zonePct);
        threshIdx = Math.max(0, Math.min(100, threshIdx));
        out.println("// ---- Итог для N=" + nSpecies + " видов"
            + " (" + String.format("%.1f", zonePct) + "% площади каждый) ----");
        out.printf("// Вставь в WorldParameterMap.sampleFeatures():%n");
        // This line alone has no comment prefix, so it can be pasted into code as it stands.
        out.printf(Locale.ROOT, "final float ZONE_THRESHOLD = %.5ff;  // p%d%n", pct[threshIdx], threshIdx);
    }
}
