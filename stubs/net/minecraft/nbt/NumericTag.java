// Stand-in for the host: base of the immutable numeric NBT tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    NumericTag(Number value) { this.value = value; }
    public Number getAsNumber() { return value; }
    public Tag copy() { return this; }
    public String getAsString() {
        // A short tag gets no s suffix here, unlike the game's text form, which writes one.
        return value + switch (getId()) { case TAG_BYTE -> "b"; case TAG_LONG -> "L"; case TAG_FLOAT -> "f"; case TAG_DOUBLE -> "d"; default -> ""; };
    }
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value); }
    public int hashCode() { return value.hashCode(); }
}
