/*
 * Builds and poses a humanoid model with an extra chest box on the body and added head and arm
 * turns for talking. createBodyLayer makes the layer definition that the constructor later bakes
 * into parts, and the constructor then looks up the chest by name, so every layer baked for this
 * class needs a body child called chest. Callers set showChest and the talk values on the model,
 * and setupAnim adds them on top of the standard humanoid pose.
 */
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
 * Basis biped model.
 * Voegt chest toe als apart onderdeel van de body.
 */
public class ArdaBipedModel<S extends HumanoidRenderState> extends HumanoidModel<S> {

    public final ModelPart chest;
    public boolean showChest = false;

    public final boolean isArmor;
    public final boolean smallArms;

    // Talk-animatie velden
    protected float talkHeadYaw = 0f;
    protected float talkHeadPitch = 0f;
    protected float talkGestureMain = 0f;
    protected float talkGestureOff = 0f;

    public ArdaBipedModel(ModelPart root, boolean isArmor, boolean smallArms) {
        super(root);
        this.isArmor = isArmor;
        this.smallArms = smallArms;
        this.chest = root.getChild("body").getChild("chest");
    }

    public static LayerDefinition createBodyLayer(boolean isArmor, boolean smallArms) {
        MeshDefinition meshDefinition = HumanoidModel.createMesh(CubeDeformation.NONE, 0F);
        PartDefinition mesh = meshDefinition.getRoot();
        if (smallArms) addSmallArms(mesh, CubeDeformation.NONE);
        PartDefinition body = mesh.getChild("body");

        // The armor variant still gets a chest part, just an empty one, because the constructor
        // asks for it by name. The body variant is a 6x3x2 box spanning x -3 to 3, y 2 to 5 and z
        // -4 to -2, so it sticks 2 units out of the body's front face at z -2.
        body.addOrReplaceChild("chest",
            isArmor ?
                CubeListBuilder.create()
                :
                CubeListBuilder.create()
                    .texOffs(32,8)
                    .addBox(-3F, 2F, -4F, 6F, 3F, 2F, CubeDeformation.NONE),
            PartPose.ZERO);

        return LayerDefinition.create(meshDefinition, 64, 64);
    }

    /**
     * Replaces both arms of the mesh with the 3-wide ones of a small-armed biped.
     */
    protected static void addSmallArms(PartDefinition mesh, CubeDeformation deformation) {
        mesh.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-2F, -2F, -2F, 3F, 12F, 4F, deformation), PartPose.offset(-5F, 2.5F, 0F));
        mesh.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(32, 48).addBox(-1F, -2F, -2F, 3F, 12F, 4F, deformation), PartPose.offset(5F, 2.5F, 0F));
    }

    /**
     * These values stay until the next call and are added in every later setupAnim. Head values go
     * onto the rotations unchanged, in radians, while gesture values scale fixed angles.
     */
    public void setTalkAnimation(float headYaw, float headPitch, float gestureMain, float gestureOff) {
        this.talkHeadYaw = headYaw;
        this.talkHeadPitch = headPitch;
        this.talkGestureMain = gestureMain;
        this.talkGestureOff = gestureOff;
    }

    @Override
    public void setupAnim(S pState) {
        super.setupAnim(pState);

        // Chest zichtbaarheid
        chest.visible = showChest;

        // Hoofd
        head.yRot += talkHeadYaw;
        head.xRot += talkHeadPitch;
        // The hat overlay is a child of the head, so it turns with it.

        // Armen — talk gestures
        this.rightArm.xRot += (float) (talkGestureMain * Math.toRadians(-45));
        this.rightArm.zRot += (float) (talkGestureMain * Math.toRadians(20));

        this.leftArm.xRot += (float) (talkGestureOff * Math.toRadians(-45));
        this.leftArm.zRot += (float) (talkGestureOff * Math.toRadians(-20));
    }
}
