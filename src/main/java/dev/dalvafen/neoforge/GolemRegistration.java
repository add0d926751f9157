/*
 * Declares deferred registers for the mod's two sounds, the golem bed block and item, and the
 * chest golem entity type. init copies the resulting suppliers into GolemSounds and GolemHome,
 * attaches each register to the mod bus and listens for attribute creation. The suppliers only
 * resolve after the registries have been filled, so callers must not call get() before then.
 */
package dev.dalvafen.neoforge;

import dev.dalvafen.ChestGolem;
import dev.dalvafen.GolemBedBlock;
import dev.dalvafen.GolemBedItem;
import dev.dalvafen.GolemHome;
import dev.dalvafen.GolemSounds;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class GolemRegistration {
    static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "dalvafen");
    static final Supplier<SoundEvent> VOICE = SOUNDS.register("golem_voice", () -> sound("golem_voice"));
    static final Supplier<SoundEvent> CREAK = SOUNDS.register("golem_creak", () -> sound("golem_creak"));

    private static SoundEvent sound(String id) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dalvafen", id));
    }

    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "dalvafen");
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "dalvafen");
    static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "dalvafen");
    static final Supplier<GolemBedBlock> BED = BLOCKS.register("golem_bed", GolemBedBlock::new);
    /**
     * BED.get() runs inside the item factory, so the block is looked up only when the item is
     * created, after blocks are registered.
     */
    static final Supplier<Item> BED_ITEM = ITEMS.register("golem_bed", () -> new GolemBedItem(BED.get()));
    /**
     * The hitbox is 0.8 wide and 1.15 tall, and clients track the entity within 8 chunks.
     */
    static final Supplier<EntityType<ChestGolem>> GOLEM = ENTITIES.register("chest_golem", () -> EntityType.Builder
            .of(ChestGolem::new, MobCategory.CREATURE).sized(0.8F, 1.15F).clientTrackingRange(8)
            .build("dalvafen:chest_golem"));

    /**
     * The shared suppliers are published before the registers are attached to the bus, so
     * GolemSounds and GolemHome hold them from mod construction on.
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
     * Every living entity type needs an attribute map, so the golem's map is built from
     * ChestGolem.attributes and registered here.
     */
    static void attributes(EntityAttributeCreationEvent event) {
        event.put(GOLEM.get(), ChestGolem.attributes().build());
    }
}
