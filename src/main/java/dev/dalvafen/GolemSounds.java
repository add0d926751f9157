package dev.dalvafen;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

/** The golem's own sounds, set by the loader that registers them. */
public final class GolemSounds {
    public static Supplier<SoundEvent> VOICE;
    public static Supplier<SoundEvent> CREAK;

    private GolemSounds() {}
}
