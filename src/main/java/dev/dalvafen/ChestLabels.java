package dev.dalvafen;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Maintains in-world display labels for configured chests. */
public final class ChestLabels {
	/**
	 * Only text displays carrying this tag are ever updated or discarded by tick; other entities
	 * are left alone.
	 */
	static final String MARKER = "dalvafen_label";
	static final String ICON_MARKER = "dalvafen_icon";
	/** Tag prefix carrying the position of the chest a label belongs to. */
	private static final String POSITION = "dalvafen_pos_";
	/** Signature last written to each display, so we only touch it when it changes. */
	private static final Map<UUID, String> CACHE = new HashMap<>();

	/** Everything a label needs: its text, which side it reads from, its size and its icon. */
	private record Spec(Component text, Direction face, float scale, String icon) {
	}

	private ChestLabels() {
	}

	/**
	 * Forgets every signature, so the next tick rewrites every label's data even if it looks
	 * unchanged.
	 */
	public static void clear() {
		CACHE.clear();
	}

	/**
	 * Capitalizes the first letter of each word in a name for display only, leaving every
	 * other character untouched. Returned unchanged when the name is already in that form
	 * or is an untranslated key.
	 */
	static Component capitalized(Component name) {
		// An untranslated key would be capitalised as raw key text, so such names are returned as
		// they are.
		if (name.getContents() instanceof TranslatableContents translated
				&& !Language.getInstance().has(translated.getKey()))
			return name;
		MutableComponent out = Component.empty();
		// Held in an array so the lambda can change it, and kept across parts so a word split over
		// two styles is capitalised only once.
		boolean[] atWordStart = { true };
		name.visit((style, text) -> {
			StringBuilder word = new StringBuilder();
			text.codePoints().forEach(cp -> {
				word.appendCodePoint(atWordStart[0] ? Character.toTitleCase(cp) : cp);
				// Letters and digits end a word start, while apostrophes neither end nor start a
				// word: "don't stop" becomes "Don't Stop", not "Don'T Stop".
				if (Character.isLetterOrDigit(cp))
					atWordStart[0] = false;
				else if (cp != '\'' && cp != '’')
					atWordStart[0] = true;
			});
			out.append(Component.literal(word.toString()).setStyle(style));
			return Optional.empty();
		}, Style.EMPTY);
		// When nothing changed, the original component is kept, including its translatable form.
		return out.getString().equals(name.getString()) ? name : out;
	}

	/** A target's destination name using the default filter colours. */
	static Component destinationText(NetworkData.Target target) {
		return destinationText(target, null);
	}

	/**
	 * A target's destination name, each filter's name coloured with the network's colour
	 * for it. With no network to read colours from it falls back to the defaults alone.
	 */
	static Component destinationText(NetworkData.Target target, NetworkData.Network network) {
		MutableComponent text = Component.empty();
		for (NetworkData.Rule rule : target.filters()) {
			// Siblings stay empty until the first filter is appended, so the separator only goes
			// between names.
			if (!text.getSiblings().isEmpty())
				text.append(Component.literal(", ").withStyle(ChatFormatting.GRAY));
			LabelColors.Filter filter = new LabelColors.Filter(rule.kind(), rule.value());
			// Unknown kinds get the last default colour.
			int color = network != null ? network.color(rule.kind(), rule.value())
					: switch (rule.kind()) {
						case "item" -> 0x55FF55;
						case "mod" -> 0xFF55FF;
						case "any" -> 0xFFFF55;
						default -> 0x55FFFF;
					};
			text.append(filter.name().copy().withStyle(s -> s.withColor(color)));
		}
		return text;
	}

