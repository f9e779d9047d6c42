// Stand-in for Minecraft's LivingEntity, not the game: health, hurt time, equipment and elytra
// flight.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    public int hurtTime;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    private boolean fallFlying;

    public LivingEntity(float width, float height, float eyeHeight) {
        super(width, height, eyeHeight);
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(maxHealth, health));
    }

    /** Takes the damage and starts the 10-tick hurt animation. */
    public void hurt(float amount) {
        // The full amount is taken with no armor reduction, unlike Minecraft, where armor lowers
        // damage and hits during the invulnerability ticks deal only what exceeds the last hit.
        setHealth(health - amount);
        hurtTime = 10;
    }

    @Override
    public boolean isAlive() {
        return health > 0.0F;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) {
            hurtTime--;
        }
    }
}
