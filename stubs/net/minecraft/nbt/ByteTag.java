// Stand-in for the host: NBT byte tag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) { super(value); }
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    public byte getId() { return TAG_BYTE; }
}
