package dev.plh.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Client-side state for the RECON pulse ability.
 *
 * <p>This class tracks pulse charges, Mob highlight expiry, and HUD fill
 * progress. It is reset when the player or level changes.</p>
 */
public final class ReconPulseTracker {
    /** Maximum number of stored pulses. */
    public static final int MAX_CHARGES = 3;
    /** Radius by which the player's bounding box is inflated when pulsing. */
    public static final int SENSOR_RANGE = 8;
    /** How long a detected mob stays marked, in game ticks. */
    public static final int DETECTION_TICKS = 1200;

    /**
     * Worked numbers: 1200 / 400 = 3 charges, matching MAX_CHARGES. At 2 per game tick one charge
     * refills in 200 game ticks and an empty meter in 600.
     */
    private static final int CHARGE_COST_TICKS = 400;
    private static final int MAX_CHARGE_TICKS = 1200;
    private static final int RECHARGE_TICKS_PER_GAME_TICK = 2;
    private static final Map<Integer, Long> DETECTED_UNTIL = new HashMap<>();

    private static int chargeTicks = MAX_CHARGE_TICKS;
    private static long lastGameTime = Long.MIN_VALUE;
    private static LocalPlayer playerRef;
    private static ClientLevel levelRef;

    private ReconPulseTracker() {
    }

    /** Advances cooldown from elapsed game ticks and prunes expired/dead marks. */
    public static void tick(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        if (player == null || level == null) {
            reset();
            return;
        }
        // A new player or level restarts at full charge and drops all marks, since entity ids
        // refer to the old level.
        if (player != playerRef || level != levelRef) {
            playerRef = player;
            levelRef = level;
            chargeTicks = MAX_CHARGE_TICKS;
            lastGameTime = level.getGameTime();
            DETECTED_UNTIL.clear();
            return;
        }

        long now = level.getGameTime();
        // When game time runs backwards, only the baseline is re-synced and no charge is granted.
        if (lastGameTime == Long.MIN_VALUE || now < lastGameTime) {
            lastGameTime = now;
        } else {
            long elapsed = now - lastGameTime;
            if (elapsed > 0L) {
                // Example: 50 elapsed ticks add 100 charge ticks. The min caps the sum at 1200, so
                // the int cast cannot overflow.
                chargeTicks = (int) Math.min(MAX_CHARGE_TICKS, chargeTicks + elapsed * RECHARGE_TICKS_PER_GAME_TICK);
                lastGameTime = now;
            }
        }
        // Drops expired marks and ids that no longer resolve to a living Mob in this level.
        DETECTED_UNTIL.entrySet().removeIf(entry -> {
            if (entry.getValue() < now) {
                return true;
            }
            Entity entity = level.getEntity(entry.getKey());
            return !(entity instanceof Mob mob) || !mob.isAlive();
        });
    }

    /** @return true when a full local pulse was started. */
    public static boolean tryPulse(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        // A partial charge cannot be spent, so at least 400 charge ticks are needed.
        if (player == null || level == null || chargeTicks < CHARGE_COST_TICKS) {
            return false;
        }
        chargeTicks -= CHARGE_COST_TICKS;
        // Every mob caught by one pulse shares the same expiry, and pulsing again refreshes it.
        long expiresAt = level.getGameTime() + DETECTION_TICKS;
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(SENSOR_RANGE), LivingEntity::isAlive)) {
            DETECTED_UNTIL.put(mob.getId(), expiresAt);
        }
        return true;
    }

    public static float fillRatio() {
        return Math.max(0.0F, Math.min(1.0F, chargeTicks / (float) MAX_CHARGE_TICKS));
    }

    public static int readyCharges() {
        // Integer division: 1199 charge ticks give 2 ready charges.
        return chargeTicks / CHARGE_COST_TICKS;
    }

    /**
     * Returns the currently detected/highlighted entity IDs.  The map contains
     * expiry timestamps, but callers only need membership because tick()
     * prunes expired entries each client tick.
     */
    public static Set<Integer> detectedEntityIds() {
        // Returns a live key view of the map, so later pruning shows through it.
        return DETECTED_UNTIL.keySet();
    }

    private static void reset() {
        chargeTicks = MAX_CHARGE_TICKS;
        lastGameTime = Long.MIN_VALUE;
        playerRef = null;
        levelRef = null;
        DETECTED_UNTIL.clear();
    }
}
