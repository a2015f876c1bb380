/*
 * Drives per-tick world generation for the two arda dimensions from server events. Each server
 * tick first drains the sliced generator's queue, then runs generation and structure planning for
 * each server player found in arda:test_world or arda:middle_earth. Server player ticks in the
 * overworld advance the ring item's pending teleports. Chunk-watch events in the arda dimensions
 * record the player's UUID in a shared pending set, and logout clears that player's state in the
 * ring item, this class and the structure planner.
 */
package net.mcreator.arda.procedures;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.arda.item.RingItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = "arda")
public class PlayerTickGenerationProcedure {

    /**
     * Players who began watching a chunk in an arda dimension; as a set, repeated watch events
     * keep one entry per player until onPlayerLeave removes it.
     */
    private static final Set<UUID> pendingGeneration = new HashSet<>();

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs before the server null check, so queued work is processed even on a tick where no
        // current server is returned.
        SlicedWorldGeneratorProcedure.processQueue();

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        for (ServerLevel level : server.getAllLevels()) {
            ResourceLocation dim = level.dimension().location();
            // Matches the full dimension id string, such as "arda:middle_earth"; every other level
            // is skipped.
            if (!dim.toString().equals("arda:test_world") && !dim.toString().equals("arda:middle_earth")) continue;
            for (Player player : level.players()) {
                if (!(player instanceof ServerPlayer)) continue;
                // Generation and planning run only when the player's own level is the one being
                // iterated.
                if (player.level() == level) {
                    SlicedWorldGeneratorProcedure.generateAroundPlayer(level, player);
                    StructurePlannerProcedure.tick(level, player);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        if (entity == null) return;
        if (entity instanceof ServerPlayer serverPlayer) {
            ServerLevel level = serverPlayer.level();
            if (Level.OVERWORLD.equals(level.dimension())) {
                // Runs once per overworld server player tick, so with two such players the pending
                // teleports are ticked twice per server tick.
                RingItem.tickPendingTeleports(level);
            }
            ResourceLocation dim = serverPlayer.level().dimension().location();
            if (!dim.toString().equals("arda:test_world") && !dim.toString().equals("arda:middle_earth")) return;
        }
    }

    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            ServerLevel level = player.level();
            ResourceLocation dim = level.dimension().location();
            if (!dim.toString().equals("arda:test_world") && !dim.toString().equals("arda:middle_earth")) return;
            pendingGeneration.add(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().getUUID();
        RingItem.onPlayerLeave(playerId);
        onPlayerLeave(playerId);
        StructurePlannerProcedure.onPlayerLeave(playerId);
    }

    /**
     * Removing a UUID that was never added leaves the set unchanged.
     */
    public static void onPlayerLeave(UUID playerUUID) {
        pendingGeneration.remove(playerUUID);
    }
}
