/*
 * Builds the chest golem's model from the mesh that GolemGeometry.create returns, on a 128×128
 * texture, and poses it every frame. The pose comes from the entity's sleep and lid progress,
 * whether it carries a delivery item, its walk cycle and its age. setupAnim resets all parts and
 * then sets absolute values on root, lid, eyes, arms and legs. renderToBuffer draws everything
 * except the eyes, which renderEyes draws in a separate pass. Because eyes is a child of lid, that
 * separate pass must apply the root and lid transforms before drawing them.
 */
package dev.dalvafen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.dalvafen.ChestGolem;
import dev.dalvafen.GolemAnimation;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.util.Mth;

public final class GolemModel extends EntityModel<ChestGolem> {
    final ModelPart root;
    final ModelPart lid;
    final ModelPart leftArm;
    final ModelPart rightArm;
    final ModelPart leftLeg;
    final ModelPart rightLeg;
    final ModelPart eyes;

    public GolemModel() {
        MeshDefinition mesh = GolemGeometry.create();
        root = LayerDefinition.create(mesh, 128, 128).bakeRoot();
        lid = root.getChild("lid");
        eyes = lid.getChild("eyes");
        leftArm = root.getChild("leftArm");
        rightArm = root.getChild("rightArm");
        leftLeg = root.getChild("leftLeg");
        rightLeg = root.getChild("rightLeg");
    }

