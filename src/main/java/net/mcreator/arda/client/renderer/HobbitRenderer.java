/*
 * Renders the hobbit entity as a humanoid mob with a HobbitModel body and a vanilla armor layer
 * that draws two HobbitModel armor meshes. The constructor bakes three model layers, which must
 * already be registered, and casts a 0.4 shadow. Every render state shares one texture and one
 * down-scale.
 */
package net.mcreator.arda.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.arda.client.model.ArdaModelLayers;
import net.mcreator.arda.client.model.HobbitModel;
import net.mcreator.arda.entity.HobbitEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.ResourceLocation;

public class HobbitRenderer extends HumanoidMobRenderer<HobbitEntity, HumanoidRenderState, HobbitModel<HumanoidRenderState>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("arda", "textures/entities/hobbit/hobbit.png");

    public HobbitRenderer(EntityRendererProvider.Context context) {
        super(context, new HobbitModel<>(context.bakeLayer(ArdaModelLayers.HOBBIT), false, false), 0.4f);
        this.addLayer(new HumanoidArmorLayer<>(this,
            new HobbitModel<>(context.bakeLayer(ArdaModelLayers.HOBBIT_INNER_ARMOR), true, false),
            new HobbitModel<>(context.bakeLayer(ArdaModelLayers.HOBBIT_OUTER_ARMOR), true, false),
            context.getEquipmentRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(HumanoidRenderState renderState) {
        return TEXTURE;
    }

    @Override
    protected void scale(HumanoidRenderState renderState, PoseStack pPoseStack) {
        // 0.5625 is 9/16, so a biped 32 units tall (8 head, 12 body, 12 legs) draws 18 units tall.
        pPoseStack.scale(0.5625f, 0.5625f, 0.5625f);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }
}
