/*
 * Holds one biome's generation and appearance settings as a tree of immutable parameter records,
 * and builds one sample biome from literal values. Data flows one way. createTestPlains builds
 * each record, groups the per-form records into TerrainForms, and hands everything to a
 * BiomeDefinition constructor. Callers then read the records back through getters, using the has*
 * checks first for parts that may be null. Only FormParams derives anything at construction
 * (normalized layer weights); every other constructor just stores its arguments without range
 * checks. Each BiomeDefinition carries either a TerrainForms or a TerrainTypeParams, with the
 * other left null.
 */
package net.mcreator.arda.procedures;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An outer class whose nested static classes are plain final-field records, built once and never
 * changed, because no field anywhere here has a setter.
 */
public class BiomeDefinition {

	// ==================== Parameter record classes ====================

	public static class TerrainParams {
		/**
		 * Stored exactly as given, with no check that min is below max; the sample biome passes
		 * -40 and 40.
		 */
		public final float localReliefMin, localReliefMax;
		public final float noiseScaleXZ;
		public final float detailAmplitude, detailScaleXZ;
		public final float smoothing;

		// Warp and sharpness settings
		public final float warpScale, warpStrength;
		public final float sharpnessScale;

		/**
		 * Full constructor; every argument is copied into a final field unchanged, so any
		 * validation must happen in the caller.
		 */
		public TerrainParams(float localReliefMin, float localReliefMax, float noiseScaleXZ,
				float detailAmplitude, float detailScaleXZ, float smoothing,
				float warpScale, float warpStrength, float sharpnessScale) {
			this.localReliefMin = localReliefMin;
			this.localReliefMax = localReliefMax;
			this.noiseScaleXZ = noiseScaleXZ;
			this.detailAmplitude = detailAmplitude;
			this.detailScaleXZ = detailScaleXZ;
			this.smoothing = smoothing;
			this.warpScale = warpScale;
			this.warpStrength = warpStrength;
			this.sharpnessScale = sharpnessScale;
		}

		// Constructor without warp settings (no warp, default sharpnessScale)
		public TerrainParams(float localReliefMin, float localReliefMax, float noiseScaleXZ,
				float detailAmplitude, float detailScaleXZ, float smoothing) {
			// Defaults warpScale and warpStrength to 0 and sharpnessScale to 0.002. That sharpness
			// value is the same one the sample biome passes explicitly, so both constructors give
			// equal sharpness for it.
			this(localReliefMin, localReliefMax, noiseScaleXZ,
					detailAmplitude, detailScaleXZ, smoothing, 0f, 0f, 0.002f);
		}
	}

	// Shared parameter set for terrain forms (hills, ridges, basins, etc.)
	public static class FormParams {
		/**
		 * The three noise scales are doubles, while the weights, frequency and amplitude are
		 * floats; the constructor keeps both the raw weights and their normalized copies.
		 */
		public final double coarseScale, mediumScale, fineScale;
		public final float coarseWeight, mediumWeight, fineWeight;
		// Pre-normalized weights (cached at construction time)
		public final float coarseWeightN, mediumWeightN, fineWeightN;
		public final float frequency, amplitude;
		public final float sharpness, sharpnessMix;
		/**
		 * Kept by reference, not copied, so later writes to the caller's array show through here;
		 * it is null when built with the ten-argument constructor.
		 */
		public final float[] percentiles;

		/**
		 * Besides storing its arguments, this constructor derives coarseWeightN, mediumWeightN and
		 * fineWeightN by dividing each raw weight by their sum. For example, weights 2, 1, 1 give
		 * a sum of 4 and normalized weights 0.5, 0.25, 0.25. The normalized values are final, so
		 * they always match the raw weights given here.
		 */
		public FormParams(double coarseScale, float coarseWeight,
				double mediumScale, float mediumWeight,
				double fineScale, float fineWeight,
				float frequency, float amplitude,
				float sharpness, float sharpnessMix,
				float[] percentiles) {
			this.coarseScale = coarseScale;
			this.mediumScale = mediumScale;
			this.fineScale = fineScale;
			this.coarseWeight = coarseWeight;
			this.mediumWeight = mediumWeight;
			this.fineWeight = fineWeight;
			this.frequency = frequency;
			this.amplitude = amplitude;
			this.sharpness = sharpness;
			this.sharpnessMix = sharpnessMix;
			this.percentiles = percentiles;
			// Pre-compute normalized weights
			float sum = coarseWeight + mediumWeight + fineWeight;
			// The 1e-6 threshold keeps the division away from a zero or near-zero sum. A sum of
			// zero, a negative sum or a tiny positive sum all take the else branch instead of
			// dividing.
			if (sum > 1e-6f) {
				// With the sample biome's weights, such as 0.55, 0.30 and 0.15 for hills, the sum
				// is 1, so the normalized weights equal the raw ones up to float rounding.
				this.coarseWeightN = coarseWeight / sum;
				this.mediumWeightN = mediumWeight / sum;
				this.fineWeightN = fineWeight / sum;
			} else {
				// Fallback when the weights cancel or are all zero: all of the weight goes to the
				// coarse layer, so the normalized triple is 1, 0, 0 regardless of the raw values.
				this.coarseWeightN = 1f;
				this.mediumWeightN = 0f;
				this.fineWeightN = 0f;
			}
		}

		// Without percentiles
		public FormParams(double coarseScale, float coarseWeight,
				double mediumScale, float mediumWeight,
				double fineScale, float fineWeight,
				float frequency, float amplitude,
				float sharpness, float sharpnessMix) {
			// Delegates with a null percentiles array, so users of this record must accept
			// percentiles being null.
			this(coarseScale, coarseWeight, mediumScale, mediumWeight,
					fineScale, fineWeight, frequency, amplitude,
					sharpness, sharpnessMix, null);
		}

		// Convenience: single-scale (all 3 layers use same scale)
		public FormParams(double scale, float frequency, float amplitude,
				float sharpness, float sharpnessMix, float[] percentiles) {
			// Passes weights 1, 0, 0 with the same scale for all three layers. The sum is then 1,
			// giving normalized weights 1, 0, 0, so only the coarse weight is non-zero.
			this(scale, 1f, scale, 0f, scale, 0f,
					frequency, amplitude, sharpness, sharpnessMix, percentiles);
		}
	}

	// Extended FormParams for ledges (adds stepHeight and transitionWidth)
	public static class LedgeParams extends FormParams {
		/**
		 * stepHeight is stored twice: here, and as the inherited amplitude, because the
		 * constructor forwards it as the amplitude argument.
		 */
		public final float stepHeight, transitionWidth;

