// Stand-in for the host: starts the plain world with the mod under a loader, then reads console lines.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Unlike the game's server Main, which reads launch options and settings and runs a dedicated
 * server, this one boots the mod under the named loader (neoforge, forge or fabric), prints what
 * it registered, then runs one scripted verb per console line, ticking the server once after each,
 * until stop or the end of input.
 */
public final class Main {
    private static boolean booted;

    public static MinecraftServer start(String loader, boolean client) throws Exception {
        // Reading these fields makes their classes initialize once per JVM before freeze is
        // called; later starts only reset the registries.
        if (!booted) {
            List.of(Blocks.AIR, Items.AIR, EntityType.PLAYER, SoundEvents.CHEST_OPEN, BlockEntityType.CHEST, sophisticatedstorage.StorageChestBlock.CHEST);
            BuiltInRegistries.all().forEach(Registry::freeze);
            booted = true;
        }
        BuiltInRegistries.all().forEach(Registry::reset);
        DefaultAttributes.SUPPLIERS.keySet().retainAll(Set.of(EntityType.PLAYER));
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        Event.clearAll();
        EntityRenderers.PROVIDERS.clear();
        MinecraftForge.EVENT_BUS = net.minecraftforge.eventbus.api.IEventBus.of(BusBuilder.builder().build());
        MinecraftServer server = new MinecraftServer();
        IEventBus modBus = BusBuilder.builder().build();
        var dispatcher = server.getCommands().getDispatcher();
        switch (loader) {
            case "neoforge" -> {
                annotated("META-INF/neoforge.mods.toml", Mod.class, "value").get(0).getConstructor(IEventBus.class).newInstance(modBus);
                fml(server, modBus, NeoForge.EVENT_BUS, BuildCreativeModeTabContentsEvent::new, new EntityAttributeCreationEvent(), new RegisterCommandsEvent(dispatcher));
                if (client) clientSetup("META-INF/neoforge.mods.toml", EventBusSubscriber.class, modBus::register, modBus, new FMLClientSetupEvent());
            }
            case "forge" -> {
                FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(net.minecraftforge.eventbus.api.IEventBus.of(modBus));
                annotated("META-INF/mods.toml", net.minecraftforge.fml.common.Mod.class, "value").get(0).getConstructor().newInstance();
                fml(server, modBus, MinecraftForge.EVENT_BUS.bus(), net.minecraftforge.event.BuildCreativeModeTabContentsEvent::new,
                        new net.minecraftforge.event.entity.EntityAttributeCreationEvent(), new net.minecraftforge.event.RegisterCommandsEvent(dispatcher));
                if (client) clientSetup("META-INF/mods.toml", net.minecraftforge.fml.common.Mod.EventBusSubscriber.class,
                        FMLJavaModLoadingContext.get().getModEventBus()::register, modBus, new net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent());
            }
            case "fabric" -> {
                JsonObject metadata = JsonParser.parseString(new String(Main.class.getClassLoader().getResource("fabric.mod.json").openStream().readAllBytes())).getAsJsonObject();
                for (var entry : metadata.getAsJsonObject("entrypoints").getAsJsonArray("main"))
                    ((ModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitialize();
                for (var key : CreativeModeTabs.tabs()) {
                    ItemGroupEvents.Entries entries = new ItemGroupEvents.Entries();
                    ItemGroupEvents.modifyEntriesEvent(key).listeners().forEach(l -> l.modifyEntries(entries));
                    server.creativeTabs.put(key, entries.stacks);
                }
                CommandRegistrationCallback.EVENT.listeners().forEach(l -> l.register(dispatcher, server.overworld().registryAccess(), null));
                if (client) for (var entry : metadata.getAsJsonObject("entrypoints").getAsJsonArray("client"))
                    ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
            default -> throw new IllegalArgumentException("Unknown loader: " + loader);
        }
        return server;
    }

    private static void fml(MinecraftServer server, IEventBus modBus, IEventBus gameBus, Function<ResourceKey<CreativeModeTab>, ? extends BuildCreativeModeTabContentsEvent> tab,
                            EntityAttributeCreationEvent attributes, RegisterCommandsEvent commands) {
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.SOUND_EVENT, Registries.BLOCK, Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.ITEM))
            modBus.post(new RegisterEvent(key));
        modBus.post(attributes);
        for (var key : CreativeModeTabs.tabs()) server.creativeTabs.put(key, modBus.post(tab.apply(key)).entries);
        gameBus.post(commands);
    }

    private static String modId(String metadata) throws Exception {
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(Main.class.getClassLoader().getResource(metadata).openStream().readAllBytes()));
        if (!id.find()) throw new IllegalStateException("No mod id in " + metadata);
        return id.group(1);
    }

