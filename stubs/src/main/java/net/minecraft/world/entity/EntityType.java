// Stand-in for the game (Minecraft): a kind of entity: its factory, spawn category and size.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	// The game's own creatures that the mod names, registered as minecraft:<name>.
	public static final EntityType<Animal> COW = vanilla("cow", MobCategory.CREATURE);
	public static final EntityType<Animal> PIG = vanilla("pig", MobCategory.CREATURE);
	public static final EntityType<Animal> SHEEP = vanilla("sheep", MobCategory.CREATURE);
	public static final EntityType<Animal> CHICKEN = vanilla("chicken", MobCategory.CREATURE);
	public static final EntityType<Animal> RABBIT = vanilla("rabbit", MobCategory.CREATURE);
	public static final EntityType<Animal> HORSE = vanilla("horse", MobCategory.CREATURE);
	public static final EntityType<Animal> WOLF = vanilla("wolf", MobCategory.CREATURE);
	public static final EntityType<Animal> FOX = vanilla("fox", MobCategory.CREATURE);
	public static final EntityType<Animal> PARROT = vanilla("parrot", MobCategory.CREATURE);
	public static final EntityType<Animal> OCELOT = vanilla("ocelot", MobCategory.CREATURE);
	public static final EntityType<Animal> ZOMBIE = vanilla("zombie", MobCategory.MONSTER);
	public static final EntityType<Animal> SKELETON = vanilla("skeleton", MobCategory.MONSTER);
	public static final EntityType<Animal> SPIDER = vanilla("spider", MobCategory.MONSTER);
	public static final EntityType<Animal> BAT = vanilla("bat", MobCategory.AMBIENT);
	public static final EntityType<Animal> SALMON = vanilla("salmon", MobCategory.WATER_AMBIENT);
	public static final EntityType<Animal> COD = vanilla("cod", MobCategory.WATER_AMBIENT);
	public static final EntityType<Animal> TROPICAL_FISH = vanilla("tropical_fish", MobCategory.WATER_AMBIENT);
	public static final EntityType<Panda> PANDA = register("panda", Builder.of(Panda::new, MobCategory.CREATURE).build(null));

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final float width;
	private final float height;

	private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
		this.factory = factory;
		this.category = category;
		this.width = width;
		this.height = height;
	}

	public T create(Level level) {
		return factory.create(this, level);
	}

	/**
	 * The reason is ignored here, and no enabled-feature check is made, so this never gives null
	 * as the game's method can.
	 */
	public T create(Level level, EntitySpawnReason reason) {
		return create(level);
	}

	/**
	 * Every type made here creates a plain Animal at the builder's default 0.6 by 1.8 size,
	 * monsters and fish included, unlike the game, whose types have their own classes and sizes.
	 */
	private static EntityType<Animal> vanilla(String id, MobCategory category) {
		return register(id, Builder.<Animal>of(Animal::new, category).build(null));
	}

	private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, "minecraft:" + id, type);
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private float width = 0.6f;
		private float height = 1.8f;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * The key is ignored here, where the game's builder takes the type's description id and
		 * loot table from it.
		 */
		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			return new EntityType<>(factory, category, width, height);
		}
	}
}