		/**
		 * The argument order differs from FormParams. There is no amplitude parameter, and
		 * stepHeight and transitionWidth come after percentiles, so positional calls must follow
		 * this order.
		 */
		public LedgeParams(double coarseScale, float coarseWeight,
				double mediumScale, float mediumWeight,
				double fineScale, float fineWeight,
				float frequency, float sharpness, float sharpnessMix,
				float[] percentiles, float stepHeight, float transitionWidth) {
			// stepHeight stands in the amplitude position of the super call; with the sample
			// ledge's stepHeight of 12, both amplitude and stepHeight read 12.
			super(coarseScale, coarseWeight, mediumScale, mediumWeight,
					fineScale, fineWeight, frequency, stepHeight,
					sharpness, sharpnessMix, percentiles);
			this.stepHeight = stepHeight;
			this.transitionWidth = transitionWidth;
		}
	}

	// Parameter set for linear features (ravines, canyons)
	public static class LinearFormParams {
		/**
		 * A record of scalar settings for ravines and canyons. Unlike FormParams it has no layered
		 * weights or percentile table, and nothing is derived from its values.
		 */
		public final double zoneScale;
		public final float zoneThreshold;
		/**
		 * spacing, minLength and maxLength are ints, while width, depth and the fade values are
		 * floats; the constructor does not check that minLength is at most maxLength.
		 */
		public final int spacing;
		public final int minLength, maxLength;
		public final float width, depth;
		public final float wallSteepness;
		public final float edgeFadeWidth;

		public LinearFormParams(double zoneScale, float zoneThreshold,
				int spacing, int minLength, int maxLength,
				float width, float depth,
				float wallSteepness, float edgeFadeWidth) {
			this.zoneScale = zoneScale;
			this.zoneThreshold = zoneThreshold;
			this.spacing = spacing;
			this.minLength = minLength;
			this.maxLength = maxLength;
			this.width = width;
			this.depth = depth;
			this.wallSteepness = wallSteepness;
			this.edgeFadeWidth = edgeFadeWidth;
		}
	}

	// Grouped terrain form parameters
	public static class TerrainForms {
		/**
		 * Holds references to the per-form records as passed; no field is checked for null, so a
		 * caller may leave any form unset.
		 */
		public final FormParams hill, ridge, mound, hollow, gully, groove;
		public final FormParams basin, valley, saddle;
		public final LedgeParams ledge;
		public final LinearFormParams ravine, canyon;
		/**
		 * The micro-relief amplitude and scale are stored directly on the group rather than in a
		 * FormParams, so they have no weights or percentiles.
		 */
		public final float microReliefAmplitude;
		public final double microReliefScale;

		/**
		 * Only assigns the twelve form references and the two micro-relief values; the records are
		 * shared, not copied.
		 */
		public TerrainForms(FormParams hill, FormParams ridge, FormParams mound,
				FormParams hollow, FormParams gully, FormParams groove,
				FormParams basin, FormParams valley, FormParams saddle,
				LedgeParams ledge, LinearFormParams ravine, LinearFormParams canyon,
				float microReliefAmplitude, double microReliefScale) {
			this.hill = hill;
			this.ridge = ridge;
			this.mound = mound;
			this.hollow = hollow;
			this.gully = gully;
			this.groove = groove;
			this.basin = basin;
			this.valley = valley;
			this.saddle = saddle;
			this.ledge = ledge;
			this.ravine = ravine;
			this.canyon = canyon;
			this.microReliefAmplitude = microReliefAmplitude;
			this.microReliefScale = microReliefScale;
		}
	}

	/** @deprecated Use TerrainForms instead. */
	@Deprecated
	public static class TerrainTypeParams {
		/**
		 * Reached only through the two BiomeDefinition constructors that take a TerrainTypeParams;
		 * the other constructors store null in its place.
		 */
		public final float noiseScaleXZ;
		public final float flatThreshold, hillsThreshold;
		public final float flatAmplitude, hillsAmplitude, peaksAmplitude, valleyDepth;

		public TerrainTypeParams(float noiseScaleXZ, float flatThreshold, float hillsThreshold,
				float flatAmplitude, float hillsAmplitude, float peaksAmplitude,
				float valleyDepth) {
			this.noiseScaleXZ = noiseScaleXZ;
			this.flatThreshold = flatThreshold;
			this.hillsThreshold = hillsThreshold;
			this.flatAmplitude = flatAmplitude;
			this.hillsAmplitude = hillsAmplitude;
			this.peaksAmplitude = peaksAmplitude;
			this.valleyDepth = valleyDepth;
		}
	}

	/**
	 * Wetness range, noise scale and two thresholds, stored unchanged; the sample biome puts
	 * swampThreshold (0.6) below waterThreshold (0.78), but the code here does not require that
	 * order.
	 */
	public static class WetnessParams {
		public final float min, max;
		public final float noiseScaleXZ;
		public final float swampThreshold, waterThreshold;

		public WetnessParams(float min, float max, float noiseScaleXZ,
				float swampThreshold, float waterThreshold) {
			this.min = min;
			this.max = max;
			this.noiseScaleXZ = noiseScaleXZ;
			this.swampThreshold = swampThreshold;
			this.waterThreshold = waterThreshold;
		}
	}

	/**
	 * Lake layout settings. The grid size and maximum depth are ints and the rest are floats; a
	 * biome may have no lake at all, in which case its lake field is null.
	 */
	public static class LakeParams {
		public final int gridSize;
		public final float lakeRadius;
		public final float shapeNoiseScale;
		public final float shoreWidth;
		public final int maxDepth;
		public final float shoreDropBlocks;
		/**
		 * An int offset that defaults to 0 through the six-argument constructor; the sample biome
		 * sets it to -4.
		 */
		public final int waterYOffset;

		public LakeParams(int gridSize, float lakeRadius, float shapeNoiseScale,
				float shoreWidth, int maxDepth, float shoreDropBlocks, int waterYOffset) {
			this.gridSize = gridSize;
			this.lakeRadius = lakeRadius;
			this.shapeNoiseScale = shapeNoiseScale;
			this.shoreWidth = shoreWidth;
			this.maxDepth = maxDepth;
			this.shoreDropBlocks = shoreDropBlocks;
			this.waterYOffset = waterYOffset;
		}

		// Constructor with waterYOffset defaulting to 0
		public LakeParams(int gridSize, float lakeRadius, float shapeNoiseScale,
				float shoreWidth, int maxDepth, float shoreDropBlocks) {
			// Delegates with waterYOffset 0, so the two constructors differ only in that field.
			this(gridSize, lakeRadius, shapeNoiseScale, shoreWidth, maxDepth, shoreDropBlocks, 0);
		}
	}

	/**
	 * One candidate tree kind. treeType is a free string with no check here, so any spelling that
	 * reaches the consumer is accepted as given.
	 */
	public static class TreeEntry {
		public final String treeType;
		public final float noiseOffset;
		public final float noiseScaleXZ;
		public final float maxChance;
		public final boolean swampOnly;

		public TreeEntry(String treeType, float noiseOffset, float noiseScaleXZ, float maxChance) {
			// Delegates with swampOnly false, so only entries built with the five-argument
			// constructor can be marked swamp-only.
			this(treeType, noiseOffset, noiseScaleXZ, maxChance, false);
		}

