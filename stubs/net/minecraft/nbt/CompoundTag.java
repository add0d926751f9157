// Stand-in for the host: NBT compound tag, an insertion-ordered map of named tags.
package net.minecraft.nbt;

import java.util.*;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();
    public byte getId() { return TAG_COMPOUND; }
    public Tag put(String key, Tag tag) { return tags.put(key, Objects.requireNonNull(tag)); }
    public Tag get(String key) { return tags.get(key); }
    public byte getTagType(String key) { return contains(key) ? tags.get(key).getId() : TAG_END; }
    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean contains(String key, int type) {
        byte t = getTagType(key);
        return t == type || type == 99 && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public int size() { return tags.size(); }
    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : 0; }
    public void putByte(String key, byte value) { put(key, ByteTag.valueOf(value)); }
    public byte getByte(String key) { return num(key).byteValue(); }
    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }
    public int getInt(String key) { return num(key).intValue(); }
    public void putLong(String key, long value) { put(key, LongTag.valueOf(value)); }
    public long getLong(String key) { return num(key).longValue(); }
    public void putFloat(String key, float value) { put(key, FloatTag.valueOf(value)); }
    public float getFloat(String key) { return num(key).floatValue(); }
    public double getDouble(String key) { return num(key).doubleValue(); }
    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4; }
    public UUID getUUID(String key) {
        if (!hasUUID(key)) throw new IllegalArgumentException("No UUID at " + key);
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> put(k, v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine ? mine.merge(c) : v.copy()));
        return this;
    }
    public String getAsString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + StringTag.snbt(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    public int hashCode() { return tags.hashCode(); }
}
