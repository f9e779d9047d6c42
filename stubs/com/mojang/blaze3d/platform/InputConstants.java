// Stand-in for Minecraft's InputConstants, not the game: key state read from the window's held
// keys.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public static boolean isKeyDown(Window window, int key) {
        return window.isKeyHeld(key);
    }

    public enum Type {
        KEYSYM
    }
}
