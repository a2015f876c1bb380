/*
 * Gives the player the ring item on their first server-side login and records this in the
 * persistent data under "PlayerPersisted", so later logins give nothing.
 */
package net.mcreator.arda;

import net.mcreator.arda.init.ArdaModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

// ═══════════════════════════════════════════════════════════════════════════
//  Выдача Кольца при первом входе игрока.
//
//  При первом входе игрока выдаёт ArdaModItems.RING (если инвентарь полон —
//  бросает предмет) и помечает ключ "arda:starter_given" в persistent data
//  (PlayerPersisted). Повторно — ничего.
// ═══════════════════════════════════════════════════════════════════════════
@EventBusSubscriber(modid = "arda")
public class StarterInventoryHandler {

	private static final String GIVEN_KEY = "arda:starter_given";

	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		Player player = event.getEntity();
		if (player.level().isClientSide()) return;

		CompoundTag data   = player.getPersistentData();
		// When no "PlayerPersisted" tag exists, a new one is made; it stays detached from the
		// player data until the put below.
		CompoundTag modData = data.getCompound("PlayerPersisted").orElse(new CompoundTag());

		if (!modData.getBoolean(GIVEN_KEY).orElse(false)) {
			ItemStack stack = new ItemStack(ArdaModItems.RING.get());
			// If the inventory can't take all of the stack, what is left of it is dropped at the
			// player.
			if (!player.getInventory().add(stack)) {
				player.drop(stack, false);
			}
			// The flag is set whether the ring went into the inventory or was dropped.
			modData.putBoolean(GIVEN_KEY, true);
			data.put("PlayerPersisted", modData);
		}
	}
}
