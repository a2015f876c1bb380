/*
 * Provides reusable mutable value holders, one instance per thread for each holder type. Every
 * nested type pairs public fields with a set method that returns the same object and a static
 * get() backed by a ThreadLocal, so repeated get() calls on one thread hand back the same
 * instance. get() never resets fields, so a holder keeps whatever the last user on that thread
 * wrote. Besides plain scalars and 2D/3D vectors, the domain holders add a few helpers: range
 * math, weight normalization, a bounded list of lake candidates, and a 16×16 column-height cache
 * tagged with its chunk position.
 */
package net.mcreator.arda.procedures;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

/**
 * Переиспользуемые изменяемые контейнеры значений.
 *
 * Правила использования:
 *  - Берём {@code var x = MutableVectors.Vec2f.get()} и пишем {@code x.x = ..}.
 *  - Контейнер один на поток (ThreadLocal). НЕ хранить ссылку
 *    дольше выполнения метода — её перезапишет следующий вызов.
 *  - Если результат надо вернуть из метода — копируем поля в обычную переменную/массив.
 *
 * Класс НЕ потокобезопасен намеренно: ThreadLocal решает сам. Не используйте такие
 * объекты как параметры/результаты методов, которые могут вызываться из другого потока.
 */
public final class MutableVectors {
	/**
	 * The private constructor blocks instantiation, since only the nested holder types are meant
	 * to be used.
	 */
	private MutableVectors() {
	}

	// -------- Скалярные примитивы --------

	public static final class MutableInt {
		public int value;

		/**
		 * Returning this lets a fetch and a write chain, e.g. MutableInt.get().set(5).value yields
		 * 5 on the calling thread.
		 */
		public MutableInt set(int v) {
			this.value = v;

			return this;
		}

		/**
		 * withInitial creates the instance lazily on a thread's first get(). Later calls on that
		 * thread return the same object with its previous field values, so always set before
		 * reading.
		 */
		private static final ThreadLocal<MutableInt> POOL = ThreadLocal.withInitial(MutableInt::new);

		public static MutableInt get() {
			return POOL.get();
		}
	}

	public static final class MutableFloat {
		public float value;

		public MutableFloat set(float v) {
			this.value = v;

			return this;
		}

		private static final ThreadLocal<MutableFloat> POOL = ThreadLocal.withInitial(MutableFloat::new);

		public static MutableFloat get() {
			return POOL.get();
		}
	}

	public static final class MutableDouble {
		public double value;

		public MutableDouble set(double v) {
			this.value = v;

			return this;
		}

		private static final ThreadLocal<MutableDouble> POOL = ThreadLocal.withInitial(MutableDouble::new);

		public static MutableDouble get() {
			return POOL.get();
		}
	}

	public static final class MutableBool {
		public boolean value;

		public MutableBool set(boolean v) {
			this.value = v;

			return this;
		}

		private static final ThreadLocal<MutableBool> POOL = ThreadLocal.withInitial(MutableBool::new);

		public static MutableBool get() {
			return POOL.get();
		}
	}

	public static final class MutableLong {
		public long value;

		public MutableLong set(long v) {
			this.value = v;

			return this;
		}

		private static final ThreadLocal<MutableLong> POOL = ThreadLocal.withInitial(MutableLong::new);

		public static MutableLong get() {
			return POOL.get();
		}
	}

	// -------- 2D --------

	public static final class Vec2i {
		public int x, y;

		public Vec2i set(int x, int y) {
			this.x = x;
			this.y = y;

			return this;
		}

		/**
		 * Each pool is a separate static ThreadLocal per type. Taking a Vec2i never disturbs a
		 * Vec2f on the same thread, but two Vec2i.get() calls alias each other.
		 */
		private static final ThreadLocal<Vec2i> POOL = ThreadLocal.withInitial(Vec2i::new);

		public static Vec2i get() {
			return POOL.get();
		}
	}

	public static final class Vec2f {
		public float x, y;

		public Vec2f set(float x, float y) {
			this.x = x;
			this.y = y;

			return this;
		}

		private static final ThreadLocal<Vec2f> POOL = ThreadLocal.withInitial(Vec2f::new);

		public static Vec2f get() {
			return POOL.get();
		}
	}

	public static final class Vec2d {
		public double x, y;

