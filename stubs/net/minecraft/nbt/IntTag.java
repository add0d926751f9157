// Stand-in for the host: NBT int tag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) { super(value); }
    public static IntTag valueOf(int value) { return new IntTag(value); }
    public byte getId() { return TAG_INT; }
}
