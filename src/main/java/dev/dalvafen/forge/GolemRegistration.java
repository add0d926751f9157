/*
 * Declares the deferred registers for the golem's sounds, bed block, bed item and entity type.
 * init publishes the resulting suppliers into GolemSounds and GolemHome, attaches each register to
 * the mod bus and adds the attribute listener. The suppliers resolve only after Forge's registry
 * events have run, so shared code must not call get on them before then.
 */
package dev.dalvafen.forge;

import dev.dalvafen.ChestGolem;
import dev.dalvafen.GolemBedBlock;
import dev.dalvafen.GolemBedItem;
import dev.dalvafen.GolemHome;
import dev.dalvafen.GolemSounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class GolemRegistration {
    static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dalvafen");
    /**
     * Each sound uses variable range and an id in the dalvafen namespace equal to its registry
     * name.
     */
    static final Supplier<SoundEvent> VOICE =
            SOUNDS.register("golem_voice", () -> sound("golem_voice"));
    static final Supplier<SoundEvent> CREAK =
            SOUNDS.register("golem_creak", () -> sound("golem_creak"));
    private static SoundEvent sound(String id) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dalvafen", id));
    }
    static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "dalvafen");
    static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dalvafen");
    static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dalvafen");
    static final Supplier<GolemBedBlock> BED =
            BLOCKS.register("golem_bed", GolemBedBlock::new);
    /**
     * BED.get() is called inside the supplier, so the block is looked up only when the item is
     * created during item registration.
     */
    static final Supplier<Item> BED_ITEM =
            ITEMS.register("golem_bed", () -> new GolemBedItem(BED.get()));
    /**
     * The golem is 0.8 wide and 1.15 tall, with a client tracking range of 8.
     */
    static final Supplier<EntityType<ChestGolem>> GOLEM =
            ENTITIES.register("chest_golem", () -> EntityType.Builder
                    .of(ChestGolem::new, MobCategory.CREATURE).sized(0.8F, 1.15F)
                    .clientTrackingRange(8).build("dalvafen:chest_golem"));

    /**
     * Called from the ForgeDalvaFen constructor, so the static hooks are set before any registry
     * event fires.
     */
    static void init(IEventBus bus) {
        GolemSounds.VOICE = VOICE;
        GolemSounds.CREAK = CREAK;
        SOUNDS.register(bus);
        GolemHome.BED = BED;
        GolemHome.TYPE = GOLEM;
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
        bus.addListener(GolemRegistration::attributes);
    }

    /**
     * Supplies the attribute set from ChestGolem.attributes that Forge requires for the golem
     * entity type.
     */
    static void attributes(EntityAttributeCreationEvent event) {
        event.put(GOLEM.get(), ChestGolem.attributes().build());
    }
}