		public Vec2d set(double x, double y) {
			this.x = x;
			this.y = y;

			return this;
		}

		private static final ThreadLocal<Vec2d> POOL = ThreadLocal.withInitial(Vec2d::new);

		public static Vec2d get() {
			return POOL.get();
		}
	}

	// -------- 3D --------

	public static final class Vec3i {
		public int x, y, z;

		public Vec3i set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;

			return this;
		}

		private static final ThreadLocal<Vec3i> POOL = ThreadLocal.withInitial(Vec3i::new);

		public static Vec3i get() {
			return POOL.get();
		}
	}

	public static final class Vec3f {
		public float x, y, z;

		public Vec3f set(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;

			return this;
		}

		private static final ThreadLocal<Vec3f> POOL = ThreadLocal.withInitial(Vec3f::new);

		public static Vec3f get() {
			return POOL.get();
		}
	}

	public static final class Vec3d {
		public double x, y, z;

		public Vec3d set(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;

			return this;
		}

		private static final ThreadLocal<Vec3d> POOL = ThreadLocal.withInitial(Vec3d::new);

		public static Vec3d get() {
			return POOL.get();
		}
	}

	// -------- Доменно-специфичные --------

	/** Пара amplitude/offset для рельефа. */
	public static final class TerrainResult {
		public float amplitude;
		public float offset;

		/**
		 * Unlike the other setters, this one fixes field order as amplitude first, then offset.
		 * Swapped arguments compile silently because both are float.
		 */
		public TerrainResult set(float amplitude, float offset) {
			this.amplitude = amplitude;
			this.offset = offset;
			return this;
		}

		private static final ThreadLocal<TerrainResult> POOL = ThreadLocal.withInitial(TerrainResult::new);

		public static TerrainResult get() {
			return POOL.get();
		}
	}

	/** Координаты центра ячейки сетки. */
	public static final class GridCell {
		public int centerX, centerZ;

		public GridCell set(int centerX, int centerZ) {
			this.centerX = centerX;
			this.centerZ = centerZ;

			return this;
		}

		private static final ThreadLocal<GridCell> POOL = ThreadLocal.withInitial(GridCell::new);

		public static GridCell get() {
			return POOL.get();
		}
	}

	/** Центр lake-ячейки и расстояние до неё. */
	public static final class LakeCell {
		public int centerX, centerZ;
		/**
		 * Stored alongside the center without validation. Its meaning is whatever the caller
		 * passes to set.
		 */
		public int dist;

		public LakeCell set(int centerX, int centerZ, int dist) {
			this.centerX = centerX;
			this.centerZ = centerZ;
			this.dist = dist;

			return this;
		}

		private static final ThreadLocal<LakeCell> POOL = ThreadLocal.withInitial(LakeCell::new);

		public static LakeCell get() {
			return POOL.get();
		}
	}

	/** Диапазон [min, max]. */
	public static final class Range {
		public float min, max;

		/**
		 * set does not order its arguments. If min > max, span becomes negative and lerp runs
		 * backwards.
		 */
		public Range set(float min, float max) {
			this.min = min;
			this.max = max;

			return this;
		}

		/**
		 * Width of the range as max - min, e.g. min 2 and max 6 give 4.
		 */
		public float span() {
			return max - min;
		}

		/**
		 * Midpoint of the range, e.g. min 2 and max 6 give (2 + 6) * 0.5 = 4.
		 */
		public float center() {
			return (min + max) * 0.5f;
		}

		/** Линейная интерполяция между min и max по t ∈ [0,1]. */
		public float lerp(float t) {
			// t is not clamped, so values outside [0, 1] extrapolate. For the range [2, 6], t =
			// 1.5 gives 2 + 1.5 * 4 = 8, and t = -0.5 gives 0.
			return min + t * (max - min);
		}

		private static final ThreadLocal<Range> POOL = ThreadLocal.withInitial(Range::new);

		public static Range get() {
			return POOL.get();
		}
	}

	/** 3-компонентный вес coarse/medium/fine. */
	public static final class Weights3f {
		public float coarse, medium, fine;

		public Weights3f set(float coarse, float medium, float fine) {
			this.coarse = coarse;
			this.medium = medium;
			this.fine = fine;

			return this;
		}

		/** Нормализовать так, что сумма = 1 (если она больше 1e-6). */
		public Weights3f normalize() {
			// Example: weights 2, 1, 1 sum to 4 and become 0.5, 0.25, 0.25. If the sum is at most
			// 1e-6, including all zeros or a negative total, the weights are left unchanged rather
			// than divided by a near-zero value.
			float sum = coarse + medium + fine;

			if (sum > 1.0e-6f) {
				coarse /= sum;
				medium /= sum;
				fine /= sum;
			}

			return this;
		}

		private static final ThreadLocal<Weights3f> POOL = ThreadLocal.withInitial(Weights3f::new);

		public static Weights3f get() {
			return POOL.get();
		}
	}

	// -------- Мутабельный RNG --------

	/** Переиспользуемый {@code LegacyRandomSource}, один на поток. */
	public static final class MutableLegacyRandom {
		/**
		 * The reference is final and seeded with 0 once per thread. Its internal state carries
		 * over from one user on the thread to the next, so sequences depend on what the previous
		 * caller did with it.
		 */
		public final LegacyRandomSource rng = new LegacyRandomSource(0L);

		private static final ThreadLocal<MutableLegacyRandom> POOL = ThreadLocal.withInitial(MutableLegacyRandom::new);

		public static MutableLegacyRandom get() {
			return POOL.get();
		}
	}

	/** Lake-кандидаты — фиксированные массивы на CAPACITY элементов. */
	public static final class LakeCandidates {
		/**
		 * Fixed bound shared by the three parallel arrays. Index i in centerX, centerZ and dist
		 * describes the same candidate.
		 */
		public static final int CAPACITY = 64;
		public final int[] centerX = new int[CAPACITY];
		public final int[] centerZ = new int[CAPACITY];
		public final int[] dist = new int[CAPACITY];

		/** Число заполненных элементов (0..CAPACITY). */
		public int size = 0;

		/**
		 * Only the counter is reset. Old array contents remain but lie beyond size and must not be
		 * read.
		 */
		public void clear() {
			size = 0;
		}

		/**
		 * Writes at index size and then increments it. Once 64 entries are stored, further calls
		 * are silently dropped and size stays at 64.
		 */
		public void add(int cx, int cz, int d) {
			if (size < CAPACITY) {
				centerX[size] = cx;
				centerZ[size] = cz;
				dist[size] = d;
				size++;
			}
		}

		private static final ThreadLocal<LakeCandidates> POOL = ThreadLocal.withInitial(LakeCandidates::new);

		public static LakeCandidates get() {
			return POOL.get();
		}
	}

	// -------- Кэш верхней Y колонок --------

	/** Кэш верхней Y колонок текущего чанка (16×16) вместе с его ChunkPos. */
	public static final class ColumnTopY {
		public static final int SIZE = 16;
		/**
		 * Indexed as top[localX][localZ], matching the argument order of update.
		 */
		public final int[][] top = new int[SIZE][SIZE];
		/**
		 * Stays null until init is called. A fresh per-thread instance therefore has all-zero
		 * heights and no chunk.
		 */
		public ChunkPos chunkPos = null;

		/**
		 * Copies values rather than keeping the caller's array, so later changes to surfaceY do
		 * not reach this cache. surfaceY must have at least 16 rows of at least 16 ints each, or
		 * arraycopy throws.
		 */
		public void init(int[][] surfaceY, ChunkPos pos) {
			for (int x = 0; x < SIZE; x++) {
				System.arraycopy(surfaceY[x], 0, top[x], 0, SIZE);
			}

			this.chunkPos = pos;
		}

		/** Поднимает высоту колонки до y, если y выше текущей;
		 * координаты вне 16×16 игнорируются. */
		public void update(int localX, int localZ, int y) {
			if (localX < 0 || localX >= SIZE || localZ < 0 || localZ >= SIZE)
				return;
			// Heights only rise, never fall. With a stored 64, y = 60 leaves 64 and y = 70 stores
			// 70.
			if (y > top[localX][localZ])
				top[localX][localZ] = y;
		}

		private static final ThreadLocal<ColumnTopY> POOL = ThreadLocal.withInitial(ColumnTopY::new);

		public static ColumnTopY get() {
			return POOL.get();
		}
	}
}
