// Stand-in for the game (Minecraft): a renderer that carries render layers.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
}
