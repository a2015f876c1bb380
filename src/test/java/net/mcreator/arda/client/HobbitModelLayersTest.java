package net.mcreator.arda.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.arda.TestGame;
import net.mcreator.arda.client.model.ArdaModelLayers;
import net.mcreator.arda.client.model.HobbitModel;
import net.mcreator.arda.client.renderer.HobbitRenderer;
import net.mcreator.arda.init.ArdaModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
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
		HobbitModel<HumanoidRenderState> main = model(ArdaModelLayers.HOBBIT, false);
		assertEquals(1, main.chest.getCubes().size());
		assertTrue(main.head.hasChild("hair"));
		assertTrue(main.rightLeg.hasChild("right_foot"));
		assertTrue(main.leftLeg.hasChild("left_foot"));
		for (ModelLayerLocation armor : new ModelLayerLocation[] { ArdaModelLayers.HOBBIT_INNER_ARMOR, ArdaModelLayers.HOBBIT_OUTER_ARMOR }) {
			HobbitModel<HumanoidRenderState> model = model(armor, true);
			assertTrue(model.chest.getCubes().isEmpty(), armor + ": an armour chest has no box");
			assertTrue(model.head.hasChild("hair"));
			assertFalse(model.rightLeg.hasChild("right_foot") || model.leftLeg.hasChild("left_foot"), armor + ": armour has no feet");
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
		assertFalse(model.chest.visible);
	}

	@Test
	void theHobbitRendererBakesItsLayers() {
		TestGame.host();
		EntityRenderer<?, ?> renderer = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(Minecraft.getInstance().getEntityModels()))
				.get(ArdaModEntities.HOBBIT.get());
		HobbitRenderer hobbit = assertInstanceOf(HobbitRenderer.class, renderer);
		assertFalse(hobbit.getModel().isArmor);
		assertEquals("arda:textures/entities/hobbit/hobbit.png", hobbit.getTextureLocation(new HumanoidRenderState()).toString());
	}
}