	/** The chest this in-world label belongs to, or empty when it carries no position. */
	static Optional<BlockPos> labelPosition(Entity entity) {
		// Only the first position tag counts; if it is malformed, the entity is unowned even if a
		// later tag is valid.
		for (String tag : entity.getTags())
			if (tag.startsWith(POSITION)) {
				// Malformed position tags are treated as unowned.
				try {
					return Optional.of(BlockPos.of(Long.parseLong(tag.substring(POSITION.length()))));
				} catch (NumberFormatException ignored) {
					return Optional.empty();
				}
			}
		return Optional.empty();
	}

	/**
	 * Reconciles labels and icons with the networks on every call. Each position keeps at most one
	 * display of each kind, and anything unwanted or duplicated is discarded.
	 */
	public static void tick(MinecraftServer server, InventoryAccess access) {
		// UUIDs of every label that should currently exist, across all dimensions.
		Set<UUID> live = new HashSet<>();
		for (ServerLevel level : server.getAllLevels()) {
			Map<BlockPos, Spec> wanted = new HashMap<>();
			for (Map.Entry<BlockPos, NetworkData.Network> entry : NetworkData.get(level).networks.entrySet()) {
				BlockPos sourcePos = entry.getKey();
				NetworkData.Network network = entry.getValue();
				// No source label is made while a GolemBedBlock stands at the source position.
				if (DalvaFen.loaded(level, sourcePos) && !(level.getBlockState(sourcePos).getBlock() instanceof GolemBedBlock)
						&& access.exists(level, sourcePos, network.face))
					wanted.put(sourcePos, spec(network, sourcePos,
							Component.translatable("label.dalvafen.source").withStyle(ChatFormatting.GOLD),
							network.face));
				// Targets are put after the source, so a target at the same position replaces the
				// source label. Between networks, which one wins depends on map order.
				for (NetworkData.Target target : network.targets)
					if (DalvaFen.loaded(level, target.pos()) && access.exists(level, target.pos(), target.face()))
						wanted.put(target.pos(), spec(network, target.pos(), destinationText(target, network), target.face()));
			}
			// Hold off on any label whose anchor chunk is not loaded.
			wanted.entrySet().removeIf(entry -> {
				BlockPos pos = entry.getKey();
				Direction face = front(level, pos, entry.getValue().face);
				return !level.hasChunkAt(BlockPos.containing(anchor(level, pos, face)));
			});
			// Update each wanted existing label once; discard duplicates and unwanted ones.
			Set<BlockPos> seen = new HashSet<>();
			List<Display.TextDisplay> existing = new ArrayList<>();
			// Collected first so discard() never runs while the level's entities are being
			// iterated.
			for (Entity entity : level.getAllEntities())
				if (entity instanceof Display.TextDisplay display && entity.getTags().contains(MARKER))
					existing.add(display);
			for (Display.TextDisplay display : existing) {
				Optional<BlockPos> position = labelPosition(display);
				Spec spec = position.map(wanted::get).orElse(null);
				// A label with empty text is discarded rather than shown empty; seen.add keeps
				// only the first display per position.
				if (spec != null && !spec.text.getString().isEmpty() && seen.add(position.get())) {
					update(level, display, position.get(), spec);
					live.add(display.getUUID());
				} else {
					display.discard();
				}
			}
			// Spawn labels for the remaining positions.
			for (Map.Entry<BlockPos, Spec> entry : wanted.entrySet()) {
				if (seen.contains(entry.getKey()) || entry.getValue().text.getString().isEmpty())
					continue;
				Display.TextDisplay display = EntityType.TEXT_DISPLAY.create(level);
				// A failed create skips this position until a later tick.
				if (display == null)
					continue;
				display.addTag(MARKER);
				display.addTag(POSITION + entry.getKey().asLong());
				update(level, display, entry.getKey(), entry.getValue());
				// update() has already cached this UUID; if the add fails, the retainAll below
				// drops that entry.
				if (level.addFreshEntity(display))
					live.add(display.getUUID());
			}
			// Icons use the same chunk-filtered map, so they follow the text labels.
			icons(level, wanted, live);
		}
		// Keeps the cache to displays still present, so it cannot grow with discarded entities.
		CACHE.keySet().retainAll(live);
	}

