// Stand-in for the game (Minecraft): a kind of entity, the value type of its registry; minimal shell for the registries.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
