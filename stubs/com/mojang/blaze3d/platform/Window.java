// Stand-in for Minecraft's Window, not the game: a pixel size, a GUI scale and the keys held
// down; nothing is opened on a screen.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private final int width;
    private final int height;
    private final Set<Integer> heldKeys = new HashSet<>();
    private final double guiScale;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        this.guiScale = calculateScale(0, false);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / guiScale);
    }

    /**
     * The largest scale up to {@code wanted} (0 for no limit) that leaves at least 320 by 240 GUI
     * units; an odd scale is raised by one when {@code evenOnly} is set.
     */
    public int calculateScale(int wanted, boolean evenOnly) {
        int scale = 1;
        while (scale != wanted && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        if (evenOnly && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    public boolean isKeyHeld(int key) {
        return heldKeys.contains(key);
    }

    public void setKeyHeld(int key, boolean held) {
        if (held) {
            heldKeys.add(key);
        } else {
            heldKeys.remove(key);
        }
    }
}
