// Stand-in for the host: hands out a vertex buffer per render pass.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Recording exists only in this stub: it keeps every vertex in lists by render type instead of
     * drawing, so callers can count and inspect what was emitted.
     */
    final class Recording implements MultiBufferSource {
        public final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> list = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                private Vertex last() { return list.get(list.size() - 1); }
                @Override public VertexConsumer addVertex(float x, float y, float z) { list.add(new Vertex(x, y, z)); return this; }
                @Override public VertexConsumer setColor(int argb) { last().color = argb; return this; }
                @Override public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }
                @Override public VertexConsumer setOverlay(int overlay) { last().overlay = overlay; return this; }
                @Override public VertexConsumer setLight(int light) { last().light = light; return this; }
            };
        }

        public int count(RenderType type) { return vertices.getOrDefault(type, List.of()).size(); }
        public void clear() { vertices.clear(); }

        public static final class Vertex {
            public final float x, y, z;
            public float u, v;
            public int color = -1, overlay, light;

            Vertex(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
        }
    }
}
