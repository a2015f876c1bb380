package net.mcreator.arda;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.arda.procedures.ChunkDataHandlerProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;

// ═══════════════════════════════════════════════════════════════════════════
//  LightCheckClientCommand
//
//  Клиентская диагностика света для Арды.
//
//  Команда: /lightcheck
//
//  Что делает:
//   1. Проходит все загруженные на клиенте чанки в радиусе
//      рендер-дистанции вокруг игрока.
//   2. Для каждой секции Y каждого чанка проверяет
//      ChunkDataHandlerProcedure.isSliceGenerated(chunk, sliceIndex) для
//      слоя, который соответствует этой секции.
//   3. Для сгенерированных слоёв читает из ClientLevel.getLightEngine()
//      DataLayer секции (SKY и BLOCK) через getDataLayerData.
//   4. Логгирует снапшот центрального столбика (8,y,8) каждой секции.
//   5. Отдельно считает количество секций, где SKY/BLOCK DataLayer == null.
//
//  Результат пишется в light_packet_verify.log через VerifyLog.
// ═══════════════════════════════════════════════════════════════════════════
public final class LightCheckClientCommand {

    // Нижняя граница мира, высота слоя и высота секции в блоках.
    private static final int WORLD_MIN_Y = -2032;
    /**
     * A slice is one 16-block section, and WORLD_MIN_Y is a multiple of 16, so every section is
     * exactly one slice.
     */
    private static final int SLICE_HEIGHT_IN_BLOCKS = 16;
    private static final int SECTION_HEIGHT_IN_BLOCKS = 16;

    private LightCheckClientCommand() {}

    /** Считает индекс слоя, соответствующего секции Y (в блоках). */
    private static int sliceIndexForSectionY(int sectionY) {
        int sectionMinY = sectionY * SECTION_HEIGHT_IN_BLOCKS;
        // Example: sectionY -127 gives -2032, slice 0, and section -126 gives slice 1. floorDiv
        // maps sections below WORLD_MIN_Y to negative slices, so -128 gives -1 rather than 0.
        return Math.floorDiv(sectionMinY - WORLD_MIN_Y, SLICE_HEIGHT_IN_BLOCKS);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                LiteralArgumentBuilder.<CommandSourceStack>literal("lightcheck")
                        .executes(LightCheckClientCommand::run)
        );
    }

    private static int run(CommandContext<CommandSourceStack> ctx) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;
        // With no world or player there is nothing to inspect; the command returns 0 and writes no
        // log entries.
        if (level == null || player == null) return 0;

        LevelLightEngine lightEngine = level.getLightEngine();
        int renderDistance = mc.options.getEffectiveRenderDistance();
        ChunkPos centerChunk = player.chunkPosition();

        int checkedSections      = 0;
        int skippedNotGenerated  = 0;
        int skyNullCount         = 0;
        int blockNullCount       = 0;

        VerifyLog.log("LIGHTCHECK_START", "center=[" + centerChunk.x + "," + centerChunk.z + "] "
                + "renderDistance=" + renderDistance);

        // This scans a square of (2r+1)^2 chunks, corners included, not a circle.
        for (int dx = -renderDistance; dx <= renderDistance; dx++) {
            for (int dz = -renderDistance; dz <= renderDistance; dz++) {
                int chunkX = centerChunk.x + dx;
                int chunkZ = centerChunk.z + dz;
                // Passing false means no chunk is loaded by this check. Anything not already FULL
                // on the client comes back null and is skipped.
                LevelChunk chunk = (LevelChunk) level.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false);
                if (chunk == null) continue;

                for (int sectionY = level.getMinSectionY(); sectionY <= level.getMaxSectionY(); sectionY++) {
                    int sliceIndex = sliceIndexForSectionY(sectionY);

                    // 1. Проверка данных чанка (ChunkDataHandlerProcedure)
                    boolean sliceGenerated = ChunkDataHandlerProcedure.isSliceGenerated(chunk, sliceIndex);
                    // A skipped section is counted once. A checked section adds two to
                    // checkedSections, one for SKY and one for BLOCK.
                    if (!sliceGenerated) {
                        // Несгенерированные слои считаем отдельно и не проверяем.
                        skippedNotGenerated++;
                        continue;
                    }

                    // 2. Проверка клиентского light storage
                    for (LightLayer layer : new LightLayer[]{LightLayer.SKY, LightLayer.BLOCK}) {
                        SectionPos sectionPos = SectionPos.of(chunkX, sectionY, chunkZ);
                        DataLayer dataLayer = lightEngine.getLayerListener(layer)
                                .getDataLayerData(sectionPos);

                        // snapshot колонны центрального вокселя
                        boolean isNull   = (dataLayer == null);
                        // For a null layer this is false, so a missing layer logs
                        // dataLayerNull=true together with dataLayerAllZero=false.
                        boolean isAllZero = LightSnapshot.isAllZero(dataLayer);
                        LightSnapshot.ColumnSnapshot snap = LightSnapshot.snapshot(dataLayer);

                        // This counts section-layer pairs, not sections.
                        checkedSections++;

                        // Лог-строка:
                        //  [LIGHTCHECK_RESULT] chunk=[x,z] sectionY=N sliceIndex=S
                        //  layer=SKY|BLOCK isFullyGenerated=... wasEverSent=...
                        //  dataLayerNull=true/false dataLayerAllZero=... col=[level0,level1,...level15]
                        VerifyLog.log("LIGHTCHECK_RESULT", "chunk=[" + chunkX + "," + chunkZ + "] "
                                + "sectionY=" + sectionY + " sliceIndex=" + sliceIndex + " "
                                + "layer=" + layer
                                + " isFullyGenerated=" + ChunkDataHandlerProcedure.isFullyGenerated(chunk)
                                + " wasEverSent=" + ChunkDataHandlerProcedure.wasEverSent(chunk)
                                + " dataLayerNull=" + isNull
                                + " dataLayerAllZero=" + isAllZero
                                + " " + snap.encode());

                        // Null counts are kept per layer, because either layer can be missing on
                        // its own.
                        if (layer == LightLayer.SKY && isNull) skyNullCount++;
                        if (layer == LightLayer.BLOCK  && isNull) blockNullCount++;
                    }
                }
            }
        }

        VerifyLog.log("LIGHTCHECK_END", "checkedSections=" + checkedSections
                + " skippedNotGenerated=" + skippedNotGenerated
                + " skyNullCount=" + skyNullCount
                + " blockNullCount=" + blockNullCount);

        // Flushing here means the entries are already in the file when the chat summary appears.
        VerifyLog.flush();

        // Сводка в чат, подробности — в light_packet_verify.log.
        player.displayClientMessage(
                Component.literal(
                        "[lightcheck] проверено секций: " + checkedSections
                                + ", пропущено (не сгенерировано): " + skippedNotGenerated
                                + ", SKY=null: " + skyNullCount
                                + ", BLOCK=null: " + blockNullCount
                                + " -> light_packet_verify.log"
                ),
                false
        );

        // The command result equals the number of section-layer pairs checked. It is 0 when
        // nothing is loaded or nothing is generated.
        return checkedSections;
    }
}