		public TreeEntry(String treeType, float noiseOffset, float noiseScaleXZ, float maxChance,
				boolean swampOnly) {
			this.treeType = treeType;
			this.noiseOffset = noiseOffset;
			this.noiseScaleXZ = noiseScaleXZ;
			this.maxChance = maxChance;
			this.swampOnly = swampOnly;
		}
	}

	/**
	 * One candidate flower kind, shaped like TreeEntry without the swampOnly flag; the type name
	 * is an unchecked string.
	 */
	public static class FlowerEntry {
		public final String flowerType;
		public final float noiseOffset;
		public final float noiseScaleXZ;
		public final float maxChance;

		public FlowerEntry(String flowerType, float noiseOffset, float noiseScaleXZ,
				float maxChance) {
			this.flowerType = flowerType;
			this.noiseOffset = noiseOffset;
			this.noiseScaleXZ = noiseScaleXZ;
			this.maxChance = maxChance;
		}
	}

	/**
	 * Grass placement settings. A biome built without one stores null, and hasGrass reports that.
	 */
	public static class GrassParams {
		public final float totalChance;
		public final float noiseScaleXZ;
		public final float wheatgrassNoiseScale;
		public final float wheatgrassThreshold;
		public final float understoryChance;
		public final float floweryGrassChance;

		public GrassParams(float totalChance, float noiseScaleXZ,
				float wheatgrassNoiseScale, float wheatgrassThreshold,
				float understoryChance, float floweryGrassChance) {
			this.totalChance = totalChance;
			this.noiseScaleXZ = noiseScaleXZ;
			this.wheatgrassNoiseScale = wheatgrassNoiseScale;
			this.wheatgrassThreshold = wheatgrassThreshold;
			this.understoryChance = understoryChance;
			this.floweryGrassChance = floweryGrassChance;
		}

		// Constructor with default wheatgrass, understory and flowery grass values
		public GrassParams(float totalChance, float noiseScaleXZ) {
			// Fills wheatgrassNoiseScale 0.0006, wheatgrassThreshold 1.1, understoryChance 0 and
			// floweryGrassChance 0; the sample biome uses the full constructor and overrides all
			// four.
			this(totalChance, noiseScaleXZ, 0.0006f, 1.1f, 0f, 0f);
		}
	}

	/**
	 * Boulder settings. The radius bounds are ints and every other value is a float; radiusMin is
	 * not checked against radiusMax.
	 */
	public static class BoulderParams {
		public final float baseChancePerChunk;
		public final int radiusMin, radiusMax;
		public final float hillChanceBonus, hillSizeMultiplier;
		public final float forestChancePenalty, forestSizePenalty;
		public final float vineChance;
		/**
		 * Stored unchanged like the rest; the sample biome sets it to 0.35.
		 */
		public final float chippedChance;

		public BoulderParams(float baseChancePerChunk, int radiusMin, int radiusMax,
				float hillChanceBonus, float hillSizeMultiplier,
				float forestChancePenalty, float forestSizePenalty, float vineChance,
				float chippedChance) {
			this.baseChancePerChunk = baseChancePerChunk;
			this.radiusMin = radiusMin;
			this.radiusMax = radiusMax;
			this.hillChanceBonus = hillChanceBonus;
			this.hillSizeMultiplier = hillSizeMultiplier;
			this.forestChancePenalty = forestChancePenalty;
			this.forestSizePenalty = forestSizePenalty;
			this.vineChance = vineChance;
			this.chippedChance = chippedChance;
		}
	}

	/**
	 * Six block states for the surface layers. The swamp and underwater states are separate
	 * fields, so they may differ from the normal top and under blocks.
	 */
	public static class SurfaceBlocks {
		public final BlockState topBlock;
		public final BlockState underBlock;
		public final BlockState deepBlock;
		public final BlockState swampTopBlock;
		public final BlockState swampUnderBlock;
		public final BlockState underwaterTopBlock;

		/**
		 * Stores the six states as given; null is not rejected.
		 */
		public SurfaceBlocks(BlockState topBlock, BlockState underBlock, BlockState deepBlock,
				BlockState swampTopBlock, BlockState swampUnderBlock, BlockState underwaterTopBlock) {
			this.topBlock = topBlock;
			this.underBlock = underBlock;
			this.deepBlock = deepBlock;
			this.swampTopBlock = swampTopBlock;
			this.swampUnderBlock = swampUnderBlock;
			this.underwaterTopBlock = underwaterTopBlock;
		}
	}

	/**
	 * Four colours stored as plain ints; the sample biome writes them as six-digit hexadecimal
	 * literals.
	 */
	public static class VisualParams {
		public final int grassColor;
		public final int waterColor;
		public final int foliageColor;
		public final int fogColor;

		/**
		 * Only assigns the four colours, with no range check on the ints.
		 */
		public VisualParams(int grassColor, int waterColor, int foliageColor, int fogColor) {
			this.grassColor = grassColor;
			this.waterColor = waterColor;
			this.foliageColor = foliageColor;
			this.fogColor = fogColor;
		}
	}

	// ==================== Fields ====================

	private final String id;
	private final String displayName;
	private final TerrainParams terrain;
	private final TerrainForms terrainForms;
	/**
	 * Set only by the TerrainTypeParams constructors; at most one of terrainForms and terrainType
	 * is non-null. Both can still be null if the chosen argument itself is null.
	 */
	private final TerrainTypeParams terrainType;
	private final WetnessParams wetness;
	/**
	 * May be null; the BiomeDefinition constructors store the argument as is, and hasLake reports
	 * the result.
	 */
	private final LakeParams lake; // nullable
	/**
	 * Never null after construction, because both assigning constructors replace a null argument
	 * with an empty array.
	 */
	private final TreeEntry[] trees;
	private final FlowerEntry[] flowers;
	private final GrassParams grass; // nullable
	private final BoulderParams boulders; // nullable
	private final SurfaceBlocks surface;
	private final VisualParams visuals;
	private final float minTreeDensity;
	private final float minFlowerDensity;
	/**
	 * An int settlement limit; both shorter constructors set it to 60.
	 */
	private final int maxSettlement;

	// ==================== Constructor ====================

	public BiomeDefinition(String id, String displayName, TerrainParams terrain,
			TerrainForms terrainForms,
			WetnessParams wetness, LakeParams lake,
			TreeEntry[] trees, FlowerEntry[] flowers, GrassParams grass,
			BoulderParams boulders, float minTreeDensity, float minFlowerDensity,
			SurfaceBlocks surface, VisualParams visuals, int maxSettlement) {
		// Primary constructor for the TerrainForms variant. It assigns each field once, and the
		// deprecated terrainType is forced to null.
		this.id = id;
		this.displayName = displayName;
		this.terrain = terrain;
		this.terrainForms = terrainForms;
		// Setting this to null is what makes hasTerrainType return false for every biome built
		// through a TerrainForms constructor.
		this.terrainType = null;
		this.wetness = wetness;
		this.lake = lake;
		// Null arrays become empty arrays, so hasTrees and hasFlowers can read length without a
		// null check. A passed array is kept by reference.
		this.trees = trees != null ? trees : new TreeEntry[0];
		this.flowers = flowers != null ? flowers : new FlowerEntry[0];
		this.grass = grass;
		this.boulders = boulders;
		this.minTreeDensity = minTreeDensity;
		this.minFlowerDensity = minFlowerDensity;
		this.surface = surface;
		this.visuals = visuals;
		this.maxSettlement = maxSettlement;
	}