    /**
     * Lists every class under the metadata file's root and skips any whose bytes, read as
     * ISO-8859-1, lack the annotation's type descriptor. It loads the rest without initializing
     * them and keeps those whose annotation member equals the mod id from the metadata.
     */
    private static List<Class<?>> annotated(String metadata, Class<? extends Annotation> annotation, String member) throws Exception {
        URL url = Main.class.getClassLoader().getResource(metadata);
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";", id = modId(metadata);
        List<String> names = new ArrayList<>();
        if (url.getProtocol().equals("jar")) {
            for (var e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) if (e.getName().endsWith(".class")) names.add(e.getName());
        } else {
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) { files.filter(f -> f.toString().endsWith(".class")).forEach(f -> names.add(root.relativize(f).toString().replace('\\', '/'))); }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            try (InputStream in = Main.class.getClassLoader().getResourceAsStream(name)) {
                if (!new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(descriptor)) continue;
            }
            Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader());
            Object mark = type.getAnnotation(annotation);
            if (mark != null && annotation.getMethod(member).invoke(mark).equals(id)) found.add(type);
        }
        return found;
    }

    private static void clientSetup(String metadata, Class<? extends Annotation> annotation, Consumer<Class<?>> register, IEventBus modBus, FMLClientSetupEvent event) throws Exception {
        for (Class<?> type : annotated(metadata, annotation, "modid")) {
            Annotation mark = type.getAnnotation(annotation);
            // Only subscribers on the MOD bus whose value lists CLIENT are registered before the
            // client setup event is posted.
            if (annotation.getMethod("bus").invoke(mark).toString().equals("MOD") && Arrays.toString((Object[]) annotation.getMethod("value").invoke(mark)).contains("CLIENT")) register.accept(type);
        }
        modBus.post(event).runQueued();
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args.length > 0 ? args[0] : "neoforge", args.length > 1 && args[1].equals("client"));
        for (Registry<?> registry : BuiltInRegistries.all()) registry.added().forEach(id -> System.out.println("registered " + registry.key().location().getPath() + " " + id));
        server.creativeTabs.forEach((tab, entries) -> { if (!entries.isEmpty()) System.out.println("tab " + tab.location() + ": " + entries.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList()); });
        EntityRenderers.PROVIDERS.forEach((type, provider) -> System.out.println("renderer for " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + ": "
                + provider.create(new EntityRendererProvider.Context()).getClass().getSimpleName()));
        System.out.println("commands: " + server.getCommands().getDispatcher().getRoot().getChildren().stream().map(c -> "/" + c.getName()).toList());
        ServerPlayer player = server.addPlayer("Player", 4);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                run(server, player, line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            server.tickServer();
            player.chat.forEach(m -> System.out.println("  chat: " + m.getString()));
            player.actionBar.forEach(m -> System.out.println("  action bar: " + m.getString()));
            player.chat.clear();
            player.actionBar.clear();
        }
        server.stopServer();
    }

    private static BlockPos pos(String[] w, int i) { return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2])); }
    private static ItemStack stack(String id, String count) { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), Integer.parseInt(count)); }

    private static Container container(ServerLevel level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof Container c) return c;
        // Without a container block entity, the first container entity in a box one wide, two high
        // and one deep from pos is used, or null.
        return level.getEntitiesOfClass(Entity.class, new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1)).stream()
                .filter(e -> e instanceof Container).map(e -> (Container) e).findFirst().orElse(null);
    }

    private static void print(String title, Container c) {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).isEmpty()) filled.add(i + "=" + c.getItem(i) + (c.getItem(i).getHoverName().getString().isBlank() ? "" : " (" + c.getItem(i).getHoverName().getString() + ")"));
        System.out.println("  " + title + " [" + c.getContainerSize() + " slots] " + filled);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void run(MinecraftServer server, ServerPlayer player, String line) {
        ServerLevel level = server.overworld();
        String[] w = line.split(" +");
        // Compared after the verb, so that a menu the verb opened gets reported.
        AbstractContainerMenu before = player.containerMenu;
        switch (w[0]) {
            case "place" -> {
                BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[4])).defaultBlockState();
                for (int i = 5; i < w.length; i++) {
                    String[] kv = w[i].split("=");
                    for (Property<?> p : state.getBlock().getStateDefinition().getProperties())
                        if (p.getName().equals(kv[0])) state = state.setValue((Property) p, (Comparable) p.getValue(kv[1]).orElseThrow());
                }
                level.setBlock(pos(w, 1), state, 3);
            }
            case "put" -> container(level, pos(w, 1)).setItem(Integer.parseInt(w[4]), stack(w[5], w[6]));
            case "show" -> { Container c = container(level, pos(w, 1)); if (c == null) System.out.println("  no container"); else print(c.getClass().getSimpleName(), c); }
            case "hold" -> player.setItemInHand(w[1].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, w[2].equals("nothing") ? ItemStack.EMPTY : stack(w[2], w.length > 3 ? w[3] : "1"));
            case "sneak" -> player.setShiftKeyDown(w[1].equals("on"));
            case "at" -> player.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "look" -> player.lookAt(new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
            case "use" -> System.out.println("  " + player.use());
            case "click" -> player.containerMenu.clicked(Integer.parseInt(w[1]), w.length > 2 && w[2].equals("right") ? 1 : 0, ClickType.PICKUP, player);
            case "anvil" -> { if (player.containerMenu instanceof AnvilMenu anvil) anvil.setItemName(line.substring(6)); }
            case "close" -> player.closeContainer();
            // Loops from 1 because the main loop ticks once more after each verb, so tick 5 gives
            // five ticks in all.
            case "tick" -> { for (int i = 1; i < Integer.parseInt(w[1]); i++) server.tickServer(); }
            case "day" -> level.setDayTime(1000);
            case "night" -> level.setDayTime(14000);
            case "save" -> server.saveAndReload();
            case "labels" -> level.getEntitiesOfClass(Display.class, new AABB(pos(w, 1).getX() - 3, pos(w, 1).getY() - 3, pos(w, 1).getZ() - 3, pos(w, 1).getX() + 4, pos(w, 1).getY() + 4, pos(w, 1).getZ() + 4))
                    .forEach(d -> System.out.println("  " + (d instanceof Display.TextDisplay t ? "text " + t.settings().getString("text") : "icon " + ((Display.ItemDisplay) d).getItemStack()) + " at " + d.position()));
            case "where" -> level.getAllEntities().stream().filter(e -> e != player && !(e instanceof Display)).forEach(e -> System.out.println("  " + e.getType().getDescriptionId() + " at " + e.position() + " " + e.getPose()
                    + (e instanceof ItemEntity item ? " " + item.getItem() : "")));
            default -> {
                if (line.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
                else System.out.println("  unknown verb " + w[0]);
            }
        }
        if (player.containerMenu != before && player.containerMenu != player.inventoryMenu) System.out.println("  opened menu: " + player.menuTitle.getString() + " (" + player.containerMenu.getClass().getSimpleName() + ")");
        if (player.containerMenu != player.inventoryMenu && (w[0].equals("click") || player.containerMenu != before)) {
            List<String> shown = new ArrayList<>();
            // The last 36 slots are skipped, the count of a player's main inventory and hotbar.
            for (int i = 0; i < player.containerMenu.slots.size() - 36; i++) {
                ItemStack s = player.containerMenu.getSlot(i).getItem();
                if (!s.isEmpty() && !s.is(Items.GRAY_STAINED_GLASS_PANE)) shown.add(i + "=" + s.getCount() + " " + s.getHoverName().getString());
            }
            System.out.println("  menu: " + shown);
        }
    }
}
