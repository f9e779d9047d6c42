package dev.plh.client;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * Puts world positions on the HUD: the point as the game's main camera sees it, with a
 * perspective of the FOV option, in the HUD's own width by height layout.
 */
public final class WorldProjection {
    /** Points closer to the camera plane than this, or behind it, are not projected. */
    private static final double NEAR_PLANE = 0.05D;

    private WorldProjection() {
    }

    public static float partialTick() {
        return Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
    }

    /** @return the screen position, or null when the point is behind the camera. */
    public static ScreenPoint project(Vec3 point, int width, int height) {
        Minecraft minecraft = Minecraft.getInstance();
        Camera camera = minecraft.gameRenderer.getMainCamera();
        Vec3 offset = point.subtract(camera.getPosition());
        // Yaw 0 faces +Z (south) with +X (east) on the left, and positive pitch looks down.
        double yaw = Math.toRadians(camera.getYRot());
        double pitch = Math.toRadians(camera.getXRot());
        double right = -offset.x * Math.cos(yaw) - offset.z * Math.sin(yaw);
        double level = -offset.x * Math.sin(yaw) + offset.z * Math.cos(yaw);
        double forward = level * Math.cos(pitch) - offset.y * Math.sin(pitch);
        double up = level * Math.sin(pitch) + offset.y * Math.cos(pitch);
        if (forward < NEAR_PLANE) {
            return null;
        }
        // The FOV is vertical: a point at half of it above the view lands on the top edge.
        double focal = (height / 2.0D) / Math.tan(Math.toRadians(minecraft.options.fov().get()) / 2.0D);
        return new ScreenPoint(width / 2.0D + right / forward * focal, height / 2.0D - up / forward * focal);
    }

    public record ScreenPoint(double x, double y) {
        /** Inside the screen grown by margin on every side. */
        public boolean nearScreen(int width, int height, int margin) {
            return x >= -margin && x <= width + margin && y >= -margin && y <= height + margin;
        }
    }
}
