package net.mcreator.arda;

import java.util.Optional;

import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Представляет одну размещаемую структуру.
 */
public class PlaceableStructure {

/**
     * Уникальный идентификатор структуры.
     */
    public final String id;

    /**
     * Путь к NBT-файлу структуры в ресурсах мода.
     */
    public final String resourcePath;

/**
     * Физические размеры структуры в блоках: X, Y (высота), Z.
     * Задаются явно и не вычисляются автоматически.
     */
    public final int sizeX;
    public final int sizeY;
    public final int sizeZ;

/**
     * Вертикальное смещение структуры относительно originY.
     * При вставке: worldY = originY + groundOffset + nbtY.
     */
    public final int groundOffset;

/**
 * The cache fields are volatile, so values written on one thread are visible to readers on other
 * threads.
 */
private volatile StructureTemplate template;

/**
     * Предвычисленный кэш блоков структуры для быстрой вставки.
     * Воздух в кэш не попадает.
     */
    private volatile BlockState[] cachedPalette;
    private volatile int[]        cachedStateIndices;
    private volatile int[]        cachedNbtX;
    private volatile int[]        cachedNbtY;
    private volatile int[]        cachedNbtZ;
    /**
     * The count stays -1 until a build succeeds. A failed build leaves any earlier state in place.
     */
    private volatile int          cachedBlockCount = -1; // -1 = кэш не построен

    public PlaceableStructure(String id, String resourcePath, int sizeX, int sizeY, int sizeZ, int groundOffset) {
        this.id = id;
        this.resourcePath = resourcePath;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.groundOffset = groundOffset;
    }

public StructureTemplate getTemplate() { return template; }
public void setTemplate(StructureTemplate t) { this.template = t; }
public boolean isLoaded() { return template != null; }

// ─── Предвычисленный кэш блоков ──────────────────────────────────────────

/**
     * Строит кэш из загруженного шаблона; без шаблона ничего не делает.
     * Воздух предварительно исключён — при вставке не нужна проверка state.isAir().
     *
     * @param level нужен для разрешения BlockState из палитры шаблона
     */
    public void buildCache(ServerLevel level) {
        // Without a template the cache stays unbuilt, and isCached() remains false.
        if (template == null) return;
        try {
            // The template is saved to NBT so that its "palette" and "blocks" lists can be read
            // directly.
            CompoundTag nbt = template.save(new CompoundTag());

            ListTag blocksList = nbt.getListOrEmpty("blocks");

            ListTag paletteList = nbt.getListOrEmpty("palette");
            BlockState[] palette = new BlockState[paletteList.size()];
            for (int pi = 0; pi < paletteList.size(); pi++) {
                if (paletteList.get(pi) instanceof CompoundTag blockTag) {
                    // An entry with no Name resolves to air, so its blocks never enter the cache.
                    String blockName = blockTag.getStringOr("Name", "minecraft:air");
                    try {
                        Optional<Holder.Reference<Block>> blockOpt = level.holderLookup(Registries.BLOCK)
                                .get(ResourceKey.create(
                                        Registries.BLOCK,
                                        ResourceLocation.parse(blockName)));
                        BlockState state = blockOpt.map(h -> h.value().defaultBlockState())
                                .orElse(Blocks.AIR.defaultBlockState());
                        if (blockTag.contains("Properties")) {
                            // If Properties is not a compound, the block's default state is kept.
                            CompoundTag props = blockTag.getCompound("Properties").orElse(null);
                            if (props != null) state = applyProperties(state, props);
                        }
                        palette[pi] = state;
                    } catch (Exception e) {
                        // A name that cannot be parsed or looked up becomes air, and the rest of
                        // the palette still builds.
                        palette[pi] = Blocks.AIR.defaultBlockState();
                    }
                } else {
                    palette[pi] = Blocks.AIR.defaultBlockState();
                }
            }

            // Считаем непустые блоки — нужен точный размер массивов
            int count = 0;
            // The first pass only counts entries, so the arrays can be allocated once.
            for (int bi = 0; bi < blocksList.size(); bi++) {
                if (blocksList.get(bi) instanceof CompoundTag blockTag) {
                    int stateIdx = blockTag.getIntOr("state", -1);
                    if (stateIdx >= 0 && stateIdx < palette.length) {
                        BlockState state = palette[stateIdx];
                        if (state != null && !state.isAir()) count++;
                    }
                }
            }

            // Заполняем плоские массивы только непустыми блоками
            int[] stateIndices = new int[count];
            int[] nbtX         = new int[count];
            int[] nbtY         = new int[count];
            int[] nbtZ         = new int[count];

            int idx = 0;
            for (int bi = 0; bi < blocksList.size(); bi++) {
                if (!(blocksList.get(bi) instanceof CompoundTag blockTag)) continue;
                int stateIdx = blockTag.getIntOr("state", -1);
                if (stateIdx < 0 || stateIdx >= palette.length) continue;
                BlockState state = palette[stateIdx];
                if (state == null || state.isAir()) continue;

                ListTag posTag = blockTag.getListOrEmpty("pos");
                // Entries with a short pos list were counted above but are skipped here. The
                // arrays can therefore be longer than idx, and readers must use
                // getCachedBlockCount(), not the array length.
                if (posTag.size() < 3) continue;

                stateIndices[idx] = stateIdx;
                nbtX[idx]         = posTag.getIntOr(0, 0);
                nbtY[idx]         = posTag.getIntOr(1, 0);
                nbtZ[idx]         = posTag.getIntOr(2, 0);
                idx++;
            }

            // cachedBlockCount is written last. A reader that checks isCached() first will then
            // see the arrays from that same build.
            this.cachedPalette      = palette;
            this.cachedStateIndices = stateIndices;
            this.cachedNbtX         = nbtX;
            this.cachedNbtY         = nbtY;
            this.cachedNbtZ         = nbtZ;
            this.cachedBlockCount   = idx;

            System.out.println("[PlaceableStructure] Cache built: " + id +
                    " blocks=" + idx + " paletteSize=" + palette.length);

        } catch (Exception e) {
            // A failure keeps the previously built cache, or none if there was none.
            System.err.println("[PlaceableStructure] Failed to build cache for " + id + ": " + e.getMessage());
        }
    }

