// Stand-in for the host: draws a living entity's posed model and then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); this.model = model; this.shadowRadius = shadowRadius; }
    protected final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }
    protected void scale(T entity, PoseStack pose, float partialTick) {}

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        float bodyYaw = entity.yBodyRotO + Mth.wrapDegrees(entity.yBodyRot - entity.yBodyRotO) * partialTick;
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - bodyYaw));
        pose.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, pose, partialTick);
        pose.translate(0.0, -1.501, 0.0);
        // Limb swing values stay at 0 here, so walk poses never move; the game reads them from the
        // entity's walk animation.
        float limbSwing = 0, limbSwingAmount = 0, age = entity.tickCount + partialTick;
        float netHeadYaw = Mth.wrapDegrees(entity.yHeadRot - bodyYaw), headPitch = entity.getXRot();
        model.setupAnim(entity, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
        // The overlay is always NO_OVERLAY here, so the game's red hurt tint never shows.
        if (!entity.isInvisible()) model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), light, OverlayTexture.NO_OVERLAY, -1);
        for (RenderLayer<T, M> layer : layers) layer.render(pose, buffers, light, entity, limbSwing, limbSwingAmount, partialTick, age, netHeadYaw, headPitch);
        pose.popPose();
        super.render(entity, yaw, partialTick, pose, buffers, light);
    }
}
