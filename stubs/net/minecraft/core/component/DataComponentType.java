// Stand-in for the host: a kind of item stack data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
