/*
 * Steps a player around a seven-block wall and checks which route points RouteTracker keeps. walk
 * moves the player by a fixed amount and ticks the tracker after every step, so each position
 * along the way is seen. A point is expected where the line of sight back to the last kept point
 * is lost. Later points are expected to drop once an older point is in view again, and nothing is
 * recorded while the route is hidden.
 */
package dev.plh.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RouteTrackerTest {
    private final RouteTracker tracker = new RouteTracker();
    private final ClientLevel level = new ClientLevel();
    private final LocalPlayer player = new LocalPlayer();

    @BeforeEach
    void wallAlongX2() {
        // Blocks at x 2 from z -3 to 3 stand between the start and the far side.
        for (int z = -3; z <= 3; z++) {
            level.setBlock(2, 64, z);
        }
        player.setPos(0.5D, 64.0D, 0.5D);
    }

    @Test
    void blockedLineRecordsLastClearPositionAndHiddenRouteRecordsNothing() {
        // 28 steps of 0.25 reach z -6.5, beyond the wall's north end, and 16 more reach x 4.5,
        // behind the wall where the start is out of sight.
        walk(0.0D, -0.25D, 28);
        walk(0.25D, 0.0D, 16);
        walk(-0.25D, 0.0D, 16);
        walk(0.0D, 0.25D, 28);
        assertTrue(tracker.displayPoints(10).isEmpty(), "hidden");

        tracker.toggle(player);
        walk(0.0D, -0.25D, 28);
        walk(0.25D, 0.0D, 16);
        List<Vec3> points = tracker.displayPoints(10);
        assertEquals(1, points.size());
        // The last position whose line back to the start was clear, raised 0.7 blocks.
        Vec3 point = points.get(0);
        assertEquals(64.7D, point.y, 1.0E-9D);
        assertEquals(-6.5D, point.z, 1.0E-9D);
        assertTrue(point.x > 2.0D && point.x < 4.5D, point.toString());
    }

    @Test
    void clearLineToOlderWaypointTrimsLaterOnesAndShowingAgainResumes() {
        // Round the wall's north end, down its east side and back west behind it.
        tracker.toggle(player);
        // North to z -6.5, east to x 4.5, south 13 blocks to z 6.5, then west back to x 0.5:
        // turning past each end of the wall is expected to leave one point, two in all.
        walk(0.0D, -0.25D, 28);
        walk(0.25D, 0.0D, 16);
        walk(0.0D, 0.25D, 52);
        walk(-0.25D, 0.0D, 16);
        List<Vec3> twoPoints = tracker.displayPoints(10);
        assertEquals(2, twoPoints.size());
        assertEquals(1, tracker.displayPoints(1).size());
        assertEquals(twoPoints.get(0), tracker.displayPoints(1).get(0), "newest first");

        // Going north on the west side, the line to the first waypoint clears again.
        walk(0.0D, -0.25D, 52);
        assertEquals(List.of(twoPoints.get(1)), tracker.displayPoints(10));

        // Hiding and showing again keeps the points recorded so far; only reset empties them.
        tracker.toggle(player);
        tracker.toggle(player);
        assertEquals(List.of(twoPoints.get(1)), tracker.displayPoints(10));
        tracker.reset(player);
        assertTrue(tracker.displayPoints(10).isEmpty());
    }

    private void walk(double dx, double dz, int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.setPos(player.getX() + dx, player.getY(), player.getZ() + dz);
            tracker.tick(level, player);
        }
    }
}
