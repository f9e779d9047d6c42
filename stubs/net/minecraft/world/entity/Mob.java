// Stand-in for Minecraft's Mob, not the game: a living entity of the world's own.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
    public Mob(float width, float height, float eyeHeight) {
        super(width, height, eyeHeight);
    }
}
