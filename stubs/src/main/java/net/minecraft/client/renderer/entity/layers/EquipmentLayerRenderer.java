// Stand-in for the game (Minecraft): draws worn equipment; a shell.
package net.minecraft.client.renderer.entity.layers;

public class EquipmentLayerRenderer {
}
