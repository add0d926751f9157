package dev.dalvafen.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The golem's boxes in model pixels (y grows downward, the ground is at y 24, the front faces -z),
 * on a 128x128 texture. GolemModel animates the parts by name.
 */
final class GolemGeometry {
    static MeshDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The chest's lower half stands on the legs: y 11 to 21, with the legs from 21 to 24.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-7.0F, 11.0F, -7.0F, 14.0F, 10.0F, 14.0F), PartPose.ZERO);

        // The lid's pivot is the back top edge of the body, so a negative xRot swings the front
        // upward like a chest lid. The box extends forward (-z) and up from the hinge.
        PartDefinition lid = root.addOrReplaceChild("lid", CubeListBuilder.create()
                .texOffs(0, 24).addBox(-7.0F, -4.0F, -14.0F, 14.0F, 4.0F, 14.0F)
                .texOffs(56, 0).addBox(-1.0F, -2.0F, -15.0F, 2.0F, 4.0F, 1.0F),
                PartPose.offset(0.0F, 11.0F, 7.0F));

        // The eyes' pivot is their vertical centre on the lid's front face, so the blink's yScale
        // squashes them toward the middle and the yaw shift slides both together.
        lid.addOrReplaceChild("eyes", CubeListBuilder.create()
                .texOffs(64, 0).addBox(-4.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F)
                .texOffs(72, 0).addBox(2.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F),
                PartPose.offset(0.0F, -2.0F, -14.0F));

        // Arms hang from the shoulders, which GolemModel places at x ±8.25 and y 12 while
        // standing. Index 0 in the model is the left side, at +x.
        addArm(root, "leftArm", 8.25F, 0, 32, 44);
        addArm(root, "rightArm", -8.25F, 16, 32, 50);

        // Legs pivot at the hip, y 21, so a leg's box reaches the ground at y 24.
        root.addOrReplaceChild("leftLeg", CubeListBuilder.create()
                .texOffs(0, 56).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 3.0F, 4.0F),
                PartPose.offset(4.5F, 21.0F, 0.0F));
        root.addOrReplaceChild("rightLeg", CubeListBuilder.create()
                .texOffs(16, 56).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 3.0F, 4.0F),
                PartPose.offset(-4.5F, 21.0F, 0.0F));
        return mesh;
    }

    private static void addArm(PartDefinition root, String name, float x, int armU, int handleU, int handleV) {
        PartDefinition arm = root.addOrReplaceChild(name, CubeListBuilder.create()
                .texOffs(armU, 44).addBox(-1.5F, -1.0F, -1.5F, 3.0F, 8.0F, 3.0F),
                PartPose.offset(x, 12.0F, 0.0F));
        // The handle's pivot is the hand, so its own tilt while carrying turns about the grip.
        arm.addOrReplaceChild("handle", CubeListBuilder.create()
                .texOffs(handleU, handleV).addBox(-1.0F, 0.0F, -1.5F, 2.0F, 1.0F, 3.0F),
                PartPose.offset(0.0F, 7.0F, 0.0F));
    }

    private GolemGeometry() {}
}
