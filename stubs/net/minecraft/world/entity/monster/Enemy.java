// Stand-in for Minecraft's Enemy, not the game: marks a hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
