package net.mcreator.arda;

import net.minecraft.world.item.context.BlockPlaceContext;

public class ChairPlacementHelper {

    /**
     * Поворот по углу обзора игрока: 24 дискретных шага по 15 градусов (значения 0–23).
     */
    public static int getRotationForPlacement(BlockPlaceContext context) {
        // Yaw is negated before use, and a missing player counts as yaw 0. The modulo and
        // correction map any yaw into 0..360.
        double yaw = context.getPlayer() != null ? -context.getPlayer().getYRot() : 0.0;
        yaw = yaw % 360.0;
        if (yaw < 0) yaw += 360.0;
        // Yaw 355 gives 23.67, which rounds to 24; % 24 folds it back to 0.
        return (int) Math.round(yaw / 15.0) % 24;
    }
}
