// Stand-in for Minecraft's DeltaTracker, not the game: the stand-in draws its frames at the end
// of a tick, so the partial tick is always 1.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return 1.0F;
    }
}
