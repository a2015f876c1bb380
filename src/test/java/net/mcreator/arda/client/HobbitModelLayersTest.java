package net.mcreator.arda.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.TestGame;
import net.mcreator.arda.client.model.ArdaModelLayers;
import net.mcreator.arda.client.model.HobbitModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

class HobbitModelLayersTest {

	private static HobbitModel<HumanoidRenderState> model(ModelLayerLocation layer, boolean isArmor) {
		TestGame.host();
		EntityModelSet models = Minecraft.getInstance().getEntityModels();
		// The model's constructor reads head, hat, body/chest, arms and legs from the baked layer.
		return new HobbitModel<>(models.bakeLayer(layer), isArmor, false);
	}

	@Test
	void theHobbitLayersHoldThePartsTheModelReads() {
		assertNotNull(model(ArdaModelLayers.HOBBIT, false).chest);
		for (ModelLayerLocation armor : new ModelLayerLocation[] { ArdaModelLayers.HOBBIT_INNER_ARMOR, ArdaModelLayers.HOBBIT_OUTER_ARMOR }) {
			assertNotNull(model(armor, true).chest, armor.toString());
			// Armor textures are 64x32, and the hair box is not drawn with the helmet's texture.
			String definition = Minecraft.getInstance().getEntityModels().getLayerDefinitions().get(armor).toString();
			assertTrue(definition.startsWith("64x32 ") && !definition.contains("hair"), definition);
		}
	}

	@Test
	void talkOffsetsDoNotBuildUpAcrossFrames() {
		HobbitModel<HumanoidRenderState> model = model(ArdaModelLayers.HOBBIT, false);
		HumanoidRenderState state = new HumanoidRenderState();
		state.yRot = 30;
		model.setTalkAnimation(0.2F, 0.1F, 1.0F, 0.5F);
		model.setupAnim(state);
		float headYaw = model.head.yRot, rightArm = model.rightArm.xRot;
		model.setupAnim(state);
		assertEquals(headYaw, model.head.yRot, 1e-6);
		assertEquals(rightArm, model.rightArm.xRot, 1e-6);
		assertEquals((float) Math.toRadians(30) + 0.2F, model.head.yRot, 1e-5);
		// The hat is the head's child, so it takes the talk turn from the head alone.
		assertEquals(0F, model.hat.yRot);
		assertFalse(model.chest.visible);
	}
}
