// Stand-in for Minecraft's ItemAttributeModifiers, not the game: what an item adds to an
// attribute while worn in a slot.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;

public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public static ItemAttributeModifiers of(Attribute attribute, double amount, EquipmentSlot slot) {
        return new ItemAttributeModifiers(List.of(new Entry(attribute, amount, slot)));
    }

    /** The base value plus every modifier of that attribute that applies in that slot. */
    public double compute(Attribute attribute, double base, EquipmentSlot slot) {
        double value = base;
        for (Entry entry : modifiers) {
            if (entry.attribute().equals(attribute) && entry.slot() == slot) {
                value += entry.amount();
            }
        }
        return value;
    }

    public record Entry(Attribute attribute, double amount, EquipmentSlot slot) {
    }
}
