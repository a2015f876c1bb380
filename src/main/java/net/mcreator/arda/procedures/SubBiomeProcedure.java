/*
 * Holds one sub-biome's climate range and, for each of six components (terrain, colors,
 * structures, features, mobs, ores), an optional config tagged as either replacing or merging with
 * the parent biome type's config. The builder-style setters return this, so calls can be chained;
 * each setter overwrites that component's earlier setting, so the last call wins. Each getter
 * resolves at call time: no setting returns the parent's config, replace mode returns the
 * sub-biome's own config, and merge mode passes both to the component type's static merge. The
 * parent must be set through setParent before any getter reaches it.
 */
package net.mcreator.arda.procedures;

/**
 * Подбиом, выбираемый по климатическому диапазону
 * 
 * Компоненты без собственной конфигурации (null) наследуются от родителя.
 * Этот гибкий дизайн позволяет:
 * Полностью переопределить (override = true)
 * Объединить с настройками родителя (override = false)
 * Комбинировать как нужно для каждого компонента
 */
public class SubBiomeProcedure {
	// переменные экземпляра
	private final String id;
	private final String displayName;
	/**
	 * Stays null until setParent is called; every getter that inherits or merges dereferences it,
	 * so it must be set before those getters run.
	 */
	private BiomeTypeProcedure parent; // Порождающий тип биома

	// конфигурация для каждого компонента с информацией о переопределении
	private ConfigOverride<TerrainConfigProcedure> terrainOverride;
	/**
	 * A null field means the component is inherited unchanged from the parent.
	 */
	private ConfigOverride<ColorConfigProcedure> colorOverride;
	private ConfigOverride<StructureConfigProcedure> structureOverride;
	private ConfigOverride<FeatureConfigProcedure> featureOverride;
	private ConfigOverride<MobConfigProcedure> mobOverride;
	private ConfigOverride<OreConfigProcedure> oreOverride; // Конфигурация руд

	// Климатический диапазон, при котором этот биом проявляется
	private ClimateRangeProcedure climateRange;

