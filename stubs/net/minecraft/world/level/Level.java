// Stand-in for Minecraft's Level, not the game: game time, entities, and solid full-cube blocks
// that rays are clipped against.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<List<Integer>> solidBlocks = new HashSet<>();
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** Places a solid full-cube block. */
    public void setBlock(int x, int y, int z) {
        solidBlocks.add(List.of(x, y, z));
    }

    public boolean isSolid(int x, int y, int z) {
        return solidBlocks.contains(List.of(x, y, z));
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> entities() {
        return new ArrayList<>(entities.values());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Walks the ray block by block from its start and stops at the first solid block. */
    public HitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        int[] block = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        double[] start = {from.x, from.y, from.z};
        double[] direction = {delta.x, delta.y, delta.z};
        int[] step = new int[3];
        double[] nextCrossing = new double[3];
        double[] crossingSpacing = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = (int) Math.signum(direction[axis]);
            if (step[axis] == 0) {
                nextCrossing[axis] = Double.POSITIVE_INFINITY;
                crossingSpacing[axis] = Double.POSITIVE_INFINITY;
            } else {
                double boundary = step[axis] > 0 ? block[axis] + 1 : block[axis];
                nextCrossing[axis] = (boundary - start[axis]) / direction[axis];
                crossingSpacing[axis] = Math.abs(1.0D / direction[axis]);
            }
        }
        double travelled = 0.0D;
        while (travelled <= 1.0D) {
            // A ray whose two ends are equal still tests its starting block here, unlike
            // Minecraft, which returns a miss at once for such a ray.
            if (isSolid(block[0], block[1], block[2])) {
                // Only the type is returned, unlike Minecraft's clip, which gives a block hit
                // result with the hit location, face and block position.
                return new HitResult(HitResult.Type.BLOCK);
            }
            int axis = nextCrossing[0] < nextCrossing[1]
                    ? (nextCrossing[0] < nextCrossing[2] ? 0 : 2)
                    : (nextCrossing[1] < nextCrossing[2] ? 1 : 2);
            travelled = nextCrossing[axis];
            block[axis] += step[axis];
            nextCrossing[axis] += crossingSpacing[axis];
        }
        return new HitResult(HitResult.Type.MISS);
    }
}
