// Stand-in for Minecraft's Camera, not the game: a first-person camera at the player's eyes,
// turned as the player is.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vec3 getPosition() {
        return minecraft.player.getEyePosition(minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false));
    }

    public float getXRot() {
        return minecraft.player.getXRot();
    }

    public float getYRot() {
        return minecraft.player.getYRot();
    }
}