	/** The label configured for this chest, falling back to its dynamic description when unset. */
	private static Spec spec(NetworkData.Network network, BlockPos pos, Component fallback, Direction face) {
		ChestAppearance appearance = network.appearanceOrDefault(pos);
		return new Spec(appearance.text(fallback), face, network.labelScale(),
				validIcon(appearance.icon()));
	}

	/**
	 * Gives "" (no icon) for an unparsable id, an unregistered item or air; otherwise the
	 * normalised id.
	 */
	static String validIcon(String value) {
		ResourceLocation id = ResourceLocation.tryParse(value);
		if (id == null || !BuiltInRegistries.ITEM.containsKey(id)
				|| BuiltInRegistries.ITEM.get(id) == Items.AIR)
			return "";
		return id.toString();
	}

	private static void icons(ServerLevel level, Map<BlockPos, Spec> wanted, Set<UUID> live) {
		HashSet<BlockPos> seen = new HashSet<>();
		ArrayList<Display.ItemDisplay> existing = new ArrayList<>();
		for (Entity entity : level.getAllEntities())
			if (entity instanceof Display.ItemDisplay display && entity.getTags().contains(ICON_MARKER)) existing.add(display);
		for (Display.ItemDisplay display : existing) {
			Optional<BlockPos> position = labelPosition(display);
			Spec spec = position.map(wanted::get).orElse(null);
			if (spec != null && !spec.icon.isEmpty() && seen.add(position.get())) {
				// updateIcon returns false after it has already discarded the display, so the
				// display is not marked live.
				if (updateIcon(level, display, position.get(), spec)) live.add(display.getUUID());
			} else display.discard();
		}
		for (Map.Entry<BlockPos, Spec> entry : wanted.entrySet()) {
			if (entry.getValue().icon.isEmpty() || seen.contains(entry.getKey())) continue;
			Display.ItemDisplay display = EntityType.ITEM_DISPLAY.create(level);
			if (display == null) continue;
			display.addTag(ICON_MARKER);
			display.addTag(POSITION + entry.getKey().asLong());
			// Set up before adding, so a display whose anchor chunk is unloaded never enters the
			// level.
			if (updateIcon(level, display, entry.getKey(), entry.getValue()) && level.addFreshEntity(display))
				live.add(display.getUUID());
		}
	}

	/**
	 * At the default scale 0.24 the icon sits 0.14 below the text; at 0.48 it sits 0.28 below.
	 * With no text it takes the text's place.
	 */
	static Vec3 iconAnchor(Vec3 textAnchor, Component text, float scale) {
		return text.getString().isEmpty() ? textAnchor : textAnchor.add(0,
				-0.14 * (scale / 0.24F), 0);
	}

	private static boolean updateIcon(ServerLevel level, Display.ItemDisplay display, BlockPos pos, Spec spec) {
		Direction face = front(level, pos, spec.face);
		Vec3 anchor = iconAnchor(anchor(level, pos, face), spec.text, spec.scale);
		if (!level.hasChunkAt(BlockPos.containing(anchor))) {
			display.discard();
			return false;
		}
		// Text affects the icon only through whether it is empty, so only that goes into the
		// signature.
		String signature = pos.asLong() + ":" + face + ":" + spec.icon + ":" + spec.scale + ":"
				+ spec.text.getString().isEmpty();
		// A matching signature is not enough: a display more than 0.01 blocks (squared 1e-4) from
		// its anchor is rewritten and moved back.
		if (signature.equals(CACHE.get(display.getUUID()))
				&& display.distanceToSqr(anchor.x, anchor.y, anchor.z) < 1.0E-4)
			return true;
		// Round-trips the entity's own saved data, so its UUID and its marker and position tags
		// survive the rewrite.
		CompoundTag tag = iconSettings(display.saveWithoutId(new CompoundTag()), spec.icon, spec.scale);
		display.load(tag);
		// Set after load, which would otherwise restore the saved position and rotation.
		display.setPos(anchor.x, anchor.y, anchor.z);
		display.setYRot(face.toYRot());
		display.setXRot(0);
		CACHE.put(display.getUUID(), signature);
		return true;
	}

