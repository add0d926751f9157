// Stand-in for the host: NBT int array tag.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public class IntArrayTag implements Tag {
    private final int[] value;
    public IntArrayTag(int[] value) { this.value = value; }
    public int[] getAsIntArray() { return value; }
    public byte getId() { return TAG_INT_ARRAY; }
    public Tag copy() { return new IntArrayTag(value.clone()); }
    public String getAsString() { return Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]")); }
    public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(value, a.value); }
    public int hashCode() { return Arrays.hashCode(value); }
}
