/*
 * Moves a player between the overworld and the arda:middle_earth dimension in two steps. Using the
 * ring in the overworld records the player's position in a static pending map keyed by UUID and
 * asks SlicedWorldGeneratorProcedure to fully generate chunk (0, 0) of middle_earth, but does not
 * move the player yet. tickPendingTeleports later checks, each time it is called, whether every
 * surface slice of that chunk is generated and the surface height is usable. Once both hold, it
 * writes each pending player's saved position into a ring in their inventory and teleports them
 * onto the surface. Using the ring in middle_earth reads that position back, clears it and returns
 * the player to the overworld.
 */
package net.mcreator.arda.item;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.arda.procedures.ChunkDataHandlerProcedure;
import net.mcreator.arda.procedures.SlicedChunkGeneratorProcedure;
import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class RingItem extends Item {
    /**
     * Destination dimension key. ChunkHolderMixin and ChunkMapMixin build the same key, so
     * renaming the dimension means changing all three.
     */
    private static final ResourceKey<Level> MIDDLE_EARTH = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("arda", "middle_earth")
    );

    /**
     * Custom-data keys for the overworld return point. They are written in tickPendingTeleports
     * and read back when the ring is used inside middle_earth.
     */
    private static final String NBT_RETURN_X = "ReturnX";
    private static final String NBT_RETURN_Y = "ReturnY";
    private static final String NBT_RETURN_Z = "ReturnZ";

    /**
     * One entry per player who has used the ring in the overworld but has not been moved yet.
     * use() adds an entry and refuses to add a second. tickPendingTeleports removes the entry when
     * it teleports the player or cannot find them online, and onPlayerLeave removes it too.
     */
    private static final Map<UUID, PendingTeleport> pendingTeleports = new ConcurrentHashMap<>();

    /**
     * Overworld position taken at the moment of use, kept until the teleport and then copied into
     * the ring's custom data.
     */
    private record PendingTeleport(double returnX, double returnY, double returnZ) {}

    public RingItem(Properties properties) {
        super(properties);
    }

    /**
     * Client calls return SUCCESS and do nothing else. Server calls branch on the current
     * dimension. The result is FAIL when no return point is stored, when a target level is
     * missing, or when the player is in any other dimension.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        System.out.println("[RING] use() called, isClientSide=" + level.isClientSide() + " dim=" + level.dimension().location());

        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // These casts hold because client-side calls have already returned, and on the server side
        // the level and player are the server types.
        ServerPlayer serverPlayer = (ServerPlayer) player;
        ServerLevel serverLevel = (ServerLevel) level;
        // The dimension decides the branch: middle_earth means return, overworld means departure,
        // and anything else falls through to FAIL at the end.
        ResourceKey<Level> currentDim = serverLevel.dimension();

        // === Возврат из Средиземья ===
        if (MIDDLE_EARTH.equals(currentDim)) {
            System.out.println("[RING] In MIDDLE_EARTH, attempting return to overworld");
            // Only the presence of ReturnX decides whether a return point exists. If ReturnY or
            // ReturnZ is missing, the orElse defaults apply, so a tag holding only ReturnX = 10
            // returns the player to (10, 64, 0).
            CompoundTag tag = getCustomTag(stack);
            if (tag != null && tag.contains(NBT_RETURN_X)) {
                double rx = tag.getDouble(NBT_RETURN_X).orElse(0.0);
                double ry = tag.getDouble(NBT_RETURN_Y).orElse(64.0);
                double rz = tag.getDouble(NBT_RETURN_Z).orElse(0.0);
                System.out.println("[RING] Returning to overworld at " + rx + " " + ry + " " + rz);

                // The component is removed before the overworld lookup, so even the FAIL path
                // below leaves the ring with no return point.
                removeCustomTag(stack);

                ServerLevel overworld = serverLevel.getServer().getLevel(Level.OVERWORLD);
                if (overworld == null) {
                    System.out.println("[RING] Overworld is null!");
                    return InteractionResult.FAIL;
                }
                // Absolute coordinates (empty relative set), zero velocity and the player's
                // current rotation. DO_NOTHING runs no extra action after arrival.
                serverPlayer.teleport(new TeleportTransition(
                        overworld,
                        new Vec3(rx, ry, rz),
                        Vec3.ZERO,
                        serverPlayer.getYRot(),
                        serverPlayer.getXRot(),
                        Set.of(),
                        TeleportTransition.DO_NOTHING
                ));
                return InteractionResult.SUCCESS;
            }
            System.out.println("[RING] No return coordinates found in NBT");
            return InteractionResult.FAIL;
        }

        // === Телепортация из верхнего мира в Средиземье ===
        if (Level.OVERWORLD.equals(currentDim)) {
            System.out.println("[RING] In OVERWORLD, attempting teleport to MIDDLE_EARTH");
            // A repeated use while a teleport is pending reports SUCCESS but neither adds a second
            // entry nor requests generation again.
            if (pendingTeleports.containsKey(serverPlayer.getUUID())) {
                System.out.println("[RING] Already pending, skipping");
                return InteractionResult.SUCCESS;
            }

            // The null check comes before the map entry is added, so a middle_earth level that is
            // not loaded leaves no pending teleport behind.
            ServerLevel middleEarth = serverLevel.getServer().getLevel(MIDDLE_EARTH);
            System.out.println("[RING] middleEarth level = " + middleEarth);
            if (middleEarth == null) {
                System.out.println("[RING] MIDDLE_EARTH level is null! Dimension not loaded.");
                return InteractionResult.FAIL;
            }

            // 1. Принудительно загружаем spawn-чанк (0,0) через ServerChunkCache
            middleEarth.getChunkSource().getChunk(0, 0, true);
            System.out.println("[RING] Force chunk load requested for (0,0)");

            // 2. Вызываем onWorldLoad для Средиземья
            SlicedWorldGeneratorProcedure.onWorldLoad(middleEarth);
            System.out.println("[RING] onWorldLoad called for middle_earth");

            // 3. Сохраняем игрока в ожидание
            pendingTeleports.put(serverPlayer.getUUID(),
                    new PendingTeleport(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ()));
            System.out.println("[RING] Added to pendingTeleports, calling forceFullGeneration");

            // 4. Принудительно генерируем spawn-чанк полностью
            SlicedWorldGeneratorProcedure.forceFullGeneration(middleEarth, new ChunkPos(0, 0),
                    serverPlayer.getUUID(), 0);
            // Called only after the generation request for chunk (0, 0) has been queued.
            SlicedWorldGeneratorProcedure.exitIdle();
            System.out.println("[RING] forceFullGeneration called");
            return InteractionResult.SUCCESS;
        }

        System.out.println("[RING] Neither OVERWORLD nor MIDDLE_EARTH, doing nothing");
        return InteractionResult.FAIL;
    }

    /**
     * Returns at once while the map is empty, so processQueue only runs here while at least one
     * teleport is pending and middle_earth exists. Every pending player shares one readiness check
     * and one surface height.
     */
    public static void tickPendingTeleports(ServerLevel overworldLevel) {
        if (pendingTeleports.isEmpty()) return;
        System.out.println("[RING_TICK] tickPendingTeleports called, pending=" + pendingTeleports.size());

        ServerLevel middleEarth = overworldLevel.getServer().getLevel(MIDDLE_EARTH);
        System.out.println("[RING_TICK] middleEarth=" + middleEarth);
        if (middleEarth == null) return;

        SlicedWorldGeneratorProcedure.processQueue();

        // Chunk (0, 0) is the same chunk use() asked to be generated, and it is also where players
        // are placed.
        LevelChunk spawnChunk = middleEarth.getChunk(0, 0);
        System.out.println("[RING_TICK] spawnChunk=" + spawnChunk);
        if (spawnChunk == null) return;

        // Ready means ChunkDataHandlerProcedure reports every slice from calculateSurfaceSlices(0,
        // 0) as generated for this chunk. allMatch is true on an empty set, so no slices counts as
        // ready.
        Set<Integer> surfaceSlices = SlicedChunkGeneratorProcedure.calculateSurfaceSlices(0, 0);
        boolean terrainReady = surfaceSlices.stream()
                .allMatch(slice -> ChunkDataHandlerProcedure.isSliceGenerated(spawnChunk, slice));
        System.out.println("[RING_TICK] surfaceSlices=" + surfaceSlices.size() + " terrainReady=" + terrainReady);
        if (!terrainReady) return;

        // The height is sampled at local column (8, 8). The +1 puts the player's feet on the block
        // above the topmost block.
        int surfaceY = spawnChunk.getHeight(Heightmap.Types.WORLD_SURFACE, 8, 8) + 1;
        System.out.println("[RING_TICK] surfaceY=" + surfaceY);
        // An empty column reads -2033, so -2032 after the +1 is treated as not yet valid, and the
        // teleport waits for a later tick.
        if (surfaceY == -2032) {
            System.out.println("[RING_TICK] surfaceY invalid (-2032), waiting...");
            return;
        }

        // ConcurrentHashMap's key-set iterator tolerates the removals inside this loop. Players
        // who are not online are dropped without being teleported.
        for (UUID playerId : pendingTeleports.keySet()) {
            ServerPlayer serverPlayer = overworldLevel.getServer().getPlayerList().getPlayer(playerId);
            if (serverPlayer == null) {
                System.out.println("[RING_TICK] Player " + playerId + " not found, removing");
                pendingTeleports.remove(playerId);
                continue;
            }
            // Removing the entry before teleporting means each player is moved once, even if the
            // next call finds the terrain still ready.
            PendingTeleport pending = pendingTeleports.remove(playerId);
            System.out.println("[RING_TICK] Teleporting " + serverPlayer.getName().getString() + " to MIDDLE_EARTH at 0.5 " + surfaceY + " 0.5");

            // The return point goes into the first RingItem found in slot order, which need not be
            // the stack that was used. If none is found the player still goes, but a later use in
            // middle_earth will find no coordinates and FAIL.
            ItemStack ring = findRing(serverPlayer);
            if (ring != null) {
                CompoundTag tag = new CompoundTag();
                tag.putDouble(NBT_RETURN_X, pending.returnX());
                tag.putDouble(NBT_RETURN_Y, pending.returnY());
                tag.putDouble(NBT_RETURN_Z, pending.returnZ());
                // This replaces the whole custom-data component, not only the three keys.
                ring.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                System.out.println("[RING_TICK] Saved return coords to NBT");
            } else {
                System.out.println("[RING_TICK] Ring not found in inventory!");
            }

            // Fixed landing spot at the centre of block (0, 0), at the height computed above.
            serverPlayer.teleport(new TeleportTransition(
                    middleEarth,
                    new Vec3(0.5, surfaceY, 0.5),
                    Vec3.ZERO,
                    serverPlayer.getYRot(),
                    serverPlayer.getXRot(),
                    Set.of(),
                    TeleportTransition.DO_NOTHING
            ));
        }
    }

    /**
     * Returns a copy of the stack's custom-data tag, or null when the component is absent. Edits
     * to the copy do not reach the stack.
     */
    private static CompoundTag getCustomTag(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null) return null;
        return customData.copyTag();
    }

    /**
     * Drops the whole custom-data component, including any keys other than the return coordinates.
     */
    private static void removeCustomTag(ItemStack stack) {
        stack.remove(DataComponents.CUSTOM_DATA);
    }

    /**
     * Scans every inventory container slot in index order and returns the first RingItem stack, or
     * null if there is none.
     */
    private static ItemStack findRing(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack slotStack = player.getInventory().getItem(i);
            if (slotStack.getItem() instanceof RingItem) return slotStack;
        }
        return null;
    }

    /**
     * Cancels a waiting teleport for this player. Unknown ids are ignored.
     */
    public static void onPlayerLeave(UUID playerId) {
        pendingTeleports.remove(playerId);
    }
}
