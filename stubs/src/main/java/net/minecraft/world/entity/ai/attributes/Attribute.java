// Stand-in for the game (Minecraft): a living entity's attribute (health, speed, ...) with its default.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue) {
}
