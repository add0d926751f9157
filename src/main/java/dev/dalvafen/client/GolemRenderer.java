/*
 * Draws the chest golem with GolemModel at 0.8 scale with a 0.42 shadow radius, and never shows a
 * name tag. One layer draws the model's eyes with the eyes render type at full brightness. A
 * second layer draws the delivery item on top of the chest whenever deliveryDisplay is not empty.
 * Both layers do nothing for invisible golems.
 */
package dev.dalvafen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.dalvafen.ChestGolem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

public final class GolemRenderer extends MobRenderer<ChestGolem, GolemModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dalvafen", "textures/entity/chest_golem.png");

    public GolemRenderer(EntityRendererProvider.Context context) {
        super(context, new GolemModel(), 0.42F);
        addLayer(new RenderLayer<>(this) {
            @Override
            public void render(PoseStack pose, MultiBufferSource buffers, int light,
                               ChestGolem entity, float limbSwing, float limbSwingAmount,
                               float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
                if (entity.isInvisible()) return;
                // 0xF000F0 is the full packed light value, and the eyes render type draws these
                // pixels as glowing regardless of the world light passed in.
                model.renderEyes(pose, buffers.getBuffer(RenderType.eyes(TEXTURE)), 0xF000F0,
                        OverlayTexture.NO_OVERLAY);
            }
        });
        addLayer(new RenderLayer<>(this) {
            @Override
            public void render(PoseStack pose, MultiBufferSource buffers, int light,
                               ChestGolem entity, float limbSwing, float limbSwingAmount,
                               float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
                if (entity.isInvisible() || entity.deliveryDisplay().isEmpty()) return;
                pose.pushPose();
                // This reproduces the model's walk strength (speed times 2.2, clamped) without the
                // sleep and lid factors, and bobs the item down by at most 0.05 using the same
                // 1.05 stride.
                float motion = Mth.clamp(limbSwingAmount * 2.2F, 0.0F, 1.0F);
                pose.translate(0.0, 0.93 - Math.abs(Math.sin(limbSwing * 1.05F)) * motion * 0.05, -0.65);
                // Mob layers draw in the inverted model space of living renderers, so a 180 degree
                // X rotation turns the item upright.
                pose.mulPose(Axis.XP.rotationDegrees(180.0F));
                pose.scale(0.65F, 0.65F, 0.65F);
                context.getItemRenderer().renderStatic(entity.deliveryDisplay(), ItemDisplayContext.GROUND,
                        light, OverlayTexture.NO_OVERLAY, pose, buffers, entity.level(), entity.getId());
                pose.popPose();
            }
        });
    }

    @Override
    protected boolean shouldShowName(ChestGolem entity) {
        return false;
    }

    @Override
    protected void scale(ChestGolem entity, PoseStack pose, float partialTick) {
        pose.scale(0.8F, 0.8F, 0.8F);
    }

    @Override
    public ResourceLocation getTextureLocation(ChestGolem entity) {
        return TEXTURE;
    }
}
