/*
 * Registers an operator-only /calibrate chat command that samples a fixed set of layered simplex
 * noises over a large grid and writes each noise's value distribution to a log file as percentile
 * tables. The command handler only names the output file, posts two chat lines and starts a
 * background thread. That thread builds the noise specs from the world seed and runs
 * calibrateToWriter for each spec that passes the optional name filter, handing every chat update
 * back to the server thread through execute. calibrateToWriter fills and sorts a sample array,
 * picks 101 percentiles, and appends a readable summary and a Java array literal to the shared
 * writer, which the loop flushes after each noise.
 */
package net.mcreator.arda.procedures;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.mcreator.arda.procedures.NoisePercentileCalibrator.NoiseSpec;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * /calibrate
 * /calibrate HILL
 * /calibrate CANYON_ZONE
 *
 * 100_000_000 сэмплов на каждый шум, результат пишется в logs/ построчно.
 * Выполнение в фоновом потоке; прогресс отображается в чате после
 * обработки каждого шума.
 */
public class CalibrateCommand {

  private static final Logger LOGGER = LogManager.getLogger("CalibrateCommand");
  /**
   * The pattern has no colons or spaces, so the timestamp can go straight into a file name.
   */
  private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

  @SubscribeEvent
  public static void onRegisterCommands(RegisterCommandsEvent event) {
    // The same event also registers the tree calibration command, so both commands appear
    // together.
    register(event.getDispatcher());
    net.mcreator.arda.procedures.CalibrateTreesCommand.register(event.getDispatcher());
  }

  // ── Регистрация ───────────────────────────────────────────────────────────

