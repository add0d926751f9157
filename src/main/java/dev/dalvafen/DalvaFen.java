/*
 * Provides the /dalvafen command tree, the sorting wrench's click handling and a server tick that
 * moves items from a source inventory to linked destination inventories. Networks live in
 * NetworkData keyed by source position, and each holds a face, an owner, an optional golem, a
 * target list and a rotation cursor. Players choose a network by looking at it, and that choice is
 * kept per player UUID in SELECTED together with its dimension, so later link, unlink, color and
 * settings calls know which network to change. Positions are passed through
 * ChestGeometry.canonical before they are compared or used as keys, and each change to NetworkData
 * is followed by setDirty.
 */
package dev.dalvafen;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class DalvaFen {
    /**
     * The dimension is stored so that a selection made in one dimension is ignored by selected()
     * while the player stands in another.
     */
    private record Selection(ResourceLocation dimension, BlockPos pos) {}
    /**
     * Pairs the canonical position found by lookAt with the face that was clicked or hit.
     */
    private record Look(BlockPos pos, Direction face) {}
    /**
     * Per-player selections are kept only in memory, in a plain HashMap that clear() empties.
     */
    private static final Map<UUID, Selection> SELECTED = new HashMap<>();

    /**
     * Resets the selections in this class along with the in-memory state of ChestLabels and
     * InventoryOrganizer.
     */
    public static void clear() {
        SELECTED.clear();
        ChestLabels.clear();
        InventoryOrganizer.clear();
    }

    /**
     * Builds a new exception type for each message. When thrown from a command lambda, Brigadier
     * reports the message to the sender.
     */
    private static CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(Component.literal(message)).create();
    }

    public static BlockPos canonical(ServerLevel level, BlockPos pos) {
        return ChestGeometry.canonical(level, pos);
    }

    static boolean loaded(ServerLevel level, BlockPos pos) {
        return ChestGeometry.loaded(level, pos);
    }

    // Re-keys networks stored under a non-canonical position, unless the canonical key is already taken.
    static void normalizeSources(NetworkData data, UnaryOperator<BlockPos> canonical) {
        // Iterates over a copy of the entries because the loop removes and puts keys in
        // data.networks, which would make a live HashMap iterator fail.
        for (Map.Entry<BlockPos, NetworkData.Network> entry : new ArrayList<>(data.networks.entrySet())) {
            BlockPos old = entry.getKey();
            BlockPos pos = canonical.apply(old);
            // Example: if canonical maps (11,64,5) to (10,64,5) and nothing is stored at
            // (10,64,5), the network moves there. If that key is taken, both entries stay as they
            // are.
            if (!old.equals(pos) && !data.networks.containsKey(pos)) {
                NetworkData.Network network = entry.getValue();
                data.networks.remove(old);
                data.networks.put(pos, network);
                // The appearance saved under the old key moves with the network, but putIfAbsent
                // keeps any entry already stored at the new key.
                ChestAppearance appearance = network.appearances.remove(old);
                if (appearance != null) network.appearances.putIfAbsent(pos, appearance);
                data.setDirty();
            }
        }
    }

    /**
     * Casts an 8-block ray from the eyes and prefers a golem that is closer than the first block
     * hit.
     */
    private static Look look(CommandSourceStack source, InventoryAccess access) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(8.0));
        HitResult terrain = player.pick(8.0, 0, false);
        // 64.0 is 8 squared, so after a terrain miss a golem anywhere along the full reach can
        // win. Otherwise the golem must be nearer than the block hit.
        double nearest = terrain.getType() == HitResult.Type.MISS ? 64.0 : eye.distanceToSqr(terrain.getLocation());
        ChestGolem target = null;
        // The search box is the player's box swept 8 blocks along the look direction and widened
        // by one block, so every golem the ray could reach is a candidate.
        for (ChestGolem golem : source.getLevel().getEntitiesOfClass(ChestGolem.class,
                player.getBoundingBox().expandTowards(player.getLookAngle().scale(8.0)).inflate(1.0))) {
            // Inflating by 0.15 gives the golem's hit box a small margin so it is easier to hit.
            var hit = golem.getBoundingBox().inflate(0.15).clip(eye, end);
            // Keeps the golem nearest to the eye. nearest shrinks with each closer hit.
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < nearest) {
                nearest = eye.distanceToSqr(hit.get());
                target = golem;
            }
        }
        // A golem resolves to its home position with the UP face, so golem and dock lead to the
        // same network key.
        if (target != null) return lookAt(player, target.home(), Direction.UP, access);
        if (terrain instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            return lookAt(player, hit.getBlockPos(), hit.getDirection(), access);
        }
        throw error("Look at a golem, its dock, or a destination within 8 blocks.");
    }

    /**
     * Checks run in order: chunks loaded, then interaction rights, then an inventory exposed on
     * the face. The first check that fails names the problem.
     */
    private static Look lookAt(ServerPlayer player, BlockPos raw, Direction face, InventoryAccess access) throws CommandSyntaxException {
        // Keys are normalized first so that the canonical position computed next matches the map
        // keys callers look up.
        normalizeSources(NetworkData.get(player.serverLevel()), p -> ChestGeometry.canonical(player.serverLevel(), p));
        BlockPos pos = ChestGeometry.canonical(player.serverLevel(), raw);
        if (!ChestGeometry.loaded(player.serverLevel(), pos)) throw error("Both halves of the chest must be in loaded chunks.");
        if (!player.serverLevel().mayInteract(player, pos) || player.isSpectator()) throw error("You cannot configure this inventory here.");
        if (!access.exists(player.serverLevel(), pos, face)) throw error("No inventory is exposed on this face. Try another face.");
        return new Look(pos, face);
    }

    /**
     * Passes for the stored owner's UUID or for a source with permission level 2.
     */
    private static void owned(CommandSourceStack source, NetworkData.Network network) throws CommandSyntaxException {
        if (!network.owner.equals(source.getPlayerOrException().getUUID()) && !source.hasPermission(2)) throw error("Only the network owner or an operator can change it.");
    }

    private static BlockPos selected(CommandSourceStack source) throws CommandSyntaxException {
        Selection selected = SELECTED.get(source.getPlayerOrException().getUUID());
        if (selected != null && selected.dimension.equals(source.getLevel().dimension().location())) {
            // Stored positions are canonicalized again on each use and written back, so a chest
            // that has changed shape since selection still maps to the current key.
            selected = new Selection(selected.dimension, ChestGeometry.canonical(source.getLevel(), selected.pos));
            SELECTED.put(source.getPlayerOrException().getUUID(), selected);
        }
        // The selection must be in the current dimension and still be a network key. A network
        // removed by remove or forget makes this fail. Ownership is checked again on each call.
        if (selected != null && selected.dimension.equals(source.getLevel().dimension().location()) && NetworkData.get(source.getLevel()).networks.containsKey(selected.pos)) {
            NetworkData.Network network = NetworkData.get(source.getLevel()).networks.get(selected.pos);
            owned(source, network);
            return selected.pos;
        }
        throw error("Sneak-use your wrench on the golem to select it, or look at him and run /dalvafen select.");
    }

    /**
     * Scans every network's source key and every target, a cost linear in all links, and returns
     * true if any of them canonicalizes to pos.
     */
    private static boolean inUse(ServerLevel level, NetworkData data, BlockPos pos) {
        for (var entry : data.networks.entrySet()) {
            if (ChestGeometry.canonical(level, entry.getKey()).equals(pos)) return true;
            for (var t : entry.getValue().targets) if (ChestGeometry.canonical(level, t.pos()).equals(pos)) return true;
        }
        return false;
    }

    /**
     * Each executes lambda returns 1 on success and reports failure by throwing a
     * CommandSyntaxException from error().
     */
    public static void commands(CommandDispatcher<CommandSourceStack> dispatcher, InventoryAccess access) {
        dispatcher.register(Commands.literal("dalvafen")
            .executes(context -> { context.getSource().sendSuccess(() -> Component.literal("Select your golem with the wrench or /dalvafen select. Commands: select | info | remove. Link mod <modid> | item <id> | category <name> | any. /dalvafen categories lists categories; /dalvafen category identifies your offhand sample. /dalvafen list shows your network."), false); return 1; })
            .then(Commands.literal("mark").executes(context -> mark(context.getSource(), look(context.getSource(), access))))
            .then(Commands.literal("select").executes(context -> {
                CommandSourceStack source = context.getSource();
                // Selecting needs a network with a golem. Plain chests with no network entry, or
                // legacy entries without one, are refused.
                Look look = look(source, access);
                NetworkData.Network network = NetworkData.get(source.getLevel()).networks.get(look.pos);
                if (network == null || network.golem == null) throw error("Select a dump golem or its dock. Ordinary chests are destinations.");
                owned(source, network);
                SELECTED.put(source.getPlayerOrException().getUUID(), new Selection(source.getLevel().dimension().location(), look.pos));
                source.sendSuccess(() -> Component.literal("Dump golem selected."), false);
                return 1;
            }))
            .then(Commands.literal("link")
                .then(Commands.literal("category").then(Commands.argument("category", StringArgumentType.word())
                    .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Arrays.stream(ItemCategories.Category.values()).map(ItemCategories.Category::id), b))
                    .executes(context -> link(context.getSource(), access, "category", StringArgumentType.getString(context, "category")))))
                .then(Commands.literal("mod").then(Commands.argument("modid", StringArgumentType.word()).suggests((context, builder) -> {
                        // Suggests each item namespace once, sorted, keeping only those that start
                        // with the text typed so far.
                        BuiltInRegistries.ITEM.keySet().stream().map(ResourceLocation::getNamespace).distinct().sorted().filter(id -> id.startsWith(builder.getRemaining())).forEach(builder::suggest);
                        return builder.buildFuture();
                    })
                    .executes(context -> link(context.getSource(), access, "mod", StringArgumentType.getString(context, "modid")))))
                .then(Commands.literal("item").then(Commands.argument("itemid", StringArgumentType.greedyString())
                    .suggests((context, builder) -> SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.keySet(), builder))
                    .executes(context -> link(context.getSource(), access, "item", StringArgumentType.getString(context, "itemid")))))
                .then(Commands.literal("any").executes(context -> link(context.getSource(), access, "any", ""))))
            .then(Commands.literal("unlink").executes(context -> {
                CommandSourceStack source = context.getSource();
                // selected() has already checked that origin is a key, so the get calls below
                // return a network.
                BlockPos origin = selected(source);
                Look look = look(source, access);
                NetworkData data = NetworkData.get(source.getLevel());
                // Targets are compared by canonical position, so clicking either half of a double
                // chest unlinks it.
                if (!data.networks.get(origin).targets.removeIf(t -> ChestGeometry.canonical(source.getLevel(), t.pos()).equals(look.pos))) throw error("This inventory is not linked to the selected dump chest.");
                // Drops the destination's stored appearance along with the link.
                data.networks.get(origin).appearances.remove(look.pos);
                data.setDirty(); source.sendSuccess(() -> Component.literal("Destination unlinked."), false); return 1;
            }))
            .then(Commands.literal("remove").executes(context -> {
                CommandSourceStack source = context.getSource();
                // Removes the network the player is looking at, not the selected one. Selections
                // that point to it then fail in selected().
                Look look = look(source, access);
                NetworkData data = NetworkData.get(source.getLevel());
                NetworkData.Network network = data.networks.get(look.pos);
                if (network == null) throw error("Look at the dump chest to remove its network.");
                owned(source, network);
                data.networks.remove(look.pos); data.setDirty();
                source.sendSuccess(() -> Component.literal("Source network removed. Items stay in their inventories."), false); return 1;
            }))
            .then(Commands.literal("forget").executes(context -> {
                CommandSourceStack source = context.getSource();
                // Unlike remove, this acts on the selection and also clears the caller's selection
                // entry.
                BlockPos origin = selected(source);
                NetworkData data = NetworkData.get(source.getLevel());
                data.networks.remove(origin); data.setDirty(); SELECTED.remove(source.getPlayerOrException().getUUID());
                source.sendSuccess(() -> Component.literal("Selected network removed, including all links. Items stay in their inventories."), false); return 1;
            }))
            .then(Commands.literal("info").executes(context -> { CommandSourceStack source = context.getSource(); Look look = look(source, access); NetworkData.Network network = NetworkData.get(source.getLevel()).networks.get(look.pos); if (network == null) throw error("This is not a dump chest."); owned(source, network); describe(source, look.pos, network); return 1; }))
            .then(Commands.literal("list").executes(context -> { CommandSourceStack source = context.getSource(); BlockPos origin = selected(source); describe(source, origin, NetworkData.get(source.getLevel()).networks.get(origin)); return 1; }))
            .then(Commands.literal("categories").executes(context -> { context.getSource().sendSuccess(() -> Component.literal(String.join(", ", Arrays.stream(ItemCategories.Category.values()).map(ItemCategories.Category::id).toList())), false); return 1; }))
            .then(Commands.literal("settings").executes(context -> { CommandSourceStack source = context.getSource(); BlockPos pos = selected(source); SettingsMenu.open(source.getPlayerOrException(), pos, access); return 1; }))
            .then(Commands.literal("color")
                .then(Commands.argument("category", StringArgumentType.word())
                    .suggests((ctx, b) -> SharedSuggestionProvider.suggest(Arrays.stream(ItemCategories.Category.values()).map(ItemCategories.Category::id), b))
                    .then(Commands.argument("rgb", StringArgumentType.greedyString()).executes(context -> {
                        CommandSourceStack source = context.getSource(); BlockPos pos = selected(source);
                        String category = StringArgumentType.getString(context, "category"); String rgb = StringArgumentType.getString(context, "rgb");
                        // The color is stored under the category string as typed, after byId
                        // confirms that it exists.
                        if (ItemCategories.byId(category).isEmpty()) throw error("Unknown category.");
                        // greedyString takes the rest of the line, so any trailing text fails this
                        // pattern. An optional '#' is followed by exactly six hex digits.
                        if (!rgb.matches("#?[0-9a-fA-F]{6}")) throw error("Use a six-digit RGB color, e.g. #FF8800.");
                        NetworkData data = NetworkData.get(source.getLevel());
                        // Example: "#FF8800" becomes "FF8800", which parses to 16746496.
                        data.networks.get(pos).categoryColors.put(category, Integer.parseInt(rgb.replace("#", ""), 16));
                        data.setDirty(); source.sendSuccess(() -> Component.literal("Category color updated."), false); return 1;
                    }))))
            .then(Commands.literal("category").executes(context -> {
                // Only classifies the offhand item and reports its category; no network is
                // changed.
                ItemStack sample = context.getSource().getPlayerOrException().getOffhandItem();
                if (sample.isEmpty()) throw error("Hold a sample in your offhand to identify its category.");
                context.getSource().sendSuccess(() -> Component.translatable("item.dalvafen.sorting_wrench.sample_category", ItemCategories.classify(sample).label()), false); return 1;
            }))
        );
    }

    /**
     * Sends one summary line, then one line per target with its position, face, kind and value.
     */
    private static void describe(CommandSourceStack source, BlockPos origin, NetworkData.Network network) {
        source.sendSuccess(() -> Component.literal("Dump golem " + origin.toShortString() + ": " + network.targets.size() + " destinations; source face " + network.face.getName()), false);
        for (NetworkData.Target t : network.targets) source.sendSuccess(() -> Component.literal(t.pos().toShortString() + " [" + t.face().getName() + "] " + t.kind() + " " + t.value()), false);
    }

    private static int link(CommandSourceStack source, InventoryAccess access, String kind, String rawValue) throws CommandSyntaxException {
        // Resolves the destination from the player's gaze, then delegates to the Look overload
        // that wrenchUse also calls.
        return link(source, look(source, access), kind, rawValue);
    }

    private static int link(CommandSourceStack source, Look look, String kind, String rawValue) throws CommandSyntaxException {
        BlockPos origin = selected(source);
        NetworkData data = NetworkData.get(source.getLevel());
        NetworkData.Network network = data.networks.get(origin);
        // Checks run before any change to the network, so a rejected link leaves it unchanged.
        if (origin.equals(look.pos)) throw error("A golem cannot target its own dock.");
        // 4096 is 64 squared. Example: an offset of 40 and 50 blocks gives 1600 + 2500 = 4100,
        // which is rejected.
        if (origin.distSqr(look.pos) > 4096.0) throw error("Destinations must be within 64 blocks of the golem dock, in the same dimension.");
        // A mod filter needs at least one registered item in that namespace.
        if (kind.equals("mod") && BuiltInRegistries.ITEM.keySet().stream().noneMatch(id -> id.getNamespace().equals(rawValue))) throw error("No items are registered with that mod namespace.");
        if (kind.equals("category") && ItemCategories.byId(rawValue).isEmpty()) throw error("Unknown category. Use /dalvafen categories.");
        // tryParse is checked first so a malformed id produces this message instead of a parse
        // exception.
        if (kind.equals("item") && (ResourceLocation.tryParse(rawValue) == null || !BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(rawValue)))) throw error("Unknown item ID.");
        // Item ids are stored in normalized form. For example, "stone" is stored as
        // "minecraft:stone".
        String value = kind.equals("item") ? ResourceLocation.parse(rawValue).toString() : rawValue;
        // An existing target at the same canonical position means this call updates it. Updates
        // skip the in-use check and the 64-destination cap.
        NetworkData.Target old = network.targets.stream().filter(t -> ChestGeometry.canonical(source.getLevel(), t.pos()).equals(look.pos)).findFirst().orElse(null);
        boolean updatingThisDestination = old != null;
        if (!updatingThisDestination && inUse(source.getLevel(), data, look.pos)) throw error("This inventory already belongs to a network. Unlink it first.");
        if (!updatingThisDestination && network.targets.size() >= 64) throw error("A dump golem supports up to 64 destinations.");
        // Removes every target at this position before re-adding, so a destination appears at most
        // once in this network.
        network.targets.removeIf(t -> ChestGeometry.canonical(source.getLevel(), t.pos()).equals(look.pos));
        // Passes the old target to Target.linked and keeps its stored position rather than the
        // looked-at canonical one.
        NetworkData.Target target = NetworkData.Target.linked(old, old == null ? look.pos : old.pos(), look.face, kind, value);
        // routingDirty lets the tick route on its next pass instead of waiting for a tick that is
        // a multiple of 10.
        network.targets.add(target); network.routingDirty = true; data.setDirty();
        source.sendSuccess(() -> Component.literal("Linked " + look.pos.toShortString() + " with filter " + kind + " " + target.value()), false);
        return 1;
    }

    /**
     * Shared by /dalvafen mark and sneak-use of the wrench. It has the same checks as select, with
     * messages suited to the wrench.
     */
    private static int mark(CommandSourceStack source, Look look) throws CommandSyntaxException {
        NetworkData data = NetworkData.get(source.getLevel());
        NetworkData.Network network = data.networks.get(look.pos);
        if (network == null || network.golem == null) throw error("Ordinary chests are destinations. Place a Golem Dock, then sneak-use the wrench on its golem to select him.");
        owned(source, network);
        SELECTED.put(source.getPlayerOrException().getUUID(), new Selection(source.getLevel().dimension().location(), look.pos));
        source.sendSuccess(() -> Component.literal("Dump golem selected at " + look.pos.toShortString() + ". Link destinations with your wrench or /dalvafen link."), false);
        return 1;
    }

    public static void wrenchUse(ServerPlayer player, BlockPos rawPos, Direction face, InventoryAccess access, SortingWrenchItem.Mode mode) throws CommandSyntaxException {
        CommandSourceStack source = player.createCommandSourceStack();
        // The branches below are tried in order, and the first that matches returns: sneaking,
        // clicking a source, REMOVE mode, opening a destination's menu, ANY mode, then linking by
        // the offhand sample.
        Look look = lookAt(player, rawPos, face, access);
        NetworkData data = NetworkData.get(player.serverLevel());
        if (player.isShiftKeyDown()) { mark(source, look); return; }
        NetworkData.Network clickedSource = data.networks.get(look.pos);
        if (clickedSource != null) {
            owned(source, clickedSource);
            // Networks without a golem accept only REMOVE. Any other mode is refused with a
            // conversion hint.
            if (clickedSource.golem == null && mode != SortingWrenchItem.Mode.REMOVE) throw error("This is an older dump-chest network. Use a Golem Dock on it to convert it, or use Remove to clear it. New sources are golems.");
            if (mode == SortingWrenchItem.Mode.REMOVE) {
                data.networks.remove(look.pos); data.setDirty(); source.sendSuccess(() -> Component.literal("Source network removed. Items stay in their inventories."), false);
            } else { SELECTED.put(player.getUUID(), new Selection(player.serverLevel().dimension().location(), look.pos)); SettingsMenu.open(player, look.pos, access); }
            return;
        }
        if (mode == SortingWrenchItem.Mode.REMOVE) {
            // selected() throws when nothing is selected, so network is non-null here.
            NetworkData.Network network = data.networks.get(selected(source));
            if (!network.targets.removeIf(t -> ChestGeometry.canonical(player.serverLevel(), t.pos()).equals(look.pos))) throw error("This inventory is not linked to your selected dump chest.");
            network.appearances.remove(look.pos); data.setDirty(); source.sendSuccess(() -> Component.literal("Destination unlinked. Items stay in their inventories."), false);
            return;
        }
        // Only an empty offhand opens a destination's menu. With a sample held, the same click
        // relinks the destination instead.
        if (player.getOffhandItem().isEmpty()) for (var entry : data.networks.entrySet()) {
            NetworkData.Target target = entry.getValue().targets.stream().filter(t -> ChestGeometry.canonical(player.serverLevel(), t.pos()).equals(look.pos)).findFirst().orElse(null);
            // Selects the network that owns this destination, after an ownership check, before
            // opening its menu.
            if (target != null) { owned(source, entry.getValue()); SELECTED.put(player.getUUID(), new Selection(player.serverLevel().dimension().location(), entry.getKey())); SettingsMenu.openDestination(player, entry.getKey(), target, access); return; }
        }
        // ANY needs no sample, so it is handled before the offhand check.
        if (mode == SortingWrenchItem.Mode.ANY) { link(source, look, "any", ""); return; }
        ItemStack sample = player.getOffhandItem();
        if (sample.isEmpty()) throw error("Hold a sample item in your offhand (F) to choose the filter. Sneak-use the wrench in the air to change mode.");
        if (mode == SortingWrenchItem.Mode.CATEGORY) link(source, look, "category", ItemCategories.classify(sample).id());
        else { ResourceLocation id = BuiltInRegistries.ITEM.getKey(sample.getItem()); link(source, look, mode == SortingWrenchItem.Mode.MOD ? "mod" : "item", mode == SortingWrenchItem.Mode.MOD ? id.getNamespace() : id.toString()); }
    }

    public static Predicate<ItemStack> filter(NetworkData.Target target) {
        return stack -> {
            // Empty stacks never match, so a move never picks up an empty slot.
            if (stack.isEmpty()) return false;
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            // The filter matches if any one kind on the target matches. Example: minecraft:stone
            // matches a target whose mod values contain "minecraft", even if its item values do
            // not include it.
            return !target.values("any").isEmpty()
                || target.values("mod").contains(id.getNamespace())
                || target.values("item").contains(id.toString())
                || !target.categories().isEmpty() && target.categories().contains(ItemCategories.classify(stack).id());
        };
    }

    /**
     * Groups destinations by kind in the order mod, item, category, any, so more specific filters
     * are tried first. Within each kind the start is rotated by cursor. Example: 3 targets with
     * cursor 1 are tried as indices 1, 2, 0. A target with several kinds appears once per kind
     * through forKind.
     */
    static List<NetworkData.Target> routingOrder(NetworkData.Network network) {
        ArrayList<NetworkData.Target> order = new ArrayList<>();
        int size = network.targets.size();
        for (String kind : List.of("mod", "item", "category", "any")) {
            // With no targets the inner loop never runs, so the modulo is never evaluated with
            // zero.
            for (int i = 0; i < size; i++) {
                NetworkData.Target target = network.targets.get((i + network.cursor) % size);
                if (!target.values(kind).isEmpty()) order.add(target.forKind(kind));
            }
        }
        return order;
    }

    public static void tick(MinecraftServer server, InventoryAccess access) {
        // RecipeSafety runs once at tick 100 and then every 1200 ticks. Labels and golem
        // conversion run every 20 ticks.
        if (server.getTickCount() == 100 || server.getTickCount() % 1200 == 0) RecipeSafety.check(server);
        if (server.getTickCount() % 20 == 0) ChestLabels.tick(server, access);
        for (ServerLevel level : server.getAllLevels()) {
            NetworkData data = NetworkData.get(level);
            // Keys are normalized for every level on each tick, before any routing lookups.
            normalizeSources(data, p -> ChestGeometry.canonical(level, p));
            if (server.getTickCount() % 20 == 0) GolemConversion.loadedSources(level, access);
            for (var entry : data.networks.entrySet()) {
                BlockPos origin = entry.getKey();
                NetworkData.Network network = entry.getValue();
                // This loop routes only networks that have no golem.
                if (network.golem != null) continue;
                // A network routes every 10 ticks, or sooner after link marks it dirty.
                if (server.getTickCount() % 10 != 0 && !network.routingDirty) continue;
                // The flag is cleared before the load checks, so a source that is unloaded or
                // missing waits for the next multiple of 10.
                network.routingDirty = false;
                if (!ChestGeometry.loaded(level, origin) || !access.exists(level, origin, network.face)) continue;
                // The 64 budget is shared by all destinations in one pass. size is read before
                // routing for the cursor step below.
                int budget = 64, size = network.targets.size();
                for (NetworkData.Target target : routingOrder(network)) {
                    if (budget <= 0) break;
                    if (!ChestGeometry.loaded(level, target.pos())) continue;
                    // Skips a target that resolves to the source itself, such as the other half of
                    // the same double chest.
                    if (ChestGeometry.canonical(level, origin).equals(ChestGeometry.canonical(level, target.pos()))) continue;
                    // Each move is limited to the budget left and subtracts what it reports. Once
                    // the budget reaches zero, later destinations wait for the next pass.
                    budget -= access.move(level, origin, network.face, target.pos(), target.face(), filter(target), budget);
                }
                // Advancing the cursor by one per pass lets a different destination go first next
                // time. The size > 0 guard avoids a modulo by zero.
                if (size > 0) network.cursor = (network.cursor + 1) % size;
            }
        }
        // The organizer runs once per server tick, after every level has routed.
        InventoryOrganizer.tick(server, access);
    }

}
