// Stand-in for the host: NBT string tag.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;
    private StringTag(String value) { this.value = value; }
    public static StringTag valueOf(String value) { return new StringTag(value); }
    /**
     * Always uses double quotes and leaves backslashes as they are, while the game escapes
     * backslashes and may choose single quotes.
     */
    static String snbt(Tag tag) { return tag instanceof StringTag s ? '"' + s.value.replace("\"", "\\\"") + '"' : tag.getAsString(); }
    public byte getId() { return TAG_STRING; }
    public Tag copy() { return this; }
    public String getAsString() { return value; }
    public boolean equals(Object o) { return o instanceof StringTag s && value.equals(s.value); }
    public int hashCode() { return value.hashCode(); }
}
