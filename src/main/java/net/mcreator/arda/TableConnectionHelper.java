/*
 * Picks which of a table block's four legs to show from its horizontal neighbours: only blocks of
 * the same Block type count as joined. Each leg stands only where both of its adjacent sides are
 * free, and the surviving pattern is turned into a state-name string.
 */
package net.mcreator.arda;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TableConnectionHelper {

    public static String computeLegs(LevelReader level, BlockPos pos, BlockState state) {
        Block tableBlock = state.getBlock();

        boolean east  = isSameTable(level, pos, Direction.EAST,  tableBlock);
        boolean west  = isSameTable(level, pos, Direction.WEST,  tableBlock);
        boolean north = isSameTable(level, pos, Direction.NORTH, tableBlock);
        boolean south = isSameTable(level, pos, Direction.SOUTH, tableBlock);


        // Each joined side clears two legs, so a count of 3 can never arise. With only an east
        // neighbour, leg1 and leg2 survive, giving "legs_23".
        boolean leg1 = !west  && !south;
        boolean leg2 = !west  && !north;
        boolean leg3 = !east  && !north;
        boolean leg4 = !east  && !south;

        int count = (leg1?1:0) + (leg2?1:0) + (leg3?1:0) + (leg4?1:0);
        if (count == 4) return "all";
        if (count == 0) return "none";
        // The index in the returned name does not match the local leg variable, for example leg1
        // maps to "leg_3".
        if (count == 1) {
            if (leg1) return "leg_3";
            if (leg2) return "leg_2";
            if (leg3) return "leg_1";
            return "leg_4";
        }
        if (count == 2) {
            if (leg1 && leg2) return "legs_23";
            if (leg2 && leg3) return "legs_12";
            if (leg3 && leg4) return "legs_41";
            if (leg4 && leg1) return "legs_34";
        }
        return "all";
    }

    private static boolean isSameTable(LevelReader level, BlockPos pos, Direction dir, Block tableBlock) {
        return level.getBlockState(pos.relative(dir)).getBlock() == tableBlock;
    }
}