	// Constructor without maxSettlement (defaults to 60)
	public BiomeDefinition(String id, String displayName, TerrainParams terrain,
			TerrainForms terrainForms,
			WetnessParams wetness, LakeParams lake,
			TreeEntry[] trees, FlowerEntry[] flowers, GrassParams grass,
			BoulderParams boulders, float minTreeDensity, float minFlowerDensity,
			SurfaceBlocks surface, VisualParams visuals) {
		// Adds maxSettlement 60 and forwards everything else unchanged to the primary constructor.
		this(id, displayName, terrain, terrainForms, wetness, lake, trees, flowers, grass,
				boulders, minTreeDensity, minFlowerDensity, surface, visuals, 60);
	}

	/**
	 * This overload differs from the one above only in its fourth parameter type. A call that
	 * passes a bare null there matches both overloads and is a compile-time ambiguity, so the
	 * caller must cast the null to pick one.
	 */
	@SuppressWarnings("deprecation")
	public BiomeDefinition(String id, String displayName, TerrainParams terrain,
			TerrainTypeParams terrainType,
			WetnessParams wetness, LakeParams lake,
			TreeEntry[] trees, FlowerEntry[] flowers, GrassParams grass,
			BoulderParams boulders, float minTreeDensity, float minFlowerDensity,
			SurfaceBlocks surface, VisualParams visuals) {
		// Forwards to the TerrainTypeParams constructor below with maxSettlement 60, mirroring the
		// TerrainForms pair above.
		this(id, displayName, terrain, terrainType, wetness, lake, trees, flowers, grass,
				boulders, minTreeDensity, minFlowerDensity, surface, visuals, 60);
	}

	/**
	 * Same assignments as the primary constructor except that terrainForms is null and terrainType
	 * is stored. Any change to the field list must be made in both constructors.
	 */
	@SuppressWarnings("deprecation")
	public BiomeDefinition(String id, String displayName, TerrainParams terrain,
			TerrainTypeParams terrainType,
			WetnessParams wetness, LakeParams lake,
			TreeEntry[] trees, FlowerEntry[] flowers, GrassParams grass,
			BoulderParams boulders, float minTreeDensity, float minFlowerDensity,
			SurfaceBlocks surface, VisualParams visuals, int maxSettlement) {
		this.id = id;
		this.displayName = displayName;
		this.terrain = terrain;
		// Nulling terrainForms here makes hasTerrainForms false for every biome built this way.
		this.terrainForms = null;
		this.terrainType = terrainType;
		this.wetness = wetness;
		this.lake = lake;
		// Same null-to-empty-array rule as the other assigning constructor, so hasTrees behaves
		// the same in both variants.
		this.trees = trees != null ? trees : new TreeEntry[0];
		this.flowers = flowers != null ? flowers : new FlowerEntry[0];
		this.grass = grass;
		this.boulders = boulders;
		this.minTreeDensity = minTreeDensity;
		this.minFlowerDensity = minFlowerDensity;
		this.surface = surface;
		this.visuals = visuals;
		this.maxSettlement = maxSettlement;
	}

	// ==================== Getters ====================

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public TerrainParams getTerrain() {
		return terrain;
	}

	public TerrainForms getTerrainForms() {
		return terrainForms;
	}

	@Deprecated
	public TerrainTypeParams getTerrainType() {
		return terrainType;
	}

	public WetnessParams getWetness() {
		return wetness;
	}

	/**
	 * Can return null; check hasLake first.
	 */
	public LakeParams getLake() {
		return lake;
	}

	/**
	 * Returns the internal array itself, so writes made by the caller change this definition. It
	 * is never null, though it may be empty.
	 */
	public TreeEntry[] getTrees() {
		return trees;
	}

	/**
	 * Returns the stored array, which is never null and may be empty; like getTrees, it is not a
	 * copy.
	 */
	public FlowerEntry[] getFlowers() {
		return flowers;
	}

	public SurfaceBlocks getSurface() {
		return surface;
	}

	public VisualParams getVisuals() {
		return visuals;
	}

	/**
	 * Can return null; check hasGrass first.
	 */
	public GrassParams getGrass() {
		return grass;
	}

	/**
	 * Can return null; check hasBoulders first.
	 */
	public BoulderParams getBoulders() {
		return boulders;
	}

	public float getMinTreeDensity() {
		return minTreeDensity;
	}

	public float getMinFlowerDensity() {
		return minFlowerDensity;
	}

	public int getMaxSettlement() {
		return maxSettlement;
	}

	/**
	 * True only for biomes built through the TerrainForms constructors with a non-null argument.
	 */
	public boolean hasTerrainForms() {
		return terrainForms != null;
	}

	@Deprecated
	public boolean hasTerrainType() {
		return terrainType != null;
	}

	/**
	 * Wetness is not defaulted by any constructor, so this is false whenever null was passed.
	 */
	public boolean hasWetness() {
		return wetness != null;
	}

	public boolean hasLake() {
		return lake != null;
	}

	/**
	 * Safe to call for every instance because the constructors never leave trees null; an
	 * explicitly passed empty array also yields false.
	 */
	public boolean hasTrees() {
		return trees.length > 0;
	}

	/**
	 * Same rule as hasTrees, applied to the flowers array.
	 */
	public boolean hasFlowers() {
		return flowers.length > 0;
	}

	public boolean hasGrass() {
		return grass != null;
	}

	public boolean hasBoulders() {
		return boulders != null;
	}

	// ==================== Test biome ====================

