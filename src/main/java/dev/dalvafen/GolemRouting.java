package dev.dalvafen;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Filter kind priority: a stack goes to the first destination that wants it, trying mod, item, category, then any. */
public final class GolemRouting {
    private static final List<String> ORDER = List.of("mod", "item", "category", "any");

    /** The kind's rank in routing order; lower is tried first, unknown kinds last. */
    public static int tier(String kind) {
        int rank = ORDER.indexOf(kind);
        return rank < 0 ? ORDER.size() : rank;
    }

    public static final class Reservations {
        private final NetworkData.Network network;

        public Reservations(NetworkData.Network network) {
            this.network = network;
        }

        /** The target wants the stack and no target takes it under a higher-priority kind. */
        public boolean allows(NetworkData.Target target, ItemStack stack) {
            if (!DalvaFen.filter(target).test(stack)) return false;
            int rank = tier(target.kind());
            for (NetworkData.Target other : network.targets)
                for (String kind : ORDER.subList(0, Math.min(rank, ORDER.size())))
                    if (!other.values(kind).isEmpty() && DalvaFen.filter(other.forKind(kind)).test(stack)) return false;
            return true;
        }
    }

    private GolemRouting() {}
}
