/*
 * Declares the mod's entity types in a deferred register under the "arda" namespace and supplies
 * their attributes when the game asks. HOBBIT is a creature sized 0.6 by 1.8, and its builder runs
 * only when the register resolves the entry. registerAttributes is found through the event-bus
 * subscription and answers the attribute-creation event that every living entity type needs.
 */
package net.mcreator.arda.init;

import net.mcreator.arda.entity.HobbitEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class ArdaModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, "arda");
	public static final DeferredHolder<EntityType<?>, EntityType<HobbitEntity>> HOBBIT = register("hobbit",
			EntityType.Builder.<HobbitEntity>of(HobbitEntity::new, MobCategory.CREATURE).sized(0.6f, 1.8f));

	private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		// The resource key uses the same name as the registry entry, so the built type and its
		// registered id agree; for example, "hobbit" gives arda:hobbit.
		return REGISTRY.register(registryname, () -> entityTypeBuilder.build(ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("arda", registryname))));
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Each mob type registered here needs its own put call, or the game has no attribute set
		// for it.
		event.put(HOBBIT.get(), HobbitEntity.createAttributes().build());
	}
}
