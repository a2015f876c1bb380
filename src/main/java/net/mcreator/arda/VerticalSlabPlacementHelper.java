package net.mcreator.arda;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;

public class VerticalSlabPlacementHelper {

    /**
     * Clicking the top face of a block places a "bottom" piece and the bottom face a "top" piece;
     * side faces name the side directly.
     */
    public static String getTypeString(BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();
        return switch (face) {
            case UP    -> "bottom";
            case DOWN  -> "top";
            case NORTH -> "north";
            case SOUTH -> "south";
            case EAST  -> "east";
            case WEST  -> "west";
        };
    }

    /**
     * Inverted mapping used when the clicked position already contains a slab —
     * the incoming slab piece is the complement of the face that was hit.
     *   click NORTH → incoming piece is "south",
     * so an existing north piece merges via mergeString("north", "south") = "north_double".
     */
    public static String getIncomingTypeForMerge(BlockPlaceContext ctx) {
        Direction face = ctx.getClickedFace();
        return switch (face) {
            case UP    -> "top";
            case DOWN  -> "bottom";
            case NORTH -> "south";
            case SOUTH -> "north";
            case EAST  -> "west";
            case WEST  -> "east";
        };
    }

    public static boolean canMerge(String existing, String incoming) {
        return mergeString(existing, incoming) != null;
    }

    public static String mergeString(String existing, String incoming) {
        // Pairs are accepted in either order; any other combination, including two equal pieces,
        // returns null, which canMerge() reads as no merge. East and west pieces combine into
        // "south_double".
        if (existing.equals("bottom") && incoming.equals("top"))   return "double";
        if (existing.equals("top")    && incoming.equals("bottom")) return "double";
        if (existing.equals("north") && incoming.equals("south"))  return "north_double";
        if (existing.equals("south") && incoming.equals("north"))  return "north_double";
        if (existing.equals("east")  && incoming.equals("west"))   return "south_double";
        if (existing.equals("west")  && incoming.equals("east"))   return "south_double";
        return null;
    }
}
