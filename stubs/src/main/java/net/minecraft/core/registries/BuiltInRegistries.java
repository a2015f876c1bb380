// Stand-in for the game (Minecraft): the registries that exist from start-up; the game's own blocks, items and sounds fill them on first use.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class BuiltInRegistries {
	/**
	 * The root registry: every registry by its key, in the order their RegisterEvents are posted
	 * (blocks first, items after the types that items may refer to, creative tabs last among these).
	 */
	public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));

	public static final DefaultedRegistry<Block> BLOCK = registerDefaulted(Registries.BLOCK, "minecraft:air");
	public static final Registry<SoundEvent> SOUND_EVENT = registerSimple(Registries.SOUND_EVENT);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = registerSimple(Registries.PARTICLE_TYPE);
	public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = registerDefaulted(Registries.ENTITY_TYPE, "minecraft:pig");
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registerSimple(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = registerSimple(Registries.CHUNK_GENERATOR);
	public static final DefaultedRegistry<Item> ITEM = registerDefaulted(Registries.ITEM, "minecraft:air");
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registerSimple(Registries.CREATIVE_MODE_TAB);

	static {
		// Registering a block numbers its states.
		((MappedRegistry<Block>) BLOCK).onAdd((key, block) -> {
			for (net.minecraft.world.level.block.state.BlockState state : block.getStateDefinition().getPossibleStates()) {
				Block.BLOCK_STATE_REGISTRY.add(state);
			}
		});
		// Registering a block item makes its block's asItem() return it.
		((MappedRegistry<Item>) ITEM).onAdd((key, item) -> {
			if (item instanceof BlockItem blockItem) {
				Item.BY_BLOCK.put(blockItem.getBlock(), item);
			}
		});
	}

	private static volatile boolean bootstrapped;
	private static boolean bootstrapping;

	private BuiltInRegistries() {
	}

	private static <T> Registry<T> registerSimple(ResourceKey<? extends Registry<T>> key) {
		return addRegistry(new MappedRegistry<>(key));
	}

	private static <T> DefaultedRegistry<T> registerDefaulted(ResourceKey<? extends Registry<T>> key, String defaultId) {
		return addRegistry(new DefaultedMappedRegistry<>(defaultId, key));
	}

	/** Adds a registry to the root registry (also used for the loader's own registries). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T, R extends Registry<T>> R addRegistry(R registry) {
		((MappedRegistry) REGISTRY).register(ResourceKey.create((ResourceKey) REGISTRY.key(), registry.key().location()), registry);
		return registry;
	}

	/**
	 * Fills the registries with the game's own sounds, blocks and items. Runs once, on the first read of
	 * any registry (not from a class initializer, so the classes involved never see each other half-built).
	 */
	public static void bootstrap() {
		if (bootstrapped) {
			return;
		}
		synchronized (BuiltInRegistries.class) {
			if (bootstrapped || bootstrapping) {
				return;
			}
			bootstrapping = true;
			try {
				init("net.minecraft.sounds.SoundEvents");
				init("net.minecraft.world.level.block.Blocks");
				init("net.minecraft.world.entity.EntityType");
				init("net.minecraft.world.item.Items");
				init("net.minecraft.world.item.CreativeModeTabs");
				init("net.neoforged.neoforge.registries.NeoForgeRegistries");
			} finally {
				bootstrapping = false;
				bootstrapped = true;
			}
		}
	}

	private static void init(String className) {
		try {
			Class.forName(className, true, BuiltInRegistries.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
