// Stand-in for the game (Minecraft): a kind of block entity, the value type of its registry; minimal shell for the registries.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
