// Stand-in for the host: Forge's attribute creation event.
package net.minecraftforge.event.entity;

public class EntityAttributeCreationEvent extends net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent {
}
