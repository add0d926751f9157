// Stand-in for the host: a baked model part with its pose, boxes and children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot, xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = List.copyOf(cubes); this.children = children; }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Stream<ModelPart> getAllParts() { return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts)); }
    public void setInitialPose(PartPose pose) { initialPose = pose; resetPose(); }

    public void resetPose() {
        x = initialPose.x(); y = initialPose.y(); z = initialPose.z();
        xRot = initialPose.xRot(); yRot = initialPose.yRot(); zRot = initialPose.zRot();
        xScale = yScale = zScale = 1;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay) { render(pose, buffer, light, overlay, -1); }

    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        for (Cube cube : cubes) cube.emit(pose.last(), buffer, light, overlay, color);
        for (ModelPart child : children.values()) child.render(pose, buffer, light, overlay, color);
        pose.popPose();
    }

    public static final class Cube {
        private static final int[][] FACES = {{0, 1, 5, 4}, {2, 3, 7, 6}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}};
        private final float[] min, max, uvs;

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float texWidth, float texHeight) {
            min = new float[] {x, y, z};
            max = new float[] {x + w, y + h, z + d};
            float[][] rects = {{u + d + w, v, u + d + w + w, v + d}, {u + d, v, u + d + w, v + d}, {u + d, v + d, u + d + w, v + d + h},
                    {u + d + w + d, v + d, u + d + w + d + w, v + d + h}, {u, v + d, u + d, v + d + h}, {u + d + w, v + d, u + d + w + d, v + d + h}};
            uvs = new float[24];
            for (int f = 0; f < 6; f++) for (int k = 0; k < 4; k++) uvs[f * 4 + k] = rects[f][k] / (k % 2 == 0 ? texWidth : texHeight);
        }

        void emit(Matrix4f matrix, VertexConsumer buffer, int light, int overlay, int color) {
            Vector3f p = new Vector3f();
            for (int f = 0; f < 6; f++)
                for (int i = 0; i < 4; i++) {
                    int c = FACES[f][i];
                    matrix.transformPosition((c & 1) == 0 ? min[0] / 16 : max[0] / 16, (c & 2) == 0 ? min[1] / 16 : max[1] / 16, (c & 4) == 0 ? min[2] / 16 : max[2] / 16, p);
                    // Sets no normal per vertex, unlike Minecraft's cubes, which pass each face's
                    // normal.
                    buffer.addVertex(p.x, p.y, p.z).setColor(color).setUv(uvs[f * 4 + (i == 1 || i == 2 ? 2 : 0)], uvs[f * 4 + (i < 2 ? 1 : 3)]).setOverlay(overlay).setLight(light);
                }
        }
    }
}
