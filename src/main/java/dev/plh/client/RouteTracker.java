package dev.plh.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side route recorder toggled by the route key.
 *
 * <p>A waypoint is recorded only when the straight line from the last waypoint
 * to the player becomes blocked by block collision geometry.</p>
 *
 * <p>Reroute detection: each tick one recorded waypoint is tested for a clear
 * line to the player; when the line is clear, the later waypoints are trimmed
 * and that point becomes the last waypoint.</p>
 */
public final class RouteTracker {
    /**
     * When the cap is exceeded, the oldest waypoint is dropped.
     */
    private static final int MAX_POINTS = 512;

    private final List<Vec3> waypoints = new ArrayList<>();
    /**
     * lastWaypoint anchors the line-of-sight test. lastClearPosition holds last tick's position,
     * the last spot known to be in clear line.
     */
    private Vec3 lastWaypoint;
    private Vec3 lastClearPosition;
    private int rerouteCursor;
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void toggle(LocalPlayer player) {
        visible = !visible;
        // Only the first show starts a route. Showing it again later resumes the old one.
        if (visible && lastWaypoint == null) {
            reset(player);
        }
    }

    public void reset(LocalPlayer player) {
        waypoints.clear();
        Vec3 current = routePosition(player);
        lastWaypoint = current;
        lastClearPosition = current;
        rerouteCursor = 0;
    }

    public void tick(Level level, LocalPlayer player) {
        if (!visible) {
            return;
        }
        if (lastWaypoint == null || lastClearPosition == null) {
            reset(player);
            return;
        }

        Vec3 current = routePosition(player);
        // Only block collision shapes block the line, and fluids are ignored.
        HitResult hit = level.clip(new ClipContext(lastWaypoint, current, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        if (hit.getType() != HitResult.Type.MISS) {
            addWaypoint(lastClearPosition);
            lastWaypoint = lastClearPosition;
            // The reroute scan restarts from the newest waypoint.
            rerouteCursor = Math.max(0, waypoints.size() - 1);
        }
        lastClearPosition = current;
        checkReroute(level, player, current);
    }

    private void checkReroute(Level level, LocalPlayer player, Vec3 current) {
        // A reroute needs at least two waypoints to trim between.
        if (waypoints.size() <= 1) {
            return;
        }
        // Clamped because the list may have shrunk since the cursor was last set.
        rerouteCursor = Math.max(0, Math.min(rerouteCursor, waypoints.size() - 1));
        Vec3 candidate = waypoints.get(rerouteCursor);
        HitResult hit = level.clip(new ClipContext(candidate, current, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        if (hit.getType() == HitResult.Type.MISS) {
            // Drops every waypoint after the candidate, making it the newest.
            while (waypoints.size() > rerouteCursor + 1) {
                waypoints.remove(waypoints.size() - 1);
            }
            lastWaypoint = candidate;
            // After a successful reroute the cursor steps back two, trying older points. A blocked
            // test steps it forward one, up to the newest.
            rerouteCursor = Math.max(0, rerouteCursor - 2);
            return;
        }
        if (rerouteCursor < waypoints.size() - 1) {
            rerouteCursor++;
        }
    }

    private void addWaypoint(Vec3 point) {
        // Points within 0.1 blocks of the newest (squared distance 0.01) are skipped as
        // duplicates.
        if (!waypoints.isEmpty() && waypoints.get(waypoints.size() - 1).distanceToSqr(point) < 0.01D) {
            return;
        }
        waypoints.add(point);
        if (waypoints.size() > MAX_POINTS) {
            waypoints.remove(0);
        }
    }

    /** Returns up to the newest {@code limit} recorded waypoints, newest first. */
    public List<Vec3> displayPoints(int limit) {
        if (waypoints.isEmpty() || limit <= 0) {
            return List.of();
        }
        List<Vec3> result = new ArrayList<>(Math.min(limit, waypoints.size()));
        for (int i = waypoints.size() - 1; i >= 0 && result.size() < limit; i--) {
            result.add(waypoints.get(i));
        }
        return Collections.unmodifiableList(result);
    }

    private static Vec3 routePosition(LocalPlayer player) {
        // Raised 0.7 blocks above the feet so the ray does not graze the floor.
        return player.position().add(0.0D, 0.7D, 0.0D);
    }
}
