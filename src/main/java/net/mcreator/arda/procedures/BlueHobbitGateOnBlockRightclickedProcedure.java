package net.mcreator.arda.procedures;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import net.mcreator.arda.block.BlueHobbitGateBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Synchronously toggles the entire connected line of Blue Hobbit Gate blocks.
 *
 * The "along-axis" is determined by the block's FACING axis:
 *   FACING=NORTH/SOUTH → spreads EAST/WEST
 *   FACING=EAST/WEST   → spreads NORTH/SOUTH
 *
 * Uses BFS to find all connected blocks (same type and facing, along the axis or
 * up/down) and toggles their OPEN state to the same value.
 */
public class BlueHobbitGateOnBlockRightclickedProcedure {

    /**
     * Runs only on the server. Block changes reach clients through the update flags used below.
     */
    public static void execute(Level world, int x, int y, int z) {
        if (world.isClientSide()) return;

        BlockPos origin = new BlockPos(x, y, z);
        BlockState originState = world.getBlockState(origin);
        if (!(originState.getBlock() instanceof BlueHobbitGateBlock)) return;

        // Target state: invert the current OPEN value of the clicked block
        boolean newOpen = !originState.getValue(BlueHobbitGateBlock.OPEN);
        Direction facing = originState.getValue(BlueHobbitGateBlock.FACING);
        // The search moves sideways along the gate's width and never forward or back through it.
        Direction[] spread = getAlongDirections(facing);

        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        queue.add(origin);
        // Positions are marked visited when queued, so each block is processed at most once even
        // with cycles.
        visited.add(origin);

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockState state = world.getBlockState(current);

            // Set the new OPEN value for this block
            if (state.getValue(BlueHobbitGateBlock.OPEN) != newOpen) {
                // Flag 3 notifies neighbours and sends the change to clients. Gates already in the
                // target state are not rewritten.
                world.setBlock(current, state.setValue(BlueHobbitGateBlock.OPEN, newOpen), 3);
            }

            // Check 4 neighbors: along two directions × UP/DOWN
            for (Direction dir : new Direction[]{spread[0], spread[1], Direction.UP, Direction.DOWN}) {
                BlockPos neighbor = current.relative(dir);
                if (visited.contains(neighbor)) continue;
                BlockState ns = world.getBlockState(neighbor);
                // Only gates with the same facing join the line, so perpendicular gates stay
                // untouched. The search has no size limit.
                if (ns.getBlock() instanceof BlueHobbitGateBlock
                        && ns.getValue(BlueHobbitGateBlock.FACING) == facing) {
                    visited.add(neighbor);
                    queue.add(neighbor);
                }
            }
        }

        // Gate sound
        world.playSound(null, origin,
            newOpen ? SoundEvents.FENCE_GATE_OPEN : SoundEvents.FENCE_GATE_CLOSE,
            SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    /**
     * Vertical or other facings fall back to east/west.
     */
    private static Direction[] getAlongDirections(Direction facing) {
        return switch (facing) {
            case NORTH, SOUTH -> new Direction[]{Direction.EAST, Direction.WEST};
            case EAST, WEST   -> new Direction[]{Direction.NORTH, Direction.SOUTH};
            default           -> new Direction[]{Direction.EAST, Direction.WEST};
        };
    }
}
