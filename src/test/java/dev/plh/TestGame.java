/*
 * Starts the mod through ModLoader.launchClient, optionally writing config lines first, and
 * attaches a fresh level and player before one tick. Its helpers press keys, tick, render frames,
 * and read pixels in HUD units. They also spawn mobs and open and click the settings screen. The
 * tests build one instance per scenario, each in its own directory, so that config files do not
 * mix.
 */
package dev.plh;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * A game started the way NeoForge starts the mod, from PLHClient, with the player standing in a
 * world at (0.5, 64, 0.5) facing south. The HUD lays out 427 by 240 units, two pixels a unit.
 */
public final class TestGame {
    /**
     * These are the PLHConfig default colours with full alpha added, which match normalColor,
     * warningColor, alertColor and markerColor when the config is left alone.
     */
    public static final int NORMAL = 0xFF99FFB2;
    public static final int WARNING = 0xFFFFFF3F;
    public static final int ALERT = 0xFFFF3F3F;
    public static final int MARKER = 0xFF667FFF;
    /**
     * These are the HUD centre in units: 427 / 2 truncates to 213, and 240 / 2 is 120.
     */
    public static final int CX = 213;
    public static final int CY = 120;

    public final ModContainer mod;
    public final Minecraft minecraft;
    public final ClientLevel level = new ClientLevel();
    public final LocalPlayer player = new LocalPlayer();

    /** The config lines, if any, are written to the client config file before the start. */
    public TestGame(Path gameDirectory, String... configLines) throws Exception {
        // The file is written only when lines are given, and before launch so the mod reads it.
        // With no lines the mod creates its own file with defaults. The lines are joined with
        // newlines.
        if (configLines.length > 0) {
            Files.createDirectories(gameDirectory.resolve("config"));
            Files.writeString(gameDirectory.resolve("config/plh-client.toml"), String.join("\n", configLines));
        }
        mod = ModLoader.launchClient(gameDirectory, "dev.plh.client.PLHClient");
        minecraft = Minecraft.getInstance();
        player.setPos(0.5D, 64.0D, 0.5D);
        minecraft.setLevel(level, player);
        minecraft.tick();
    }

    /**
     * A key takes effect on a tick, so each press is followed by one.
     */
    public void press(int key) {
        minecraft.pressKey(key);
        minecraft.tick();
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            minecraft.tick();
        }
    }

    public GuiGraphicsExtractor frame() {
        return minecraft.renderFrame();
    }

    public List<String> texts() {
        return frame().texts().stream().map(GuiGraphicsExtractor.DrawnText::text).toList();
    }

    /**
     * One HUD unit is two pixels, and this reads the top-left pixel of the unit's 2 by 2 block.
     * For example, at(frame, 213, 120) reads pixel (426, 240).
     */
    public static int at(GuiGraphicsExtractor frame, int x, int y) {
        return frame.pixel(x * 2, y * 2);
    }

    public Mob mob(boolean hostile, double x, double z) {
        // Hostile mobs get the Enemy type and passive ones are plain Mobs. Each stands at y 64,
        // level with the player.
        Mob mob = hostile ? new Hostile() : new Mob(0.9F, 0.9F, 0.8F);
        mob.setPos(x, 64.0D, z);
        level.addEntity(mob);
        return mob;
    }

    public void openSettings() {
        minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
    }

    /**
     * Returns the first child whose label starts with the given text, or null when none matches.
     */
    public AbstractWidget widget(String labelStart) {
        return minecraft.screen.children().stream()
                .filter(widget -> widget.getMessage().getString().startsWith(labelStart))
                .findFirst().orElse(null);
    }

    public void click(String labelStart) {
        clickAt(labelStart, 0.5D);
    }

    /** Clicks a widget at a share of its width from the left edge. */
    public void clickAt(String labelStart, double share) {
        AbstractWidget widget = widget(labelStart);
        minecraft.click(widget.getX() + widget.getWidth() * share, widget.getY() + widget.getHeight() / 2.0D);
    }

    private static final class Hostile extends Mob implements Enemy {
        Hostile() {
            super(0.6F, 1.95F, 1.74F);
        }
    }
}
