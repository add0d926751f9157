// Stand-in for the host: an optional capability value.
package net.minecraftforge.common.util;

public final class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) { this.value = value; }
    public static <T> LazyOptional<T> ofNullable(T value) { return new LazyOptional<>(value); }
    public T orElse(T other) { return value != null ? value : other; }
}
