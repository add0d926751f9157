// Stand-in for the host: NBT list tag, whose elements share one type.
package net.minecraft.nbt;

import java.util.*;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    public byte getId() { return TAG_LIST; }
    public int getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    /**
     * Replaces the element without a type check, unlike the game's ListTag, which throws when the
     * new tag's type differs from the list's element type.
     */
    public Tag set(int i, Tag tag) { return list.set(i, tag); }
    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) throw new UnsupportedOperationException("Mixed list types");
        list.add(i, tag);
    }
    public Tag remove(int i) { return list.remove(i); }
    private Tag at(int i) { return i >= 0 && i < size() ? list.get(i) : null; }
    private Number num(int i) { return at(i) instanceof NumericTag n ? n.getAsNumber() : 0; }
    public CompoundTag getCompound(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public int getInt(int i) { return num(i).intValue(); }
    public float getFloat(int i) { return num(i).floatValue(); }
    public double getDouble(int i) { return num(i).doubleValue(); }
    public String getString(int i) { return i >= 0 && i < size() ? list.get(i).getAsString() : ""; }
    public ListTag copy() {
        ListTag l = new ListTag();
        list.forEach(t -> l.add(t.copy()));
        return l;
    }
    public String getAsString() { return list.stream().map(StringTag::snbt).collect(Collectors.joining(",", "[", "]")); }
}
