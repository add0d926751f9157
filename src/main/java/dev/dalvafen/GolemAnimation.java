package dev.dalvafen;

/** Shared easing for the golem's client-side blends. */
public final class GolemAnimation {
    /**
     * Smoothstep: starts and ends with zero slope, so poses settle in and out instead of snapping.
     * Callers pass raw ranges such as (sleep - 0.82) / 0.18, so the input is clamped first.
     */
    public static float ease(float t) {
        float x = Math.max(0.0F, Math.min(1.0F, t));
        return x * x * (3.0F - 2.0F * x);
    }

    private GolemAnimation() {}
}
