/*
 * Registers block entity types for two blocks and exposes their item inventories, plus the mug's
 * fluid tank, as capabilities. REGISTRY must be attached to the mod event bus for the holders to
 * fill. The capability handlers read those holders with get(), which works only after registration
 * has run.
 */
package net.mcreator.arda.init;

import net.mcreator.arda.block.entity.IronOreBlockEntity;
import net.mcreator.arda.block.entity.WoodMugBlockEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class ArdaModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "arda");
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WoodMugBlockEntity>> WOOD_MUG = register("wood_mug", ArdaModBlocks.WOOD_MUG, WoodMugBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<IronOreBlockEntity>> IRON_ORE = register("iron_ore", ArdaModBlocks.IRON_ORE, IronOreBlockEntity::new);

	/**
	 * The type is built inside the supplier, so block.get() runs at registration time and needs
	 * that block already registered. The resulting type is valid for that one block only.
	 */
	private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(String registryname, DeferredHolder<Block, Block> block, BlockEntityType.BlockEntitySupplier<T> supplier) {
		return REGISTRY.register(registryname, () -> new BlockEntityType<>(supplier, block.get()));
	}

	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// The item handler casts the block entity to WorldlyContainer, so both types must
		// implement it. SidedInvWrapper then limits slots and insertion by the side asked for.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, WOOD_MUG.get(), (blockEntity, side) -> new SidedInvWrapper((WorldlyContainer) blockEntity, side));
		event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, WOOD_MUG.get(), (blockEntity, side) -> ((WoodMugBlockEntity) blockEntity).getFluidTank());
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, IRON_ORE.get(), (blockEntity, side) -> new SidedInvWrapper((WorldlyContainer) blockEntity, side));
	}
}
