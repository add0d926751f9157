// Stand-in for the host: a display entity's translation, rotations and scale.
package com.mojang.math;

import com.mojang.serialization.*;
import java.util.*;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public record Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
    public static final Codec<Transformation> EXTENDED_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Transformation t) {
            Quaternionf l = t.leftRotation, r = t.rightRotation;
            Map<String, T> map = new LinkedHashMap<>();
            map.put("translation", list(ops, t.translation.x, t.translation.y, t.translation.z));
            map.put("left_rotation", list(ops, l.x, l.y, l.z, l.w));
            map.put("scale", list(ops, t.scale.x, t.scale.y, t.scale.z));
            map.put("right_rotation", list(ops, r.x, r.y, r.z, r.w));
            return DataResult.success(ops.createMap(map));
        }
        public <T> DataResult<Transformation> parse(DynamicOps<T> ops, T input) {
            try {
                Map<String, T> map = ops.getMap(input).getOrThrow();
                // Rotations must be four-number lists here; the game's codec also accepts
                // axis-angle objects.
                float[] l = floats(ops, map, "left_rotation", 4), r = floats(ops, map, "right_rotation", 4);
                return DataResult.success(new Transformation(new Vector3f(floats(ops, map, "translation", 3)),
                        new Quaternionf(l[0], l[1], l[2], l[3]), new Vector3f(floats(ops, map, "scale", 3)), new Quaternionf(r[0], r[1], r[2], r[3])));
            } catch (IllegalStateException e) { return DataResult.error(e::getMessage); }
        }
    };
    public Transformation {
        translation = translation == null ? new Vector3f() : new Vector3f(translation);
        leftRotation = leftRotation == null ? new Quaternionf() : new Quaternionf(leftRotation);
        scale = scale == null ? new Vector3f(1) : new Vector3f(scale);
        rightRotation = rightRotation == null ? new Quaternionf() : new Quaternionf(rightRotation);
    }
    public static Transformation identity() { return new Transformation(null, null, null, null); }
    private static <T> T list(DynamicOps<T> ops, float... values) {
        List<T> list = new ArrayList<>();
        for (float v : values) list.add(ops.createFloat(v));
        return ops.createList(list);
    }
    private static <T> float[] floats(DynamicOps<T> ops, Map<String, T> map, String key, int n) {
        T input = map.get(key);
        List<T> list = input == null ? List.of() : ops.getList(input).getOrThrow();
        if (list.size() != n) throw new IllegalStateException(key + ": expected " + n + " numbers");
        float[] out = new float[n];
        for (int i = 0; i < n; i++) out[i] = ops.getNumberValue(list.get(i)).getOrThrow().floatValue();
        return out;
    }
}