	/** Applies the appearance of a fixed item display to its saved data. */
	static CompoundTag iconSettings(CompoundTag tag, String item, float scale) {
		CompoundTag stack = new CompoundTag();
		stack.putString("id", item);
		stack.putInt("count", 1);
		tag.put("item", stack);
		tag.putString("item_display", "fixed");
		tag.putString("billboard", "fixed");
		tag.putFloat("view_range", 0.25f);
		tag.putBoolean("Invulnerable", true);
		tag.putBoolean("NoGravity", true);
		Transformation transform = new Transformation(new Vector3f(), new Quaternionf(),
				new Vector3f(scale), new Quaternionf());
		tag.put("transformation", Transformation.EXTENDED_CODEC.encodeStart(NbtOps.INSTANCE, transform).getOrThrow());
		return tag;
	}

	/** The side a label is read from: the chest's own facing, else the given horizontal face, else north. */
	private static Direction front(ServerLevel level, BlockPos pos, Direction face) {
		BlockState chest = level.getBlockState(pos);
		return chest.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
				? chest.getValue(BlockStateProperties.HORIZONTAL_FACING)
				: face.getAxis().isHorizontal() ? face : Direction.NORTH;
	}

	private static void update(ServerLevel level, Display.TextDisplay display, BlockPos pos, Spec spec) {
		Direction face = front(level, pos, spec.face);
		String json = Component.Serializer.toJson(spec.text, level.registryAccess());
		// The full JSON is in the signature, so any change to text or style causes a rewrite.
		String signature = pos.asLong() + ":" + face + ":" + spec.scale + ":" + json;
		Vec3 anchor = anchor(level, pos, face);
		if (signature.equals(CACHE.get(display.getUUID()))
				&& display.distanceToSqr(anchor.x, anchor.y, anchor.z) < 1.0E-4)
			return;
		CompoundTag tag = displaySettings(display.saveWithoutId(new CompoundTag()), json, spec.scale);
		display.load(tag);
		display.setPos(anchor.x, anchor.y, anchor.z);
		display.setYRot(face.toYRot());
		display.setXRot(0);
		CACHE.put(display.getUUID(), signature);
	}

	/** The point a label sits at on the chest's front. */
	private static Vec3 anchor(ServerLevel level, BlockPos pos, Direction face) {
		return ChestGeometry.anchor(level, pos, face);
	}

	/** The text display appearance at the default label scale. */
	static CompoundTag displaySettings(CompoundTag tag, String json) {
		// 0.24 is also the base scale iconAnchor measures its offset against.
		return displaySettings(tag, json, 0.24F);
	}

	static CompoundTag displaySettings(CompoundTag tag, String json, float scale) {
		tag.putString("text", json);
		tag.putString("billboard", "fixed");
		tag.putInt("line_width", 140);
		tag.putBoolean("shadow", true);
		tag.putBoolean("see_through", false);
		tag.putBoolean("default_background", false);
		// ARGB 0 is a fully transparent background.
		tag.putInt("background", 0);
		// As an unsigned byte, -1 is 255, fully opaque.
		tag.putByte("text_opacity", (byte) -1);
		tag.putFloat("view_range", 0.25f);
		tag.putBoolean("Invulnerable", true);
		tag.putBoolean("NoGravity", true);
		Transformation transformation = new Transformation(new Vector3f(),
				new Quaternionf(), new Vector3f(scale), new Quaternionf());
		tag.put("transformation", Transformation.EXTENDED_CODEC.encodeStart(NbtOps.INSTANCE, transformation).getOrThrow());
		return tag;
	}
}