    /** Кэш построен и готов к быстрой вставке. */
    public boolean isCached() { return cachedBlockCount >= 0; }

    public int getCachedBlockCount() { return cachedBlockCount; }
    public BlockState[] getCachedPalette() { return cachedPalette; }
    public int[] getCachedStateIndices() { return cachedStateIndices; }
    public int[] getCachedNbtX() { return cachedNbtX; }
    public int[] getCachedNbtY() { return cachedNbtY; }
    public int[] getCachedNbtZ() { return cachedNbtZ; }

/**
 * Example: sizeX 15 gives anchor 7, and sizeX 16 gives anchor 8.
 */
public int anchorNbtX() { return sizeX / 2; }
public int anchorNbtZ() { return sizeZ / 2; }
public int anchorNbtY() { return 0; }

/**
 * Эффективные размеры с учётом поворота.
 * При повороте на 90° или 270° X и Z меняются местами.
 * При 0° и 180° размеры не изменяются.
 */
public int effectiveSizeX(Rotation rotation) {
    return switch (rotation) {
        // A quarter turn swaps the X and Z footprint, for example 20x8 becomes 8x20.
        case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> sizeZ;
        default -> sizeX;
    };
}

public int effectiveSizeZ(Rotation rotation) {
    return switch (rotation) {
        case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> sizeX;
        default -> sizeZ;
    };
}

/** Anchor (центр размещения) в X с учётом поворота; toWorldPos negates X for CW_180 and CCW_90. */
public int effectiveAnchorX(Rotation rotation) {
    return rotation == Rotation.CLOCKWISE_180 || rotation == Rotation.COUNTERCLOCKWISE_90 ? (effectiveSizeX(rotation) - 1) / 2 : effectiveSizeX(rotation) / 2;
}

/** Anchor в Z с учётом поворота; toWorldPos negates Z for CW_90 and CW_180. */
public int effectiveAnchorZ(Rotation rotation) {
    return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.CLOCKWISE_180 ? (effectiveSizeZ(rotation) - 1) / 2 : effectiveSizeZ(rotation) / 2;
}

// ─── Диапазон чанков с учётом поворота ──────────────────────────────────

/** Минимальный чанк X с учётом поворота. */
public int getMinChunkX(int originX, Rotation rotation) {
    // Example: originX 100, sizeX 20, NONE gives anchor 10, min chunk floorDiv(90,16)=5, max chunk
    // floorDiv(109,16)=6. floorDiv keeps negative coordinates right: -15 maps to chunk -1, not 0.
    return Math.floorDiv(originX - effectiveAnchorX(rotation), 16);
}

/** Максимальный чанк X с учётом поворота. */
public int getMaxChunkX(int originX, Rotation rotation) {
    return Math.floorDiv(originX - effectiveAnchorX(rotation) + effectiveSizeX(rotation) - 1, 16);
}

/** Минимальный чанк Z с учётом поворота. */
public int getMinChunkZ(int originZ, Rotation rotation) {
    return Math.floorDiv(originZ - effectiveAnchorZ(rotation), 16);
}

/** Максимальный чанк Z с учётом поворота. */
public int getMaxChunkZ(int originZ, Rotation rotation) {
    return Math.floorDiv(originZ - effectiveAnchorZ(rotation) + effectiveSizeZ(rotation) - 1, 16);
}

// ─── Варианты без поворота ───────────────────────────────────────────────

public int getMinChunkX(int originX) { return getMinChunkX(originX, Rotation.NONE); }
public int getMaxChunkX(int originX) { return getMaxChunkX(originX, Rotation.NONE); }
public int getMinChunkZ(int originZ) { return getMinChunkZ(originZ, Rotation.NONE); }
public int getMaxChunkZ(int originZ) { return getMaxChunkZ(originZ, Rotation.NONE); }

/**
 * Clamped to 0..253. If the whole structure lies below slice 0, the minimum is 0 while the maximum
 * is negative, so a min..max loop runs zero times.
 */
public int getMinSlice(int originY) {
    return Math.max(0, SlicedWorldGeneratorProcedure.getSliceIndex(originY + groundOffset));
}

public int getMaxSlice(int originY) {
    // sizeY - 1 is used because the top block row is inclusive.
    return Math.min(253, SlicedWorldGeneratorProcedure.getSliceIndex(originY + groundOffset + sizeY - 1));
}

// ─── Преобразование NBT → мировые координаты с учётом поворота ───────────

/**
 * Преобразует NBT-координату блока в мировую с учётом поворота.
 *
 * Логика: вычисляем позицию блока относительно якоря (центра) в локальных NBT-координатах,
 * поворачиваем её, затем смещаем обратно к мировому origin.
 *
 * Поворот вокруг Y не влияет на высоту.
 *
 * Формулы поворота:
 *   NONE:   x' = +localX, z' = +localZ
 *   CW_90:  x' = +localZ, z' = -localX
 *   CW_180: x' = -localX, z' = -localZ
 *   CCW_90: x' = -localZ, z' = +localX
 */
public BlockPos toWorldPos(BlockPos origin, BlockPos nbtPos,
                           Rotation rotation) {
    // Локальные координаты относительно якоря (центра) структуры
    int localX = nbtPos.getX() - anchorNbtX();
    // Rotation turns around the unrotated NBT anchor. Example: sizeX 5, sizeZ 3 gives anchor
    // (2,1); nbt x=4, z=1 gives local (2,0), and CLOCKWISE_90 turns that into (0,-2).
    int localZ = nbtPos.getZ() - anchorNbtZ();

    // Применяем поворот вокруг Y
    int rotX, rotZ;
    switch (rotation) {
        case CLOCKWISE_90        -> { rotX =  localZ; rotZ = -localX; }
        case CLOCKWISE_180       -> { rotX = -localX; rotZ = -localZ; }
        case COUNTERCLOCKWISE_90 -> { rotX = -localZ; rotZ =  localX; }
        default                  -> { rotX =  localX; rotZ =  localZ; }
    }

    // Height is never rotated: worldY = originY + groundOffset + nbtY.
    return new BlockPos(
            origin.getX() + rotX,
            origin.getY() + groundOffset + nbtPos.getY(),
            origin.getZ() + rotZ
    );
}

/**
 * Вариант toWorldPos принимающий уже распакованные координаты из кэша.
 * Записывает результат в переданный mutable BlockPos — zero allocation.
 */
public BlockPos toWorldPosFromCache(
        BlockPos origin, int nx, int ny, int nz,
        Rotation rotation,
        BlockPos.MutableBlockPos out) {
    // These formulas must stay identical to toWorldPos, or cached placement will disagree with it.
    int localX = nx - anchorNbtX();
    int localZ = nz - anchorNbtZ();
    int rotX, rotZ;
    switch (rotation) {
        case CLOCKWISE_90        -> { rotX =  localZ; rotZ = -localX; }
        case CLOCKWISE_180       -> { rotX = -localX; rotZ = -localZ; }
        case COUNTERCLOCKWISE_90 -> { rotX = -localZ; rotZ =  localX; }
        default                  -> { rotX =  localX; rotZ =  localZ; }
    }
    // The same out instance is returned and is overwritten on the next call, so copy it before
    // storing it.
    out.set(origin.getX() + rotX, origin.getY() + groundOffset + ny, origin.getZ() + rotZ);
    return out;
}

/** Вызов без поворота. */
@Deprecated
public BlockPos toWorldPos(BlockPos origin, BlockPos nbtPos) {
    // Equivalent to calling it with Rotation.NONE.
    return toWorldPos(origin, nbtPos, Rotation.NONE);
}

// ─── Применение Properties из NBT к BlockState ───────────────────────────

private static BlockState applyProperties(BlockState baseState, CompoundTag props) {
    try {
        StateDefinition<Block, BlockState> stateDefinition = baseState.getBlock().getStateDefinition();
        BlockState result = baseState;
        for (String key : props.keySet()) {
            // A value read as empty is skipped, leaving that property at its default.
            String value = props.getStringOr(key, "");
            if (value.isEmpty()) continue;
            Property<?> property = stateDefinition.getProperty(key);
            // Property names that the block does not define are ignored.
            if (property == null) continue;
            @SuppressWarnings({"unchecked", "rawtypes"})
            Optional<?> parsedOpt = ((Property) property).getValue(value);
            // A value the property cannot parse leaves that property unchanged.
            if (parsedOpt.isPresent()) {
                result = result.setValue((Property) property, (Comparable) parsedOpt.get());
            }
        }
        return result;
    } catch (Exception e) {
        // Any exception discards every property applied so far and returns the plain base state.
        return baseState;
    }
}

@Override
public String toString() {
    return String.format("PlaceableStructure{id='%s', size=%dx%dx%d, groundOffset=%d, cached=%b}",
            id, sizeX, sizeY, sizeZ, groundOffset, isCached());
}
}
