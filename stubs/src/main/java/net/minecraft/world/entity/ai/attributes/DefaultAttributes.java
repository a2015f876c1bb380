// Stand-in for the game (Minecraft): the attributes of each living entity type (the mods' come from the loader's EntityAttributeCreationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();

	private DefaultAttributes() {
	}

	/** Called by the loader's EntityAttributeCreationEvent; a type gets its attributes once. */
	public static void put(EntityType<?> type, AttributeSupplier supplier) {
		if (SUPPLIERS.putIfAbsent(type, supplier) != null)
			throw new IllegalStateException("duplicate attributes for " + type);
	}
}
