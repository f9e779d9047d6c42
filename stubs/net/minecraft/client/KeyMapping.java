// Stand-in for Minecraft's KeyMapping, not the game: a named key whose presses queue clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public Category getCategory() {
        return category;
    }

    public void click() {
        clicks++;
    }

    /** Takes one queued press, if there is one. */
    public boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public record Category(Identifier id) {
    }
}
