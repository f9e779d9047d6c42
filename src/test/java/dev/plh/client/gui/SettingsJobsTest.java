/*
 * Drives the settings and colour picker screens through TestGame, which runs the client with its
 * config under a temporary directory. Each test checks both what the screens show and what lands
 * in config/plh-client.toml. Widgets are found and clicked by their label text and sliders through
 * clickAt with a fraction, while the picker takes raw clicks at GUI coordinates. The HUD colour is
 * read back from the frame's HP text. A new TestGame on the same directory checks loading and
 * fallbacks.
 */
package dev.plh.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.plh.TestGame;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class SettingsJobsTest {
    /** Where the picker lays out on the 427 by 240 GUI. */
    private static final int PICKER_X = 63;
    /**
     * The top-left corner of the picker field; a click 64 units in is expected to give half
     * saturation and half brightness.
     */
    private static final int PICKER_Y = 42;
    /**
     * The top edge of the hue bar; clicks land 6 units below it.
     */
    private static final int HUE_Y = 178;

    @TempDir
    Path dir;

    @Test
    void settingsScreenEditsValuesAndDoneSaves() throws Exception {
        TestGame game = new TestGame(dir);
        game.openSettings();
        assertTrue(game.texts().contains("PLH Settings"));
        // Each click moves HUD Template to the next value: the second lands on CLASSIC_1_6_4, and
        // the third moves on to a template that shows Center Style again.
        game.click("HUD Template");
        game.click("HUD Template");
        assertNotNull(game.widget("HUD Template: CLASSIC_1_6_4"));
        assertNull(game.widget("Center Style"), "no centre style for the classic template");
        game.click("HUD Template");
        game.click("Center Style");
        assertNotNull(game.widget("Center Style: ORIGINAL_LINES"));
        assertNull(game.widget("Reticle Scale"), "reticle scale only for the modern style");
        // Sliders are clicked at a fraction of their span: 0.999 shows as 1.00, 0.5 gives
        // thickness 4 and 0.0 gives a gain of 0.0.
        game.clickAt("Text Scale", 0.999D);
        game.clickAt("Line Thickness", 0.5D);
        game.clickAt("Low Gain", 0.0D);
        game.click("Show Status");
        assertNotNull(game.widget("Text Scale: 1.00"));
        assertNotNull(game.widget("Line Thickness: 4"));
        assertNotNull(game.widget("Show Status: Off"));
        // Done both closes the screen and writes the file; the saved text is kept to compare
        // against after Reset.
        game.click("Done");
        assertNull(game.minecraft.screen);
        String saved = Files.readString(dir.resolve("config/plh-client.toml"));
        assertTrue(saved.contains("centerHudStyle = \"ORIGINAL_LINES\"") && saved.contains("lineThickness = 4")
                && saved.contains("lowGain = 0.0") && saved.contains("showStatus = false"), saved);

        game.openSettings();
        // Reset puts the defaults on screen (MODERN style, 100% reticle scale, status shown), but
        // the file only changes on the next Done, which writes thickness 1.
        game.click("Reset");
        assertNotNull(game.widget("Center Style: MODERN"));
        assertNotNull(game.widget("Reticle Scale: 100%"));
        assertNotNull(game.widget("Show Status: On"));
        assertEquals(saved, Files.readString(dir.resolve("config/plh-client.toml")), "Reset saves nothing by itself");
        game.click("Done");
        assertTrue(Files.readString(dir.resolve("config/plh-client.toml")).contains("lineThickness = 1"));
    }

    @Test
    void colourPickerFieldHueBarAndHexBoxHandBackEveryChange() throws Exception {
        TestGame game = new TestGame(dir);
        game.openSettings();
        game.click("Normal Color");
        assertEquals("Color Picker", game.minecraft.screen.getTitle().getString());
        // The picker opens on the normal colour's default, shown as hex and as RGB channels.
        assertTrue(game.texts().containsAll(List.of("#99FFB2", "R 153   G 255   B 178")));

        game.minecraft.click(PICKER_X + 64, PICKER_Y + 64);
        float[] hsb = hsb(hudColour(game));
        assertEquals(0.5F, hsb[1], 0.01F);
        assertEquals(0.5F, hsb[2], 0.01F);
        // Dragging far past the field's right and top edges pins saturation and brightness at
        // full, so the hue click that follows is all that decides the colour.
        game.minecraft.drag(PICKER_X + 64, PICKER_Y + 64, PICKER_X + 400, PICKER_Y - 50);
        // 32 units along the bar is a quarter turn of hue, 90 degrees, which at full saturation
        // and brightness is 0x80FF00.
        game.minecraft.click(PICKER_X + 32, HUE_Y + 6);
        assertEquals(0xFF80FF00, hudColour(game), "hue a quarter round, full saturation and brightness");
        assertTrue(game.texts().containsAll(List.of("#80FF00", "R 128   G 255   B 0")));

        // The first EditBox on the picker screen is the hex field.
        EditBox hex = (EditBox) game.minecraft.screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        game.minecraft.click(hex.getX() + 5, hex.getY() + 5);
        // Seven backspaces empty the seven-character field, and the emptied field leaves the last
        // accepted colour in place.
        for (int i = 0; i < 7; i++) {
            game.minecraft.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        }
        // Deleting passes "#80F", a complete three-digit hex.
        assertEquals(0xFF8800FF, hudColour(game));
        // 0xF0 holds two digits, not three, six or eight, so the colour stays; the 8 typed next
        // makes 0xF08, which expands to FF0088.
        game.minecraft.typeText("0xF0");
        assertEquals(0xFF8800FF, hudColour(game), "partial input is ignored");
        game.minecraft.typeText("8");
        assertEquals(0xFFFF0088, hudColour(game));

        game.click("Rainbow: Off");
        assertNotNull(game.widget("Rainbow: On"));
        // A click near the left end of Cycle selects its lowest value, 2 seconds.
        game.clickAt("Cycle", 0.001D);
        assertNotNull(game.widget("Cycle: 2s"));
        game.click("Done");
        // Done on the picker returns to settings, whose button now shows the new hex.
        assertNotNull(game.widget("Normal Color: #FF0088"));

        game.click("Warning Color");
        // Only the normal colour's picker offers Rainbow; the two Done clicks close the picker and
        // then the settings, which saves.
        assertNull(game.widget("Rainbow"), "rainbow only for the normal colour");
        game.click("Done");
        game.click("Done");
        String saved = Files.readString(dir.resolve("config/plh-client.toml"));
        assertTrue(saved.contains("normalColor = \"FF0088\"") && saved.contains("rainbowNormalHud = true")
                && saved.contains("rainbowCycleSeconds = 2"), saved);
    }

    @Test
    void savedConfigIsReadAtNextStartAndUnreadableValuesFallBack() throws Exception {
        // The first run switches the template once, to TYPE_B, hides sensed boxes and saves.
        TestGame first = new TestGame(dir);
        first.openSettings();
        first.click("HUD Template");
        first.click("Show Sensed Boxes");
        first.click("Done");

        TestGame second = new TestGame(dir);
        assertTrue(second.texts().contains("03"), "type-B heading tape");
        second.openSettings();
        assertNotNull(second.widget("HUD Template: TYPE_B"));
        assertNotNull(second.widget("Show Sensed Boxes: Off"));

        // The extra config lines hold values that cannot be used: an unknown template, a
        // five-digit colour, a thickness of 9 and a scale that is not a number. Each falls back to
        // its default, while the readable showStatus is kept.
        TestGame broken = new TestGame(dir, "hudTemplate = \"NOPE\"", "normalColor = \"12345\"",
                "lineThickness = 9", "textScale = \"big\"", "showStatus = false");
        broken.openSettings();
        assertNotNull(broken.widget("HUD Template: MIGRANT"));
        assertNotNull(broken.widget("Normal Color: #99FFB2"));
        assertNotNull(broken.widget("Line Thickness: 1"));
        assertNotNull(broken.widget("Text Scale: 0.50"));
        assertNotNull(broken.widget("Show Status: Off"));
    }

    @Test
    void rainbowNormalColourRunsRoundOncePerCycle() throws Exception {
        // Rainbow with a two-second cycle; each hudColour call asks for a new frame.
        TestGame game = new TestGame(dir, "rainbowNormalHud = true", "rainbowCycleSeconds = 2");
        // The times taken around each frame bound the gap between them: at least from between to
        // start, at most from before to after.
        long before = System.currentTimeMillis();
        float[] first = hsb(hudColour(game));
        long between = System.currentTimeMillis();
        Thread.sleep(500L);
        long start = System.currentTimeMillis();
        float[] second = hsb(hudColour(game));
        long after = System.currentTimeMillis();
        assertEquals(1.0F, first[1], 0.01F);
        assertEquals(1.0F, first[2], 0.01F);
        // The hue turns once per 2 s cycle: by the time that passed between the two frames.
        float turned = (second[0] - first[0] + 1.0F) % 1.0F;
        // With the 500 ms sleep both bounds sit near 0.25 of a turn, widened by 0.01 each way.
        // Adding 1 before the modulo keeps the difference between 0 and 1 when the hue wrapped
        // past red.
        assertTrue(turned > (start - between) / 2000.0F - 0.01F && turned < (after - before) / 2000.0F + 0.01F, "turned " + turned);
    }

    /**
     * Returns the colour of the frame's first text that starts with "HP ", and throws if no such
     * text is drawn.
     */
    private static int hudColour(TestGame game) {
        return game.frame().texts().stream().filter(text -> text.text().startsWith("HP ")).findFirst()
                .map(DrawnText::color).orElseThrow();
    }

    /**
     * Splits ARGB into red, green and blue, ignoring alpha, before converting to hue, saturation
     * and brightness.
     */
    private static float[] hsb(int argb) {
        return Color.RGBtoHSB(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, null);
    }
}
