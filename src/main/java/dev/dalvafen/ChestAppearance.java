/*
 * Holds a chest's display settings: a cleaned name, an icon string, a 24-bit color and a flag for
 * showing filter text. text renders these settings into a chat Component, and save and load
 * round-trip them through a CompoundTag. load sends stored values through the setters, so saved
 * data gets the same name cleaning and color masking as live edits.
 */
package dev.dalvafen;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ChestAppearance {
  public static final int DEFAULT_COLOR = 0xFFAA00;

  private String name = "";
  private String icon = "";
  private int color = DEFAULT_COLOR;
  private boolean showFilters = true;

  public String name() { return name; }
  public String icon() { return icon; }
  public int color() { return color; }

  public boolean showFilters() { return showFilters; }

  /**
   * Drops ISO control characters and code point 167, keeps at most the first 48 remaining code
   * points, then strips the ends, so the result can be shorter than 48. Working on code points
   * keeps surrogate pairs whole.
   */
  public static String cleanName(String name) {
    StringBuilder result = new StringBuilder();
    name.codePoints()
        .filter(cp -> !Character.isISOControl(cp) && cp != 167)
        .limit(48)
        .forEach(result::appendCodePoint);
    return result.toString().strip();
  }

  public void setName(String value) { this.name = cleanName(value); }
  public void setIcon(String value) { this.icon = value; }
  /**
   * Keeps only the low 24 bits, so 0xFF123456 is stored as 0x123456.
   */
  public void setColor(int value) { this.color = value & 0xFFFFFF; }
  public void setShowFilters(boolean value) { this.showFilters = value; }

  public Component text(Component filters) {
    // With no name, the caller's filters component is returned as is, not copied, or an empty one
    // is returned.
    if (name.isEmpty()) return showFilters ? filters : Component.empty();
    MutableComponent title = ChestLabels.capitalized(Component.literal(name))
        .copy()
        .withStyle(style -> style.withColor(color));
    // The filters go on a new line under the colored title and are copied, so the caller's
    // component is not changed.
    if (showFilters) title.append(Component.literal("\n")).append(filters.copy());
    return title;
  }

  public CompoundTag save() {
    CompoundTag tag = new CompoundTag();
    tag.putString("Name", name);
    tag.putString("Icon", icon);
    tag.putInt("Color", color);
    tag.putBoolean("ShowFilters", showFilters);
    return tag;
  }

  public static ChestAppearance load(CompoundTag tag) {
    ChestAppearance result = new ChestAppearance();
    result.setName(tag.getString("Name"));
    result.setIcon(tag.getString("Icon"));
    // Color and ShowFilters keep their defaults only when their keys are absent.
    if (tag.contains("Color")) result.setColor(tag.getInt("Color"));
    if (tag.contains("ShowFilters")) result.setShowFilters(tag.getBoolean("ShowFilters"));
    return result;
  }
}
