package dev.plh.client;

/**
 * Client-only activation gate for PLH's HUD and input actions.
 *
 * <p>This state is transient: every game launch starts with the HUD enabled,
 * while users can still toggle it off through the HUD toggle key binding.</p>
 */
public final class HudActivation {
    /**
     * Not persisted. Only toggle() changes it, and the crosshair suppression and tick handler read
     * it.
     */
    private static boolean active = true;

    private HudActivation() {
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Flips the global HUD state and returns the resulting enabled flag.
     */
    public static boolean toggle() {
        active = !active;
        return active;
    }
}