    @Override
    public void setupAnim(ChestGolem entity, float motion, float speed, float age, float yaw, float pitch) {
        // Each part goes back to its baked pose, so no rotation, scale or visibility left from the
        // last frame carries over.
        root.getAllParts().forEach(ModelPart::resetPose);
        // The partial tick is rebuilt from age minus the whole tick count. For example, age 100.4
        // with tickCount 100 gives 0.4, and the result is clamped into 0..1.
        float partial = Mth.clamp(age - entity.tickCount, 0.0F, 1.0F);
        float sleep = GolemAnimation.ease(entity.sleepAmount(partial));
        float opened = GolemAnimation.ease(entity.lidAmount(partial));
        boolean carrying = !entity.deliveryDisplay().isEmpty();
        // Walk strength: speed 0.3 gives 0.66, which falls to 0 when fully asleep and is
        // multiplied by 0.15 when the lid is fully open, giving 0.099.
        float moving = Mth.clamp(speed * 2.2F, 0.0F, 1.0F) * (1.0F - sleep) * (1.0F - opened * 0.85F);
        float stride = motion * 1.05F;
        float swing = Mth.sin(stride);
        float opposite = -swing;
        // 0.06283186 is 2π/100, so the idle sway completes one cycle every 100 ticks.
        float idle = Mth.sin(age * 0.06283186F);
        // (sleep - 0.20) / 0.80 maps sleep 0.2..1 onto 0..1 before easing. For example, sleep 0.6
        // gives 0.5, and sleep below 0.2 gives a negative input.
        float pickup = GolemAnimation.ease((sleep - 0.20F) / 0.80F);

        root.zRot = swing * moving * 0.035F;
        root.xRot = Mth.cos(stride * 2.0F) * moving * 0.014F;
        root.y = 3.5F * sleep - Math.abs(swing) * moving * 0.70F;

        // While awake, the lid rests at -0.205 with a small idle and step bob, and it blends to
        // -0.015 as sleep rises. The next line then blends toward -1.12 as the lid opens, so a
        // fully open lid ignores sleep.
        lid.xRot = Mth.lerp(sleep, -0.205F - idle * 0.012F - Math.abs(swing) * moving * 0.025F, -0.015F);
        lid.xRot = Mth.lerp(opened, lid.xRot, -1.12F);
        // Adding the entity id times 13 shifts each golem's 140-tick blink cycle, so golems do not
        // blink together.
        float blink = (age + entity.getId() * 13) % 140.0F;
        // The blink peaks at 1 when blink is 136.5 and is 0 outside 134..139. For example, blink
        // 135.25 gives 1 - 1.25/2.5 = 0.5.
        float blinkAmount = Mth.clamp(1.0F - Math.abs(blink - 136.5F) / 2.5F, 0.0F, 1.0F);
        eyes.yScale = (1.0F - 0.90F * GolemAnimation.ease(blinkAmount)) * (1.0F - sleep);
        // The eyes shift with yaw, clamped to ±0.25. Yaw 30 gives 0.18, while yaw 60 would give
        // 0.36 and is clamped to 0.25.
        eyes.x = Mth.clamp(yaw * 0.006F, -0.25F, 0.25F) * (1.0F - sleep);
        eyes.visible = sleep < 0.98F;

        // Index 0 is the left side, with the swing and side +1. Index 1 is the right side, with
        // the opposite swing and side -1, so the two sides alternate.
        float[] swings = {swing, opposite};
        ModelPart[] legs = {leftLeg, rightLeg};
        ModelPart[] arms = {leftArm, rightArm};
        for (int i = 0; i < 2; i++) {
            float side = i == 0 ? 1.0F : -1.0F;
            float swingAmount = swings[i];
            ModelPart leg = legs[i];
            ModelPart arm = arms[i];

            leg.xRot = swingAmount * moving * 0.56F + 0.70F * pickup;
            // Only the forward half of the swing lifts the leg, by up to 1.9 units. Pickup raises
            // it a further 5.2.
            leg.y = 21.0F - Math.max(0.0F, swingAmount) * moving * 1.90F - 5.20F * pickup;
            leg.x = side * Mth.lerp(sleep, 4.50F, 3.80F);
            leg.z = pickup;
            // Legs start shrinking once sleep passes 0.82 and arms once it passes 0.78. Both are
            // hidden from sleep 0.98.
            float footScale = 1.0F - GolemAnimation.ease((sleep - 0.82F) / 0.18F);
            leg.zScale = footScale;
            leg.yScale = footScale;
            leg.xScale = footScale;
            leg.visible = sleep < 0.98F;

            // Carrying pulls the arms in from 8.25 to 6.8, and pickup draws them toward 4.0.
            arm.x = side * Mth.lerp(pickup, carrying ? 6.80F : 8.25F, 4.00F);
            arm.y = Mth.lerp(pickup, 12.0F, 10.5F);
            arm.z = -0.70F * pickup;
            // When carrying, the arms are held forward at -1.08 with a slight sway. Otherwise each
            // arm swings against its own side's leg. Both cases blend to -0.12 as sleep rises.
            arm.xRot = Mth.lerp(sleep, carrying
                ? -1.08F + swingAmount * moving * 0.055F
                : -swingAmount * moving * 0.65F + idle * 0.025F, -0.12F);
            arm.zRot = side * (-0.085F - idle * 0.012F) * (1.0F - sleep) - side * pickup * 0.48F;
            arm.yRot = side * (carrying ? -0.16F : swingAmount * moving * 0.04F) * (1.0F - sleep);
            float armScale = 1.0F - GolemAnimation.ease((sleep - 0.78F) / 0.22F);
            arm.zScale = armScale;
            arm.yScale = armScale;
            arm.xScale = armScale;
            arm.visible = sleep < 0.98F;
            ModelPart handle = arm.getChild("handle");
            handle.xRot = carrying ? -0.12F * (1.0F - sleep) : 0.0F;
        }
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        // The main pass hides the eyes because renderEyes draws them in a separate pass. The flag
        // that setupAnim set is restored afterwards so that renderEyes still respects it.
        boolean showEyes = eyes.visible;
        eyes.visible = false;
        root.render(pose, buffer, light, overlay, color);
        eyes.visible = showEyes;
    }

    public void renderEyes(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        pose.pushPose();
        // Rendering eyes alone skips its parents' transforms, so root and then lid are applied
        // first, inside a push/pop pair.
        root.translateAndRotate(pose);
        lid.translateAndRotate(pose);
        eyes.render(pose, buffer, light, overlay);
        pose.popPose();
    }
}