	/**
	 * Every override field and the climate range start as null, so a new instance inherits every
	 * component and matches no climate.
	 */
	public SubBiomeProcedure(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	// Устанавливает родителя под-биома
	void setParent(BiomeTypeProcedure parent) {
		// Package-private, so the parent can only be attached from this package.
		this.parent = parent;
	}

	// Переопределение - заменить конфигурацию биома-родителя
	public SubBiomeProcedure overrideTerrain(TerrainConfigProcedure config) {
		// Replaces any earlier override or add call for terrain, since both setters write the same
		// field.
		this.terrainOverride = new ConfigOverride<>(config, true);
		return this;
	}

	// Добавление - объединить с конфигурацией биома-родителя
	public SubBiomeProcedure addTerrain(TerrainConfigProcedure config) {
		// In merge mode, TerrainConfigProcedure.merge keeps each child value that is non-zero or
		// non-null and takes the parent's value otherwise.
		this.terrainOverride = new ConfigOverride<>(config, false);
		return this;
	}

	public SubBiomeProcedure overrideColors(ColorConfigProcedure config) {
		this.colorOverride = new ConfigOverride<>(config, true);
		return this;
	}

	public SubBiomeProcedure addColors(ColorConfigProcedure config) {
		this.colorOverride = new ConfigOverride<>(config, false);
		return this;
	}

	public SubBiomeProcedure overrideStructures(StructureConfigProcedure config) {
		this.structureOverride = new ConfigOverride<>(config, true);
		return this;
	}

	public SubBiomeProcedure addStructures(StructureConfigProcedure config) {
		this.structureOverride = new ConfigOverride<>(config, false);
		return this;
	}

	public SubBiomeProcedure overrideFeatures(FeatureConfigProcedure config) {
		this.featureOverride = new ConfigOverride<>(config, true);
		return this;
	}

	public SubBiomeProcedure addFeatures(FeatureConfigProcedure config) {
		this.featureOverride = new ConfigOverride<>(config, false);
		return this;
	}

	public SubBiomeProcedure overrideMobs(MobConfigProcedure config) {
		this.mobOverride = new ConfigOverride<>(config, true);
		return this;
	}

	public SubBiomeProcedure addMobs(MobConfigProcedure config) {
		this.mobOverride = new ConfigOverride<>(config, false);
		return this;
	}

	public SubBiomeProcedure overrideOres(OreConfigProcedure config) {
		this.oreOverride = new ConfigOverride<>(config, true);
		return this;
	}

	public SubBiomeProcedure addOres(OreConfigProcedure config) {
		this.oreOverride = new ConfigOverride<>(config, false);
		return this;
	}

	// устанавливает климатический диапазон для этого биома
	public SubBiomeProcedure setClimateRange(ClimateRangeProcedure range) {
		this.climateRange = range;
		return this;
	}

	// происходит ли под-биом в данный климат
	public boolean matches(double temperature, double humidity, double erosion, double continentalness) {
		// A sub-biome with no climate range never matches, whatever the four climate values are.
		if (climateRange == null) {
			return false;
		}
		return climateRange.matches(temperature, humidity, erosion, continentalness);
	}

	// геттеры
	public TerrainConfigProcedure getTerrain() {
		// The parent's config is read on every call and not cached, so later changes to the parent
		// show through.
		if (terrainOverride == null) {
			return parent.getTerrain(); // не переопределено, используем родителя
		}
		if (terrainOverride.isOverride()) {
			return terrainOverride.getConfig(); // override mode
		}
		// Example: parent baseHeight 64 and heightVariation 10, child baseHeight 0 and
		// heightVariation 20, give a result with baseHeight 64 and heightVariation 20.
		return TerrainConfigProcedure.merge(parent.getTerrain(), terrainOverride.getConfig()); // merge mode
	}

	public ColorConfigProcedure getColors() {
		if (colorOverride == null) {
			return parent.getColors();
		}
		if (colorOverride.isOverride()) {
			return colorOverride.getConfig();
		}
		// The merge is built anew on each call, so callers get a new merged object each time and
		// not a shared one.
		return ColorConfigProcedure.merge(parent.getColors(), colorOverride.getConfig());
	}

	public StructureConfigProcedure getStructures() {
		if (structureOverride == null) {
			return parent.getStructures();
		}
		if (structureOverride.isOverride()) {
			return structureOverride.getConfig();
		}
		return StructureConfigProcedure.merge(parent.getStructures(), structureOverride.getConfig());
	}

	public FeatureConfigProcedure getFeatures() {
		if (featureOverride == null) {
			return parent.getFeatures();
		}
		if (featureOverride.isOverride()) {
			return featureOverride.getConfig();
		}
		return FeatureConfigProcedure.merge(parent.getFeatures(), featureOverride.getConfig());
	}

	public MobConfigProcedure getMobs() {
		if (mobOverride == null) {
			return parent.getMobs();
		}
		if (mobOverride.isOverride()) {
			return mobOverride.getConfig();
		}
		return MobConfigProcedure.merge(parent.getMobs(), mobOverride.getConfig());
	}

	public OreConfigProcedure getOres() {
		if (oreOverride == null) {
			return parent.getOres();
		}
		if (oreOverride.isOverride()) {
			return oreOverride.getConfig();
		}
		return OreConfigProcedure.merge(parent.getOres(), oreOverride.getConfig());
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public BiomeTypeProcedure getParent() {
		return parent;
	}

	// Внутренний класс для управления поведением override vs merge
	// config = сама конфигурация, override = заменяет ли она конфигурацию родителя
	private static class ConfigOverride<T> {
		/**
		 * Holds the config as given; the override flag alone decides between replace and merge.
		 */
		private final T config;
		private final boolean override;

		public ConfigOverride(T config, boolean override) {
			this.config = config;
			this.override = override;
		}

		public T getConfig() {
			return config;
		}

		public boolean isOverride() {
			return override;
		}
	}
}
