// Stand-in for the game (Minecraft): the render state of a living entity: where its head looks (degrees).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
	public float yRot;
	public float xRot;
}
