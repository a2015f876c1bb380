// Stand-in for the game (Minecraft): one sprite of a texture atlas; only its name here.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}
