// Stand-in for the host: a seeded random source.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }
    public static RandomSource create(long seed) { return new RandomSource(seed); }
    public float nextFloat() { return random.nextFloat(); }
    public double nextDouble() { return random.nextDouble(); }
    public int nextInt(int bound) { return random.nextInt(bound); }
}
