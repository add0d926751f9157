// Stand-in for the host: runs a mob's goals by priority, one goal per flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class GoalSelector {
    private record Wrapped(int priority, Goal goal) {}

    private final List<Wrapped> goals = new ArrayList<>();
    private final List<Wrapped> running = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(Wrapped::priority));
    }

    private void stop(Wrapped w) {
        running.remove(w);
        locks.values().removeIf(w::equals);
        w.goal.stop();
    }

    /**
     * No flag can be disabled here, unlike Minecraft's selector, which keeps goals that use a
     * disabled flag from starting.
     */
    public void tick() {
        for (Wrapped w : List.copyOf(running)) if (!w.goal.canContinueToUse()) stop(w);
        for (Wrapped w : goals) {
            if (running.contains(w) || w.goal.getFlags().stream().map(locks::get)
                    .anyMatch(holder -> holder != null && (holder.priority <= w.priority || !holder.goal.isInterruptable())) || !w.goal.canUse()) continue;
            w.goal.getFlags().stream().map(locks::get).filter(h -> h != null && running.contains(h)).distinct().toList().forEach(this::stop);
            w.goal.getFlags().forEach(f -> locks.put(f, w));
            running.add(w);
            w.goal.start();
        }
        for (Wrapped w : List.copyOf(running)) w.goal.tick();
    }
}
