/*
 * Checks WorldProjection.project, which maps a world position onto a screen of the given width and
 * height as seen from the camera at the player's eyes, and returns null for points behind it. With
 * the player at the origin, a 400 by 200 screen puts the view centre at (200, 100). Turning the
 * player turns the camera with it. ScreenPoint.nearScreen tests a point against the screen widened
 * on every side by a margin.
 */
package dev.plh.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldProjectionTest {
    /**
     * The player's y of 64 plus an eye height of 1.62.
     */
    private static final double EYE = 65.62D;
    private LocalPlayer player;

    @BeforeEach
    void enterWorld() {
        player = new LocalPlayer();
        player.setPos(0.0D, 64.0D, 0.0D);
        player.tick();
        // Constructing Minecraft makes it the instance getInstance returns, and setLevel then puts
        // this player into the new level.
        new Minecraft().setLevel(new ClientLevel(), player);
    }

    @Test
    void pointsLandWhereTheCameraSeesThem() {
        // With yaw 0 the camera faces +z, so a point 10 ahead at eye height lands on the centre.
        WorldProjection.ScreenPoint ahead = WorldProjection.project(new Vec3(0.0D, EYE, 10.0D), 400, 200);
        assertEquals(200.0D, ahead.x(), 1.0E-6D);
        assertEquals(100.0D, ahead.y(), 1.0E-6D);
        assertNull(WorldProjection.project(new Vec3(0.0D, EYE, -10.0D), 400, 200), "behind");
        // Facing south, east (+x) is on the left.
        assertTrue(WorldProjection.project(new Vec3(2.0D, EYE, 10.0D), 400, 200).x() < 200.0D);
        assertTrue(WorldProjection.project(new Vec3(-2.0D, EYE, 10.0D), 400, 200).x() > 200.0D);
        assertTrue(WorldProjection.project(new Vec3(0.0D, EYE + 2.0D, 10.0D), 400, 200).y() < 100.0D);
        assertTrue(WorldProjection.project(new Vec3(0.0D, EYE - 2.0D, 10.0D), 400, 200).y() > 100.0D);
        // Half the 70 degree field of view above the view lands on the top edge.
        assertEquals(0.0D, WorldProjection.project(new Vec3(0.0D, EYE + 10.0D * Math.tan(Math.toRadians(35.0D)), 10.0D), 400, 200).y(), 1.0E-6D);
    }

    @Test
    void cameraTurnsWithThePlayer() {
        // Yaw 90 faces -x, so a point 10 to the west at eye height lands on the centre.
        player.setYRot(90.0F);
        WorldProjection.ScreenPoint west = WorldProjection.project(new Vec3(-10.0D, EYE, 0.0D), 400, 200);
        assertEquals(200.0D, west.x(), 1.0E-6D);
        assertEquals(100.0D, west.y(), 1.0E-6D);
        player.setYRot(0.0F);
        // Pitch 30 tilts the view down, so the point 10 ahead and 10 times tan 30 below the eye
        // sits on the centre.
        player.setXRot(30.0F);
        WorldProjection.ScreenPoint below = WorldProjection.project(new Vec3(0.0D, EYE - 10.0D * Math.tan(Math.toRadians(30.0D)), 10.0D), 400, 200);
        assertEquals(200.0D, below.x(), 1.0E-6D);
        assertEquals(100.0D, below.y(), 1.0E-6D);
    }

    @Test
    void nearScreenGrowsTheScreenByTheMargin() {
        // With a margin of 24 the accepted box runs from -24 to 424 across and from -24 to 224
        // down, edges included, so -25 and 225 fall just outside.
        assertTrue(new WorldProjection.ScreenPoint(-24.0D, 224.0D).nearScreen(400, 200, 24));
        assertFalse(new WorldProjection.ScreenPoint(-25.0D, 100.0D).nearScreen(400, 200, 24));
        assertFalse(new WorldProjection.ScreenPoint(200.0D, 225.0D).nearScreen(400, 200, 24));
    }
}
