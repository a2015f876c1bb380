// Stand-in for the game's renderer (Blaze3D): the stack of transforms while drawing; only the scale is kept.
package com.mojang.blaze3d.vertex;

public class PoseStack {
	private float scaleX = 1.0F, scaleY = 1.0F, scaleZ = 1.0F;

	public void scale(float x, float y, float z) {
		scaleX *= x;
		scaleY *= y;
		scaleZ *= z;
	}
}
