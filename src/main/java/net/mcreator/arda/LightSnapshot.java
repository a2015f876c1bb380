package net.mcreator.arda;

import net.minecraft.world.level.chunk.DataLayer;

// ═══════════════════════════════════════════════════════════════════════════
//  LightSnapshot — компактный снимок DataLayer для лога.
//
//  Для диагностики берётся центральный столбик (8, y, 8), y = 0..15.
//  Этого достаточно, чтобы отличать:
//    - все 0: света в столбике нет
//    - > 0 в любом месте: свет есть
//    - DataLayer == null: данных нет (все значения -1)
//
//  snapshot() не изменяет layer.
// ═══════════════════════════════════════════════════════════════════════════
public final class LightSnapshot {

    /** Центральные координаты для среза. */
    public static final int CENTER_X = 8;
    /**
     * Within a 0..15 section, 8 is the centre column used for every snapshot.
     */
    public static final int CENTER_Z = 8;

    private LightSnapshot() {}

    /**
     * Срез центральной колонны DataLayer — Y=0..15 — в виде
     * массива 16 чисел (level 0..15).
     * Если DataLayer == null — все 16 значений = -1 (нет данных).
     */
    public static final class ColumnSnapshot {
        /** 16 уровней (0..15) в центральном столбике [y=0..15]; -1 = null data. */
        public final int[] centerColumn = new int[16];
        /** Наибольший y с level > 0 (или -1 если весь столбик нулевой). */
        public int highestNonZeroLocalY = -1;

        /**
         * Example output: "col=[0,0,...,15] highestNonZeroLocalY=15"; with a null layer it reads
         * all -1 and -1.
         */
        public String encode() {
            StringBuilder sb = new StringBuilder(64);
            sb.append("col=[");
            for (int y = 0; y < 16; y++) {
                if (y > 0) sb.append(',');
                sb.append(centerColumn[y]);
            }
            sb.append("] highestNonZeroLocalY=").append(highestNonZeroLocalY);
            return sb.toString();
        }
    }

    /**
     * Снимок центрального столбика секции.
     */
    public static ColumnSnapshot snapshot(DataLayer layer) {
        ColumnSnapshot snap = new ColumnSnapshot();
        if (layer == null) {
            // Using -1 keeps missing data apart from real darkness, which is 0.
            for (int y = 0; y < 16; y++) snap.centerColumn[y] = -1;
            return snap;
        }
        // DataLayer.get(x,y,z) — byte-packed 4-bit window, returns 0..15.
        for (int y = 0; y < 16; y++) {
            int v = layer.get(CENTER_X, y, CENTER_Z);
            snap.centerColumn[y] = v;
            // Because y rises, the last write wins, so this ends as the highest lit y. It stays -1
            // if the column is all zero.
            if (v > 0) snap.highestNonZeroLocalY = y;
        }
        return snap;
    }

    /**
     * Быстрая проверка: DataLayer != null и пуст (DataLayer.isEmpty()).
     * Для null возвращает false — null учитывается отдельно.
     */
    public static boolean isAllZero(DataLayer layer) {
        // A null layer is never reported as all-zero, so that null and empty are counted
        // separately.
        return layer != null && layer.isEmpty();
    }
}
