// Stand-in for the host: draws an item's model, here one quad per item.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;

public class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
        if (stack.isEmpty()) return;
        VertexConsumer buffer = buffers.getBuffer(RenderType.item());
        Vector3f p = new Vector3f();
        // Emits one flat quad per stack, where the game draws the item's model; level and seed are
        // ignored.
        for (int i = 0; i < 4; i++) {
            float u = i == 1 || i == 2 ? 1 : 0, v = i < 2 ? 0 : 1;
            pose.last().transformPosition(u * 0.5F - 0.25F, v * 0.5F - 0.25F, 0, p);
            buffer.addVertex(p.x, p.y, p.z).setColor(-1).setUv(u, v).setOverlay(overlay).setLight(light);
        }
    }
}
