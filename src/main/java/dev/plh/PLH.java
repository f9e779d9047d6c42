/*
 * Holds the mod identifier shared by client registration code.
 */
package dev.plh;

public final class PLH {
    public static final String MODID = "plh";

    private PLH() {
    }
}
