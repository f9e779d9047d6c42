// Stand-in for Minecraft's ItemStack, not the game: a count, durability and attribute
// modifiers, with no item registry behind it.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(0, 0, ItemAttributeModifiers.EMPTY);

    private final int count;
    private final int maxDamage;
    private final ItemAttributeModifiers attributeModifiers;
    private int damage;

    /** A maxDamage of 0 makes an item that can't be damaged. */
    public ItemStack(int count, int maxDamage, ItemAttributeModifiers attributeModifiers) {
        this.count = count;
        this.maxDamage = maxDamage;
        this.attributeModifiers = attributeModifiers;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public int getCount() {
        return count;
    }

    public boolean isDamageableItem() {
        return maxDamage > 0;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, Math.min(maxDamage, damage));
    }

    public ItemAttributeModifiers getAttributeModifiers() {
        return attributeModifiers;
    }
}
