package net.mcreator.arda.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/**
 * Adds hair to the head and, except on armor layers, feet to both legs.
 */
public class HobbitModel<S extends HumanoidRenderState> extends ArdaBipedModel<S> {

    public HobbitModel(ModelPart root, boolean isArmor, boolean smallArms) {
        super(root, isArmor, smallArms);
    }

    /**
     * deformation inflates the biped boxes: none for the body, more for each armor layer.
     */
    public static LayerDefinition createBodyLayer(CubeDeformation deformation, boolean isArmor, boolean smallArms) {
        MeshDefinition meshDefinition = HumanoidModel.createMesh(deformation, 0F);
        PartDefinition mesh = meshDefinition.getRoot();
        if (smallArms) addSmallArms(mesh, deformation);
        PartDefinition body = mesh.getChild("body");

        // The chest must exist even when empty, because the base constructor looks it up.
        body.addOrReplaceChild("chest",
                isArmor ?
                        CubeListBuilder.create()
                        :
                        CubeListBuilder.create()
                                .texOffs(32,8)
                                .addBox(-3F, 2F, -4F, 6F, 3F, 2F, CubeDeformation.NONE),
                PartPose.ZERO);

        PartDefinition head = mesh.getChild("head");
        // An 8x12x8 box inflated by 0.5 per side, so 9x13x9. It wraps the 8-unit head and hangs 4
        // units below it. Armor layers have no hair, which would be drawn with the helmet texture.
        if (!isArmor) {
            head.addOrReplaceChild("hair",
                    CubeListBuilder.create()
                            .texOffs(0,32).addBox(-4f, -8f, -4f, 8f, 12f, 8f, new CubeDeformation(0.5f)),
                    PartPose.ZERO
            );
        }

        // Armor layers skip the feet so they do not draw extra boxes over the body model.
        if (!isArmor) {
            PartDefinition rightLeg = mesh.getChild("right_leg");
            // 4x2x3 at the bottom of the 12-tall leg (y 10 to 12), reaching z -5, in front of the
            // leg box. The left foot is turned -10° against this +10°, mirroring the pair.
            rightLeg.addOrReplaceChild("right_foot",
                    CubeListBuilder.create()
                            .texOffs(40, 32)
                            .addBox(-2.0F, 10.0F, -5.0F, 4.0F, 2.0F, 3.0F, CubeDeformation.NONE),
                    PartPose.rotation(0.0F, (float) Math.toRadians(10.0F), 0.0F)
            );

            PartDefinition leftLeg = mesh.getChild("left_leg");
            leftLeg.addOrReplaceChild("left_foot",
                    CubeListBuilder.create()
                            .texOffs(40, 32)
                            .addBox(-2.0F, 10.0F, -5.0F, 4.0F, 2.0F, 3.0F, CubeDeformation.NONE),
                    PartPose.rotation(0.0F, (float) Math.toRadians(-10.0F), 0.0F)
            );
        }

        // 64x64, since hair and feet use texture rows from v=32 down; armor textures are 64x32.
        return LayerDefinition.create(meshDefinition, 64, isArmor ? 32 : 64);
    }

    /**
     * The talk offsets come from ArdaBipedModel; nothing is added here.
     */
    @Override
    public void setupAnim(S pState) {
        super.setupAnim(pState);
    }
}
