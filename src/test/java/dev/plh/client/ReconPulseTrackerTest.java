package dev.plh.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReconPulseTrackerTest {
    private final Minecraft minecraft = new Minecraft();
    private final ClientLevel level = new ClientLevel();

    @BeforeEach
    void enterWorld() {
        LocalPlayer player = new LocalPlayer();
        player.setPos(0.5D, 64.0D, 0.5D);
        minecraft.setLevel(level, player);
        level.setGameTime(1000L);
        // The refill checks below count elapsed time from this tick at game time 1000.
        ReconPulseTracker.tick(minecraft);
    }

    @Test
    void threeChargesRefillTwoTicksPerGameTickAndTimeGoingBackGrantsNothing() {
        for (int pulse = 0; pulse < 3; pulse++) {
            assertTrue(ReconPulseTracker.tryPulse(minecraft));
        }
        assertFalse(ReconPulseTracker.tryPulse(minecraft));
        assertEquals(0, ReconPulseTracker.readyCharges());

        // 199 game ticks at two charge ticks each give 398, short of the 400 one charge needs. At
        // 1200 the 200 ticks make exactly 400, which is 400 of the 1200 that a full set of three
        // needs: the ratio checked next.
        at(1199L);
        assertEquals(0, ReconPulseTracker.readyCharges(), "398 of 400 charge ticks");
        at(1200L);
        assertEquals(1, ReconPulseTracker.readyCharges());
        assertEquals(400.0F / 1200.0F, ReconPulseTracker.fillRatio(), 1.0E-6F);
        // Stepping back to 900 and then forward to 1000 must not count those 100 ticks as
        // progress.
        at(900L);
        at(1000L);
        assertEquals(1, ReconPulseTracker.readyCharges(), "no charge for time run backwards");
        at(5000L);
        assertEquals(1.0F, ReconPulseTracker.fillRatio());
    }

    @Test
    void marksMobsInRangeUntilTheyExpireDieOrTheWorldChanges() {
        // From the player at x 0.5 these mobs lie 7.5, 5.5 and 9 blocks away; only the first two
        // are expected to be marked.
        Mob near = mob(8.0D);
        Mob dying = mob(-5.0D);
        mob(9.5D);
        ReconPulseTracker.tryPulse(minecraft);
        // The set is read once and checked again after later ticks, so it has to follow the
        // tracker's current marks rather than hold a snapshot.
        Set<Integer> marked = ReconPulseTracker.detectedEntityIds();
        assertEquals(Set.of(near.getId(), dying.getId()), marked);

        dying.setHealth(0.0F);
        // Marks from the pulse at 1000 still stand at 2200 but are gone at 2201, while the dead
        // mob drops out sooner.
        at(2200L);
        assertEquals(Set.of(near.getId()), marked);
        at(2201L);
        assertTrue(marked.isEmpty(), "1200 ticks after the pulse");

        ReconPulseTracker.tryPulse(minecraft);
        assertEquals(Set.of(near.getId()), marked);
        // Swapping in a new level clears the marks and brings back all three charges on the next
        // tick.
        minecraft.setLevel(new ClientLevel(), minecraft.player);
        ReconPulseTracker.tick(minecraft);
        assertTrue(marked.isEmpty());
        assertEquals(3, ReconPulseTracker.readyCharges());
    }

    private void at(long gameTime) {
        level.setGameTime(gameTime);
        ReconPulseTracker.tick(minecraft);
    }

    private Mob mob(double x) {
        Mob mob = new Mob(0.9F, 0.9F, 0.8F);
        mob.setPos(x, 64.0D, 0.5D);
        level.addEntity(mob);
        return mob;
    }
}