	public static BiomeDefinition createTestPlains() {
		// Percentile tables, one per terrain form
		float[] HILL_P = { -0.62386f, -0.37889f, -0.34026f, -0.31525f, -0.29621f, -0.28039f, -0.26665f, -0.25449f, -0.24350f, -0.23331f, -0.22382f, -0.21490f, -0.20646f, -0.19846f, -0.19087f, -0.18360f, -0.17663f, -0.16998f, -0.16359f, -0.15744f, -0.15145f, -0.14560f, -0.13990f, -0.13437f, -0.12895f, -0.12358f, -0.11830f, -0.11309f, -0.10792f, -0.10283f, -0.09782f, -0.09287f, -0.08799f, -0.08313f, -0.07828f, -0.07344f, -0.06860f, -0.06377f, -0.05898f, -0.05421f, -0.04947f, -0.04475f, -0.04008f, -0.03543f, -0.03079f, -0.02616f, -0.02157f, -0.01697f, -0.01236f, -0.00774f, -0.00313f, 0.00152f, 0.00617f, 0.01081f, 0.01544f, 0.02007f, 0.02471f, 0.02938f, 0.03406f, 0.03877f, 0.04349f, 0.04824f, 0.05299f, 0.05778f, 0.06261f, 0.06747f, 0.07240f, 0.07735f, 0.08234f, 0.08738f, 0.09247f, 0.09763f, 0.10283f, 0.10810f, 0.11348f, 0.11893f, 0.12445f, 0.13004f, 0.13575f, 0.14156f, 0.14752f, 0.15369f, 0.16004f, 0.16658f, 0.17339f, 0.18048f, 0.18791f, 0.19563f, 0.20367f, 0.21226f, 0.22136f, 0.23106f, 0.24154f, 0.25289f, 0.26544f, 0.27944f, 0.29572f, 0.31539f, 0.34130f, 0.38104f, 0.63357f };
		// Each table is handed to the form record of the same name below and stored by reference
		// as that record's percentiles; nothing here reads or checks its values.
		float[] RIDGE_P = { -0.60329f, -0.38480f, -0.34810f, -0.32445f, -0.30612f, -0.29065f, -0.27715f, -0.26510f, -0.25425f, -0.24422f, -0.23482f, -0.22582f, -0.21716f, -0.20885f, -0.20087f, -0.19317f, -0.18572f, -0.17856f, -0.17166f, -0.16500f, -0.15850f, -0.15208f, -0.14576f, -0.13958f, -0.13354f, -0.12757f, -0.12171f, -0.11595f, -0.11027f, -0.10464f, -0.09910f, -0.09362f, -0.08821f, -0.08282f, -0.07746f, -0.07215f, -0.06692f, -0.06176f, -0.05666f, -0.05157f, -0.04648f, -0.04143f, -0.03641f, -0.03145f, -0.02649f, -0.02154f, -0.01660f, -0.01168f, -0.00677f, -0.00189f, 0.00299f, 0.00784f, 0.01268f, 0.01754f, 0.02241f, 0.02731f, 0.03221f, 0.03712f, 0.04203f, 0.04697f, 0.05192f, 0.05692f, 0.06196f, 0.06701f, 0.07207f, 0.07715f, 0.08225f, 0.08738f, 0.09253f, 0.09770f, 0.10291f, 0.10822f, 0.11361f, 0.11907f, 0.12463f, 0.13025f, 0.13597f, 0.14180f, 0.14777f, 0.15385f, 0.16008f, 0.16644f, 0.17295f, 0.17967f, 0.18663f, 0.19386f, 0.20128f, 0.20892f, 0.21687f, 0.22524f, 0.23403f, 0.24340f, 0.25345f, 0.26438f, 0.27650f, 0.29039f, 0.30662f, 0.32609f, 0.35109f, 0.39000f, 0.63557f };
		float[] MOUND_P = { -0.59382f, -0.34921f, -0.31294f, -0.28941f, -0.27140f, -0.25658f, -0.24365f, -0.23215f, -0.22182f, -0.21232f, -0.20347f, -0.19521f, -0.18746f, -0.18014f, -0.17316f, -0.16649f, -0.16011f, -0.15394f, -0.14797f, -0.14219f, -0.13655f, -0.13105f, -0.12566f, -0.12040f, -0.11525f, -0.11022f, -0.10531f, -0.10049f, -0.09574f, -0.09106f, -0.08644f, -0.08189f, -0.07740f, -0.07297f, -0.06858f, -0.06423f, -0.05994f, -0.05567f, -0.05145f, -0.04723f, -0.04304f, -0.03886f, -0.03470f, -0.03055f, -0.02641f, -0.02228f, -0.01815f, -0.01402f, -0.00990f, -0.00577f, -0.00164f, 0.00248f, 0.00661f, 0.01077f, 0.01494f, 0.01911f, 0.02330f, 0.02750f, 0.03171f, 0.03595f, 0.04020f, 0.04447f, 0.04876f, 0.05310f, 0.05749f, 0.06192f, 0.06639f, 0.07092f, 0.07550f, 0.08016f, 0.08487f, 0.08964f, 0.09449f, 0.09942f, 0.10445f, 0.10959f, 0.11482f, 0.12015f, 0.12560f, 0.13116f, 0.13684f, 0.14266f, 0.14867f, 0.15489f, 0.16130f, 0.16795f, 0.17489f, 0.18214f, 0.18974f, 0.19774f, 0.20631f, 0.21546f, 0.22529f, 0.23598f, 0.24778f, 0.26122f, 0.27684f, 0.29580f, 0.32058f, 0.35837f, 0.63532f };
		float[] HOLLOW_P = { -0.60705f, -0.37442f, -0.33728f, -0.31237f, -0.29302f, -0.27697f, -0.26318f, -0.25111f, -0.24022f, -0.23022f, -0.22083f, -0.21196f, -0.20364f, -0.19579f, -0.18833f, -0.18122f, -0.17441f, -0.16787f, -0.16156f, -0.15548f, -0.14951f, -0.14368f, -0.13799f, -0.13242f, -0.12695f, -0.12156f, -0.11626f, -0.11105f, -0.10590f, -0.10080f, -0.09575f, -0.09079f, -0.08589f, -0.08099f, -0.07611f, -0.07126f, -0.06643f, -0.06162f, -0.05683f, -0.05203f, -0.04726f, -0.04253f, -0.03782f, -0.03314f, -0.02848f, -0.02383f, -0.01914f, -0.01446f, -0.00980f, -0.00514f, -0.00048f, 0.00418f, 0.00885f, 0.01353f, 0.01824f, 0.02298f, 0.02772f, 0.03247f, 0.03722f, 0.04200f, 0.04678f, 0.05156f, 0.05637f, 0.06120f, 0.06605f, 0.07095f, 0.07588f, 0.08081f, 0.08578f, 0.09083f, 0.09598f, 0.10121f, 0.10656f, 0.11202f, 0.11761f, 0.12335f, 0.12918f, 0.13507f, 0.14100f, 0.14710f, 0.15336f, 0.15979f, 0.16628f, 0.17292f, 0.17980f, 0.18689f, 0.19426f, 0.20199f, 0.20998f, 0.21841f, 0.22722f, 0.23648f, 0.24637f, 0.25715f, 0.26897f, 0.28234f, 0.29754f, 0.31570f, 0.33931f, 0.37499f, 0.59422f };
		float[] GULLY_P = { -0.58104f, -0.39265f, -0.35742f, -0.33275f, -0.31341f, -0.29726f, -0.28326f, -0.27074f, -0.25930f, -0.24876f, -0.23893f, -0.22969f, -0.22083f, -0.21245f, -0.20445f, -0.19680f, -0.18939f, -0.18214f, -0.17506f, -0.16819f, -0.16151f, -0.15507f, -0.14885f, -0.14282f, -0.13692f, -0.13118f, -0.12554f, -0.11999f, -0.11454f, -0.10919f, -0.10392f, -0.09870f, -0.09354f, -0.08840f, -0.08333f, -0.07832f, -0.07337f, -0.06843f, -0.06351f, -0.05859f, -0.05367f, -0.04877f, -0.04392f, -0.03909f, -0.03427f, -0.02944f, -0.02464f, -0.01981f, -0.01500f, -0.01018f, -0.00537f, -0.00053f, 0.00431f, 0.00918f, 0.01408f, 0.01899f, 0.02389f, 0.02882f, 0.03380f, 0.03882f, 0.04387f, 0.04894f, 0.05406f, 0.05923f, 0.06446f, 0.06976f, 0.07505f, 0.08035f, 0.08565f, 0.09102f, 0.09644f, 0.10194f, 0.10755f, 0.11324f, 0.11898f, 0.12478f, 0.13066f, 0.13662f, 0.14272f, 0.14896f, 0.15540f, 0.16194f, 0.16860f, 0.17546f, 0.18247f, 0.18963f, 0.19705f, 0.20478f, 0.21283f, 0.22130f, 0.23034f, 0.24000f, 0.25040f, 0.26172f, 0.27420f, 0.28795f, 0.30389f, 0.32305f, 0.34843f, 0.38880f, 0.65895f };
		float[] GROOVE_P = { -0.61824f, -0.35808f, -0.32103f, -0.29659f, -0.27764f, -0.26209f, -0.24877f, -0.23691f, -0.22618f, -0.21629f, -0.20712f, -0.19857f, -0.19052f, -0.18286f, -0.17556f, -0.16858f, -0.16189f, -0.15544f, -0.14919f, -0.14314f, -0.13727f, -0.13155f, -0.12598f, -0.12054f, -0.11521f, -0.10998f, -0.10487f, -0.09986f, -0.09495f, -0.09014f, -0.08540f, -0.08073f, -0.07613f, -0.07159f, -0.06712f, -0.06268f, -0.05829f, -0.05395f, -0.04964f, -0.04539f, -0.04115f, -0.03695f, -0.03276f, -0.02860f, -0.02445f, -0.02034f, -0.01623f, -0.01214f, -0.00805f, -0.00395f, 0.00016f, 0.00427f, 0.00839f, 0.01251f, 0.01664f, 0.02078f, 0.02493f, 0.02907f, 0.03324f, 0.03742f, 0.04162f, 0.04586f, 0.05013f, 0.05443f, 0.05875f, 0.06310f, 0.06751f, 0.07196f, 0.07648f, 0.08106f, 0.08570f, 0.09040f, 0.09518f, 0.10002f, 0.10496f, 0.11002f, 0.11519f, 0.12048f, 0.12590f, 0.13146f, 0.13718f, 0.14307f, 0.14913f, 0.15536f, 0.16181f, 0.16850f, 0.17545f, 0.18272f, 0.19037f, 0.19845f, 0.20701f, 0.21614f, 0.22601f, 0.23675f, 0.24859f, 0.26188f, 0.27736f, 0.29605f, 0.32033f, 0.35683f, 0.60952f };
		float[] BASIN_P = { -0.67751f, -0.36235f, -0.32518f, -0.30088f, -0.28203f, -0.26642f, -0.25284f, -0.24068f, -0.22973f, -0.21972f, -0.21044f, -0.20177f, -0.19356f, -0.18580f, -0.17841f, -0.17132f, -0.16448f, -0.15789f, -0.15152f, -0.14535f, -0.13936f, -0.13358f, -0.12790f, -0.12236f, -0.11696f, -0.11169f, -0.10653f, -0.10146f, -0.09647f, -0.09157f, -0.08673f, -0.08198f, -0.07730f, -0.07267f, -0.06809f, -0.06356f, -0.05907f, -0.05463f, -0.05023f, -0.04585f, -0.04151f, -0.03719f, -0.03290f, -0.02864f, -0.02439f, -0.02016f, -0.01595f, -0.01174f, -0.00754f, -0.00334f, 0.00087f, 0.00509f, 0.00930f, 0.01353f, 0.01777f, 0.02200f, 0.02626f, 0.03055f, 0.03486f, 0.03918f, 0.04353f, 0.04793f, 0.05236f, 0.05683f, 0.06133f, 0.06588f, 0.07045f, 0.07508f, 0.07976f, 0.08452f, 0.08934f, 0.09425f, 0.09922f, 0.10429f, 0.10944f, 0.11468f, 0.12001f, 0.12545f, 0.13098f, 0.13663f, 0.14241f, 0.14835f, 0.15444f, 0.16073f, 0.16725f, 0.17399f, 0.18100f, 0.18836f, 0.19609f, 0.20423f, 0.21282f, 0.22199f, 0.23184f, 0.24255f, 0.25445f, 0.26805f, 0.28380f, 0.30291f, 0.32793f, 0.36557f, 0.65841f };
		float[] VALLEY_P = { -0.65102f, -0.38224f, -0.34491f, -0.32161f, -0.30309f, -0.28733f, -0.27376f, -0.26140f, -0.25017f, -0.23977f, -0.23008f, -0.22095f, -0.21227f, -0.20396f, -0.19601f, -0.18837f, -0.18093f, -0.17367f, -0.16661f, -0.15977f, -0.15314f, -0.14671f, -0.14045f, -0.13439f, -0.12848f, -0.12268f, -0.11699f, -0.11135f, -0.10577f, -0.10026f, -0.09484f, -0.08950f, -0.08421f, -0.07899f, -0.07381f, -0.06868f, -0.06358f, -0.05851f, -0.05348f, -0.04847f, -0.04348f, -0.03852f, -0.03359f, -0.02868f, -0.02376f, -0.01887f, -0.01399f, -0.00913f, -0.00427f, 0.00058f, 0.00541f, 0.01026f, 0.01513f, 0.01998f, 0.02483f, 0.02971f, 0.03460f, 0.03947f, 0.04436f, 0.04926f, 0.05416f, 0.05910f, 0.06407f, 0.06904f, 0.07408f, 0.07918f, 0.08433f, 0.08953f, 0.09472f, 0.09996f, 0.10523f, 0.11047f, 0.11573f, 0.12104f, 0.12645f, 0.13194f, 0.13751f, 0.14318f, 0.14900f, 0.15490f, 0.16093f, 0.16709f, 0.17341f, 0.17986f, 0.18654f, 0.19348f, 0.20066f, 0.20805f, 0.21584f, 0.22409f, 0.23295f, 0.24240f, 0.25269f, 0.26403f, 0.27660f, 0.29066f, 0.30675f, 0.32612f, 0.35127f, 0.38847f, 0.64244f };
		float[] SADDLE_P = { -0.66449f, -0.37485f, -0.33760f, -0.31286f, -0.29339f, -0.27717f, -0.26320f, -0.25081f, -0.23954f, -0.22926f, -0.21974f, -0.21088f, -0.20251f, -0.19462f, -0.18711f, -0.17989f, -0.17299f, -0.16633f, -0.15990f, -0.15368f, -0.14762f, -0.14172f, -0.13595f, -0.13030f, -0.12475f, -0.11931f, -0.11395f, -0.10870f, -0.10351f, -0.09840f, -0.09337f, -0.08837f, -0.08345f, -0.07860f, -0.07380f, -0.06904f, -0.06432f, -0.05963f, -0.05496f, -0.05030f, -0.04565f, -0.04103f, -0.03645f, -0.03188f, -0.02732f, -0.02278f, -0.01825f, -0.01373f, -0.00923f, -0.00473f, -0.00024f, 0.00426f, 0.00875f, 0.01328f, 0.01782f, 0.02237f, 0.02693f, 0.03151f, 0.03611f, 0.04072f, 0.04538f, 0.05006f, 0.05476f, 0.05950f, 0.06426f, 0.06908f, 0.07394f, 0.07886f, 0.08381f, 0.08882f, 0.09388f, 0.09903f, 0.10426f, 0.10956f, 0.11493f, 0.12038f, 0.12592f, 0.13154f, 0.13725f, 0.14307f, 0.14899f, 0.15507f, 0.16132f, 0.16775f, 0.17438f, 0.18127f, 0.18841f, 0.19584f, 0.20363f, 0.21186f, 0.22055f, 0.22984f, 0.23987f, 0.25082f, 0.26293f, 0.27645f, 0.29213f, 0.31069f, 0.33481f, 0.37150f, 0.62694f };
		// The ledge table goes to LedgeParams, where percentiles comes before stepHeight in the
		// argument list.
		float[] LEDGE_P = { -0.65175f, -0.40856f, -0.37063f, -0.34581f, -0.32632f, -0.31011f, -0.29598f, -0.28339f, -0.27185f, -0.26119f, -0.25122f, -0.24180f, -0.23281f, -0.22417f, -0.21590f, -0.20794f, -0.20026f, -0.19281f, -0.18555f, -0.17846f, -0.17159f, -0.16488f, -0.15829f, -0.15180f, -0.14543f, -0.13919f, -0.13305f, -0.12701f, -0.12107f, -0.11520f, -0.10941f, -0.10365f, -0.09792f, -0.09222f, -0.08659f, -0.08101f, -0.07545f, -0.06993f, -0.06443f, -0.05897f, -0.05354f, -0.04814f, -0.04278f, -0.03743f, -0.03212f, -0.02684f, -0.02156f, -0.01627f, -0.01100f, -0.00573f, -0.00047f, 0.00482f, 0.01009f, 0.01536f, 0.02066f, 0.02597f, 0.03129f, 0.03664f, 0.04197f, 0.04731f, 0.05268f, 0.05810f, 0.06353f, 0.06898f, 0.07446f, 0.07998f, 0.08557f, 0.09122f, 0.09694f, 0.10272f, 0.10857f, 0.11446f, 0.12042f, 0.12645f, 0.13256f, 0.13873f, 0.14500f, 0.15135f, 0.15779f, 0.16432f, 0.17096f, 0.17775f, 0.18475f, 0.19195f, 0.19942f, 0.20720f, 0.21523f, 0.22358f, 0.23228f, 0.24139f, 0.25097f, 0.26107f, 0.27193f, 0.28361f, 0.29657f, 0.31100f, 0.32754f, 0.34746f, 0.37288f, 0.41011f, 0.66267f };

		// Uses the nine-argument constructor, so warpScale and warpStrength here are non-zero,
		// unlike the six-argument default.
		TerrainParams terrain = new TerrainParams(
				-40f, 40f,           // localReliefMin, localReliefMax
				0.006f,              // noiseScaleXZ — continental
				8f, 0.025f,          // detailAmplitude, detailScaleXZ — surface ripples
				0.05f,               // smoothing
				0.003f, 25f,         // warpScale, warpStrength — broad swells
				0.002f               // sharpnessScale
		);

		// Terrain forms
		FormParams hill = new FormParams(
				0.0008, 0.55f, 0.0025, 0.30f, 0.007, 0.15f,
				0.45f, 45f, 0.15f, 0.20f, HILL_P);

		// The weights 0.60, 0.28 and 0.12 sum to 1, so the normalized weights match the raw ones
		// up to float rounding; the amplitude is 35.
		FormParams ridge = new FormParams(
				0.0006, 0.60f, 0.002, 0.28f, 0.006, 0.12f,
				0.15f, 35f, 0.12f, 0.15f, RIDGE_P);

		// This has the largest sharpness (0.55) and the largest scales of the nine FormParams
		// here, with equal coarse and medium weights of 0.40.
		FormParams mound = new FormParams(
				0.003, 0.40f, 0.007, 0.40f, 0.015, 0.20f,
				0.08f, 20f, 0.55f, 0.30f, MOUND_P);

		FormParams hollow = new FormParams(
				0.0007, 0.60f, 0.002, 0.28f, 0.006, 0.12f,
				0.2f, 20f, 0.10f, 0.15f, HOLLOW_P);

		// Its coarse scale of 0.0005 is the smallest coarse scale among the nine FormParams, and
		// its weights of 0.65, 0.25 and 0.10 sum to 1.
		FormParams gully = new FormParams(
				0.0005, 0.65f, 0.0018, 0.25f, 0.005, 0.10f,
				0.12f, 25f, 0.10f, 0.15f, GULLY_P);

		FormParams groove = new FormParams(
				0.002, 0.45f, 0.006, 0.35f, 0.014, 0.20f,
				0.10f, 15f, 0.20f, 0.25f, GROOVE_P);

		FormParams basin = new FormParams(
				0.0012, 0.50f, 0.003, 0.33f, 0.008, 0.17f,
				0.06f, 18f, 0.12f, 0.20f, BASIN_P);

		// The weights 0.65, 0.25 and 0.10 sum to 1; the amplitude is 30 and the sharpness 0.08.
		FormParams valley = new FormParams(
				0.0006, 0.65f, 0.002, 0.25f, 0.005, 0.10f,
				0.1f, 30f, 0.08f, 0.10f, VALLEY_P);

		// The amplitude of 10 is the smallest amplitude among the nine FormParams built here.
		FormParams saddle = new FormParams(
				0.001, 0.55f, 0.003, 0.30f, 0.008, 0.15f,
				0.08f, 10f, 0.10f, 0.15f, SADDLE_P);

		// In LedgeParams order: frequency 0.05, sharpness 0.20, sharpnessMix 0.25, then LEDGE_P,
		// stepHeight 12 (which also becomes the amplitude) and transitionWidth 0.06.
		LedgeParams ledge = new LedgeParams(
				0.0015, 0.70f, 0.004, 0.20f, 0.01, 0.10f,
				0.05f, 0.20f, 0.25f, LEDGE_P, 12f, 0.06f);

		// Positional: zoneScale 0.002, zoneThreshold 0.45, spacing 1500, minLength 80, maxLength
		// 200, width 12, depth 18, wallSteepness 0.30, edgeFadeWidth 20.
		LinearFormParams ravine = new LinearFormParams(
				0.002, 0.45f, 1500, 80, 200, 12f, 18f, 0.30f, 20f);

		// Compared with the ravine, this has a higher zoneThreshold, double the spacing (3000),
		// longer length bounds, and a larger width, depth and wallSteepness.
		LinearFormParams canyon = new LinearFormParams(
				0.0015, 0.55f, 3000, 100, 300, 18f, 30f, 0.75f, 15f);

		// Every form slot is filled, so no consumer of this biome sees a null form.
		TerrainForms forms = new TerrainForms(
				hill, ridge, mound, hollow, gully, groove, basin, valley, saddle,
				ledge, ravine, canyon,
				3f, 0.012);    // microReliefAmplitude, microReliefScale

		// The range runs from 0 to 0.85, and both thresholds lie inside it.
		WetnessParams wetness = new WetnessParams(
				0.0f, 0.85f,    // min, max
				0.005f,         // noiseScaleXZ
				0.6f, 0.78f    // swampThreshold, waterThreshold
		);

		// Uses the seven-argument constructor because waterYOffset is -4; the six-argument form
		// would set it to 0.
		LakeParams lake = new LakeParams(
				600,              // gridSize
				65f,              // lakeRadius — blocks
				0.008f,           // shapeNoiseScale
				0.30f,            // shoreWidth
				25,               // maxDepth
				4f,               // shoreDropBlocks
				-4                // waterYOffset
		);

		// Nine entries use the four-argument constructor and so have swampOnly false; only the
		// willow uses the five-argument form with true. All share a maxChance of 1.0.
		TreeEntry[] trees = new TreeEntry[] {
				new TreeEntry("oak", 0.65f, 0.0002f, 1.0f),
				new TreeEntry("birch", 0.65f, 0.0002f, 1.0f),
				new TreeEntry("maple", 0.65f, 0.0002f, 1.0f),
				new TreeEntry("pine", 0.65f, 0.0002f, 1.0f),
				new TreeEntry("chestnut", 0.65f, 0.0002f, 1.0f),
				new TreeEntry("apple", 0.59f, 0.0002f, 1.0f),
				new TreeEntry("cherry", 0.59f, 0.0002f, 1.0f),
				new TreeEntry("pear", 0.59f, 0.0002f, 1.0f),
				new TreeEntry("plum", 0.59f, 0.0002f, 1.0f),
				new TreeEntry("willow", 0.05f, 0.0005f, 1.0f, true)  // swampOnly
		};

		// Every entry uses the single four-argument constructor; the names are plain strings and
		// are not checked against any block registry here.
		FlowerEntry[] flowers = new FlowerEntry[] {
				new FlowerEntry("dandelion", 0.15f, 0.001f, 0.15f),
				new FlowerEntry("poppy", 0.20f, 0.0009f, 0.12f),
				new FlowerEntry("azure_bluet", 0.20f, 0.0011f, 0.11f),
				new FlowerEntry("red_tulip", 0.30f, 0.0008f, 0.10f),
				new FlowerEntry("orange_tulip", 0.30f, 0.0009f, 0.09f),
				new FlowerEntry("white_tulip", 0.30f, 0.0009f, 0.09f),
				new FlowerEntry("pink_tulip", 0.30f, 0.0010f, 0.09f),
				new FlowerEntry("oxeye_daisy", 0.20f, 0.0010f, 0.11f),
				new FlowerEntry("cornflower", 0.20f, 0.0009f, 0.10f),
				new FlowerEntry("lily_of_the_valley", 0.30f, 0.0011f, 0.09f),
				new FlowerEntry("allium", 0.35f, 0.0010f, 0.07f),
				new FlowerEntry("sunflower", 0.35f, 0.0008f, 0.06f),
				new FlowerEntry("lilac", 0.35f, 0.0008f, 0.06f),
				new FlowerEntry("rose_bush", 0.35f, 0.0009f, 0.06f),
				new FlowerEntry("peony", 0.35f, 0.0009f, 0.06f),
				// QES flowers
				new FlowerEntry("shire_heather", 0.30f, 0.0009f, 0.12f),
				new FlowerEntry("lavander", 0.35f, 0.0008f, 0.11f),
				new FlowerEntry("bluebell", 0.30f, 0.0010f, 0.10f),
				new FlowerEntry("asphodel", 0.40f, 0.0009f, 0.09f),
				new FlowerEntry("wild_flax", 0.35f, 0.0011f, 0.10f),
				new FlowerEntry("marigold", 0.30f, 0.0010f, 0.11f)
		};

		// The full constructor replaces all four short-form defaults; for example,
		// wheatgrassThreshold becomes 0.35 instead of 1.1.
		GrassParams grass = new GrassParams(
				0.55f, 0.003f,        // totalChance, noiseScaleXZ
				0.0006f, 0.35f,      // wheatgrassNoiseScale, wheatgrassThreshold
				0.02f, 0.02f        // understoryChance, floweryGrassChance
		);

		// Radius bounds of 1 and 8 are ints; the remaining six values are floats passed in
		// constructor order.
		BoulderParams boulders = new BoulderParams(
				0.004f, 1, 8,    // baseChancePerChunk, radiusMin, radiusMax
				0.025f, 1.8f, // hillChanceBonus, hillSizeMultiplier
				0.714f, 0.4f, // forestChancePenalty, forestSizePenalty
				0.08f,           // vineChance
				0.35f            // chippedChance
		);

		// The swamp top and swamp under layers both get mud, and underwater tops get gravel, so
		// this biome has five distinct surface fields using four different blocks.
		SurfaceBlocks surface = new SurfaceBlocks(
				Blocks.GRASS_BLOCK.defaultBlockState(),
				Blocks.DIRT.defaultBlockState(),
				Blocks.STONE.defaultBlockState(),
				Blocks.MUD.defaultBlockState(),
				Blocks.MUD.defaultBlockState(),
				Blocks.GRAVEL.defaultBlockState());

		// The four int literals follow the constructor order of grass, water, foliage and fog
		// colour.
		VisualParams visuals = new VisualParams(
				0x4CAF28, // grassColor — vibrant fresh green
				0x3F76E4, // waterColor — bluish river/lake water
				0x59AE30, // foliageColor — lively leaves
				0xC0D8FF  // fogColor — crisp but soft blue-white sky
		);

		// Calls the fifteen-argument TerrainForms constructor, so terrainType is null and
		// hasTerrainType is false. The explicit 60 equals the default that the shorter overload
		// would supply.
		return new BiomeDefinition(
				"shire", "Shire",
				terrain, forms, wetness, lake,
				trees, flowers, grass, boulders,
				0.0075f, 0.005f,
				surface, visuals, 60);
	}
}