  public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    // Permission level 2 limits use to operators. With no argument the filter is null and every
    // spec runs; the single-word argument is matched case-insensitively against spec names, so
    // /calibrate hill and /calibrate HILL pick the same noise.
    dispatcher.register(
      Commands.literal("calibrate")
        .requires(s -> s.hasPermission(2))
        .executes(ctx -> runCalibration(ctx, null))
        .then(Commands.argument("noise", StringArgumentType.word())
          .executes(ctx -> runCalibration(ctx, StringArgumentType.getString(ctx, "noise"))))
    );
  }

  // ── Исполнение ────────────────────────────────────────────────────────────

  private static int runCalibration(CommandContext<CommandSourceStack> ctx, String filter) {
    CommandSourceStack source = ctx.getSource();

    // Генерируем имя файла
    String timestamp = LocalDateTime.now().format(TS);
    // With filter "Hill" the name becomes calibration_hill_<timestamp>.log; without a filter the
    // middle part is dropped. Because the timestamp goes down to the second, repeated runs get
    // separate files unless two start within the same second.
    String filename = "calibration_" + (filter != null ? filter.toLowerCase() + "_" : "") + timestamp + ".log";
    Path outputPath = Paths.get("logs", filename);

    source.sendSuccess(() -> Component.literal(
      "[Calibrate] Запуск (100М сэмплов)... → logs/" + filename
    ), false);
    source.sendSuccess(() -> Component.literal(
      "[Calibrate] Прогресс будет обновляться в чате."
    ), false);

    // Фоновый поток — не блокирует игровой тик
    Thread thread = new Thread(() -> {
      try {
        // Creates logs/ if it is absent. This call and the FileWriter below can throw, which lands
        // in the catch at the end and is reported in chat as a failure.
        Files.createDirectories(outputPath.getParent());

        // Every spec seed is derived from this value, so results depend on the world and repeat
        // exactly for the same seed.
        long worldSeed = source.getLevel().getSeed();

        // Try-with-resources closes the file even if a spec throws, keeping whatever was already
        // flushed for earlier noises.
        try (PrintWriter out = new PrintWriter(
          new BufferedWriter(new FileWriter(outputPath.toFile()))
        )) {
          out.println("// ================================================================");
          out.println("// NoisePercentileCalibrator");
          out.println("// Дата:      " + java.time.LocalDateTime.now());
          out.println("// worldSeed: " + worldSeed);
          out.println("// Samples:   100_000_000");
          out.println("// GridStep:  адаптивный (min 200 периодов волны)");
          if (filter != null)
            out.println("// Фильтр:   " + filter.toUpperCase());
          out.println("// Вставить в BiomeDefinition.createTestPlains()");
          out.println("// ================================================================");
          out.println();

          NoiseSpec[] allSpecs = buildSpecs(worldSeed);

          // Считаем сколько шумов будет обработано
          int total = 0;
          // The total is counted up front only so progress messages can show [current/total]. An
          // unmatched filter leaves it at 0, so no noise is processed and only the header and
          // footer are written.
          for (NoiseSpec spec : allSpecs)
            if (filter == null || spec.name.equalsIgnoreCase(filter)) total++;

          int current = 0;
          for (NoiseSpec spec : allSpecs) {
            if (filter != null && !spec.name.equalsIgnoreCase(filter)) continue;

            current++;
            // These copies are final because the lambdas posted below must capture effectively
            // final values. Chat output goes through getServer().execute so that it runs on the
            // server thread rather than on this worker.
            final int cur = current;
            final int tot = total;
            final String specName = spec.name;

            // Прогресс — сообщаем игроку через main thread
            source.getServer().execute(() ->
              source.sendSuccess(() -> Component.literal(
                "[Calibrate] [" + cur + "/" + tot + "] " + specName +
                  " (gridStep=" + spec.gridStep() + ")..."
              ), false)
            );
            LOGGER.info("[Calibrate] [{}/{}] {} gridStep={}", cur, tot, specName, spec.gridStep());

            long t0 = System.currentTimeMillis();
            // Runs the full sample-and-sort for this spec, appends its block to out and returns
            // the 101 percentiles; p[50] is the median reported below.
            float[] p = calibrateToWriter(spec, out);
            long elapsed = System.currentTimeMillis() - t0;

            out.flush(); // сбрасываем после каждого шума — можно читать прогресс

            LOGGER.info("[Calibrate] {} готово за {}с  median={}",
              specName, String.format("%.1f", elapsed / 1000.0),
              String.format("%.4f", p[50]));

            // Уведомляем игрока о завершении каждого шума
            source.getServer().execute(() ->
              source.sendSuccess(() -> Component.literal(
                "[Calibrate] ✓ " + specName +
                "  median=" + String.format("%.4f", p[50]) +
                "  " + String.format("%.1f", elapsed / 1000.0) + "с"
              ), false)
            );
          }

          out.println("// ================================================================");
          out.println("// Готово. Скопируй массивы выше в BiomeDefinition.createTestPlains()");
          out.println("// ================================================================");

          source.getServer().execute(() ->
            source.sendSuccess(() -> Component.literal(
              "[Calibrate] Готово! Файл: logs/" + filename
            ), false)
          );

        }

      } catch (Exception e) {
        // Any exception stops the remaining specs. It is logged with its stack trace, and only its
        // message is shown in chat, again posted to the server thread.
        LOGGER.error("[Calibrate] Ошибка:", e);
        source.getServer().execute(() ->
          source.sendFailure(Component.literal("[Calibrate] Ошибка: " + e.getMessage()))
        );
      }
    }, "NoiseCalibrator");

    // As a daemon the worker does not keep the JVM alive, so a shutdown mid-run ends it and leaves
    // the file with only what was flushed so far.
    thread.setDaemon(true);
    thread.start();
    // Returns success at once; the command result says nothing about whether the calibration later
    // completes.
    return 1;
  }

  // ── Вычисление перцентилей + запись в файл ────────────────────────────────

  /**
   * Считает перцентили шума, сразу пишет массив в PrintWriter
   * и возвращает его для прогресс-логов.
   */
  private static float[] calibrateToWriter(NoiseSpec spec, PrintWriter out) {
    // The sample array holds 100,000,000 floats, about 400 MB, and is allocated anew for each
    // spec.
    final int   SAMPLE_COUNT = 100_000_000;
    PerlinSimplexNoise noise = makeNoise(spec);

    int   gridStep = spec.gridStep();
    // The square root of 100,000,000 is exactly 10000, so the grid is 10000 by 10000 points and
    // side*side equals SAMPLE_COUNT.
    int   side     = (int) Math.sqrt(SAMPLE_COUNT);
    // Because i*gridStep is an integer, these fractional offsets keep every sample off integer
    // block coordinates.
    double offsetX = 7.3, offsetZ = 13.7;

    float[] samples = new float[SAMPLE_COUNT];

    for (int i = 0; i < side; i++) {
      for (int j = 0; j < side; j++) {
        int idx = i * side + j;
        if (idx >= SAMPLE_COUNT) break;
        // Point (i, j) sits at block (i*gridStep + 7.3, j*gridStep + 13.7). With gridStep 200 the
        // grid spans 2,000,000 blocks per axis, which is the coverage value written to the file.
        double wx = i * gridStep + offsetX;
        double wz = j * gridStep + offsetZ;
        // All three bands read the same noise instance at different frequencies. A band whose
        // weight is not positive is skipped and contributes 0. For HILL the value is 0.55*coarse +
        // 0.30*medium + 0.15*fine, and those weights sum to 1.
        double cv = spec.coarseWeight > 0 ? noise.getValue(wx * spec.coarseScale, wz * spec.coarseScale, false) : 0;
        double mv = spec.mediumWeight > 0 ? noise.getValue(wx * spec.mediumScale, wz * spec.mediumScale, false) : 0;
        double fv = spec.fineWeight   > 0 ? noise.getValue(wx * spec.fineScale,   wz * spec.fineScale,   false) : 0;
        samples[idx] = (float)(cv * spec.coarseWeight + mv * spec.mediumWeight + fv * spec.fineWeight);
      }
    }
    // Fills any indices the square grid left over, along a line where z advances at 0.7 of x. It
    // only has work when SAMPLE_COUNT is not a perfect square.
    for (int idx = side * side; idx < SAMPLE_COUNT; idx++) {
      double wx = idx * gridStep + offsetX;
      double wz = idx * gridStep * 0.7 + offsetZ;
      double cv = spec.coarseWeight > 0 ? noise.getValue(wx * spec.coarseScale, wz * spec.coarseScale, false) : 0;
      double mv = spec.mediumWeight > 0 ? noise.getValue(wx * spec.mediumScale, wz * spec.mediumScale, false) : 0;
      double fv = spec.fineWeight   > 0 ? noise.getValue(wx * spec.fineScale,   wz * spec.fineScale,   false) : 0;
      samples[idx] = (float)(cv * spec.coarseWeight + mv * spec.mediumWeight + fv * spec.fineWeight);
    }

    // Ascending order lets each percentile be read directly by index.
    Arrays.sort(samples);

    float[] percentiles = new float[101];
    for (int p = 0; p <= 100; p++) {
      // Maps p onto the sorted range by rounding. For p=50 this gives 0.5*99,999,999 =
      // 49,999,999.5, which rounds to 50,000,000; p=0 gives 0 and p=100 gives 99,999,999. The
      // clamp keeps the index inside the array.
      int index = (int) Math.round(p / 100.0 * (SAMPLE_COUNT - 1));
      index = Math.max(0, Math.min(SAMPLE_COUNT - 1, index));
      percentiles[p] = samples[index];
    }

    // Лог-строка в файл
    out.println("// ---- " + spec.name + " ----");
    out.println("// seed=" + spec.seed + "  octaves=" + spec.octaveCount +
      "  gridStep=" + gridStep + "  coverage=" + (side * gridStep) + " блоков");
    out.println("// coarse=" + spec.coarseScale + "x" + spec.coarseWeight +
      "  medium=" + spec.mediumScale + "x" + spec.mediumWeight +
      "  fine=" + spec.fineScale + "x" + spec.fineWeight);
    // min and max print at full float precision, while the inner percentiles use five decimals in
    // the default locale.
    out.println("// min=" + percentiles[0] +
      "  p10="    + String.format("%.5f", percentiles[10]) +
      "  p25="    + String.format("%.5f", percentiles[25]) +
      "  median=" + String.format("%.5f", percentiles[50]) +
      "  p75="    + String.format("%.5f", percentiles[75]) +
      "  p90="    + String.format("%.5f", percentiles[90]) +
      "  max="    + percentiles[100]);

    // Массив в формате Java
    StringBuilder sb = new StringBuilder();
    // Emits a line such as float[] HILL_PERCENTILES = { ... }; with 101 float literals, p0 through
    // p100.
    sb.append("float[] ").append(spec.name).append("_PERCENTILES = { ");
    for (int p = 0; p <= 100; p++) {
      if (p > 0) sb.append(", ");
      // Locale.ROOT forces a dot as the decimal separator, so the line stays valid Java source
      // whatever the server locale is.
      sb.append(String.format(Locale.ROOT, "%.5f", percentiles[p])).append("f");
    }
    sb.append(" };");
    out.println(sb);
    out.println();

    return percentiles;
  }

  // ── Спецификации шумов ────────────────────────────────────────────────────

  private static NoiseSpec[] buildSpecs(long worldSeed) {
    // Each noise XORs the world seed with its own constant, which gives distinct but reproducible
    // seeds per noise from one world seed.
    final long HILL_OFFSET        = 0x01000000L;
    final long RIDGE_OFFSET       = 0x01010000L;
    final long MOUND_OFFSET       = 0x01020000L;
    final long HOLLOW_OFFSET      = 0x01030000L;
    final long GULLY_OFFSET       = 0x01040000L;
    final long GROOVE_OFFSET      = 0x01050000L;
    final long BASIN_OFFSET       = 0x01060000L;
    final long VALLEY_OFFSET      = 0x01070000L;
    final long SADDLE_OFFSET      = 0x01080000L;
    final long LEDGE_OFFSET       = 0x01090000L;
    final long RAVINE_ZONE_OFFSET = 0x010A0000L;
    final long CANYON_ZONE_OFFSET = 0x010B0000L;
    final long WARP_X_OFFSET      = 0x010C0000L;
    final long SHARPNESS_OFFSET   = 0x010E0000L;
    // Each entry's name serves both as the filter key and as the array name prefix. The ten
    // three-band specs pass the octave count, then a scale and a weight for each of the coarse,
    // medium and fine bands; the last four use the shorter constructor with a single scale.
    return new NoiseSpec[] {
      new NoiseSpec("HILL",   worldSeed ^ HILL_OFFSET,   6, 0.0008, 0.55f, 0.0025, 0.30f, 0.0070, 0.15f),
      new NoiseSpec("RIDGE",  worldSeed ^ RIDGE_OFFSET,  6, 0.0006, 0.60f, 0.0020, 0.28f, 0.0060, 0.12f),
      new NoiseSpec("MOUND",  worldSeed ^ MOUND_OFFSET,  5, 0.0030, 0.40f, 0.0070, 0.40f, 0.0150, 0.20f),
      new NoiseSpec("HOLLOW", worldSeed ^ HOLLOW_OFFSET, 6, 0.0007, 0.60f, 0.0020, 0.28f, 0.0060, 0.12f),
      new NoiseSpec("GULLY",  worldSeed ^ GULLY_OFFSET,  6, 0.0005, 0.65f, 0.0018, 0.25f, 0.0050, 0.10f),
      new NoiseSpec("GROOVE", worldSeed ^ GROOVE_OFFSET, 5, 0.0020, 0.45f, 0.0060, 0.35f, 0.0140, 0.20f),
      new NoiseSpec("BASIN",  worldSeed ^ BASIN_OFFSET,  5, 0.0012, 0.50f, 0.0030, 0.33f, 0.0080, 0.17f),
      new NoiseSpec("VALLEY",    worldSeed ^ VALLEY_OFFSET,      6, 0.0006, 0.65f, 0.0020, 0.25f, 0.0050, 0.10f),
      new NoiseSpec("SADDLE",   worldSeed ^ SADDLE_OFFSET,      5, 0.0010, 0.55f, 0.0030, 0.30f, 0.0080, 0.15f),
      new NoiseSpec("LEDGE",             worldSeed ^ LEDGE_OFFSET,            5, 0.0015, 0.70f, 0.0040, 0.20f, 0.0100, 0.10f),
      new NoiseSpec("RAVINE_ZONE",       worldSeed ^ RAVINE_ZONE_OFFSET,      4, 0.0020),
      new NoiseSpec("CANYON_ZONE",       worldSeed ^ CANYON_ZONE_OFFSET,       4, 0.0015),
      new NoiseSpec("WARP_X",            worldSeed ^ WARP_X_OFFSET,            4, 0.0030),
      new NoiseSpec("SHARPNESS",         worldSeed ^ SHARPNESS_OFFSET,         4, 0.0020),
    };
  }

  private static PerlinSimplexNoise makeNoise(NoiseSpec spec) {
    // A fresh RandomSource seeded with spec.seed makes the same spec build identical noise on
    // every run.
    RandomSource random = RandomSource.create(spec.seed);
    List<Integer> octaves = new ArrayList<>();
    // Octave indices run from -(octaveCount-1) up to 0, so an octave count of 6 gives [-5, -4, -3,
    // -2, -1, 0].
    for (int i = -(spec.octaveCount - 1); i <= 0; i++) octaves.add(i);
    return new PerlinSimplexNoise(random, octaves);
  }
}
