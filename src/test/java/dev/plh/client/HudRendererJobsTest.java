/*
 * Checks what the HUD draws for each template and centre style. It also covers readout texts and
 * colours, the status line's priority and the ladder's bank in elytra flight. Each test builds a
 * TestGame with optional config lines and inspects the drawn texts and single pixels sampled in
 * HUD units. Expected colours are the default colours, so any change to PLHConfig defaults changes
 * these results.
 */
package dev.plh.client;

import static dev.plh.TestGame.ALERT;
import static dev.plh.TestGame.CX;
import static dev.plh.TestGame.CY;
import static dev.plh.TestGame.NORMAL;
import static dev.plh.TestGame.WARNING;
import static dev.plh.TestGame.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.plh.TestGame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudRendererJobsTest {
    @TempDir
    Path dir;

    @Test
    void migrantDrawsRibbonScalesLadderReticleAndArcs() throws Exception {
        // With no config lines the defaults apply, which are the MIGRANT template and the MODERN
        // centre style.
        TestGame game = new TestGame(dir);
        GuiGraphicsExtractor frame = game.frame();
        List<String> texts = frame.texts().stream().map(DrawnText::text).toList();
        assertTrue(texts.containsAll(List.of("00", "09", "27", "10", "64.0", "-0.0")), texts.toString());
        // Headings off the cardinal directions, such as "03", must carry no label here, while
        // TYPE_B's tapes do draw "03" and "33".
        assertFalse(texts.contains("03"), "only cardinal headings are labelled");
        // The reticle circle passes 40 units right of centre. The health and food arcs pass 50
        // units to either side and are drawn full because a new player has full health and food.
        assertEquals(NORMAL, at(frame, CX + 40, CY), "reticle circle");
        assertEquals(NORMAL, at(frame, CX - 50, CY), "full health arc");
        assertEquals(NORMAL, at(frame, CX + 50, CY), "full food arc");

        // The second game uses its own subdirectory so that it gets its own config file.
        // ORIGINAL_LINES removes the circle and arcs and instead draws lines that reach 12 units
        // left of centre and 6 units above it.
        TestGame lines = new TestGame(dir.resolve("lines"), "centerHudStyle = \"ORIGINAL_LINES\"");
        frame = lines.frame();
        assertNotEquals(NORMAL, at(frame, CX + 40, CY));
        assertNotEquals(NORMAL, at(frame, CX - 50, CY));
        assertEquals(NORMAL, at(frame, CX - 12, CY));
        assertEquals(NORMAL, at(frame, CX, CY - 6));
    }

    @Test
    void typeBDrawsTapesAndHealthFoodBars() throws Exception {
        TestGame game = new TestGame(dir, "hudTemplate = \"TYPE_B\"");
        // Health 5 of 20 is a quarter, so the bar's fill covers x 158 but not x 146, and it is
        // drawn in the warning colour.
        game.player.setHealth(5.0F);
        GuiGraphicsExtractor frame = game.frame();
        List<String> texts = frame.texts().stream().map(DrawnText::text).toList();
        assertTrue(texts.containsAll(List.of("00", "03", "33", "HP 5/20")), texts.toString());
        assertEquals(NORMAL, at(frame, CX + 100, 24), "heading tape line");
        // The health bar fills a quarter from its right edge, in the warning colour.
        assertEquals(WARNING, at(frame, 158, CY + 45));
        assertNotEquals(WARNING, at(frame, 146, CY + 45));
        // Full bars fill the frame's inside to its far edge and bottom row.
        assertEquals(NORMAL, at(frame, 308, CY + 44), "full food bar");
        assertEquals(NORMAL, at(frame, 300, CY + 47));
        // A point where the MIGRANT arcs would lie stays unlit, because TYPE_B draws bars instead.
        assertNotEquals(NORMAL, at(frame, CX - 47, CY + 17), "no arcs");
    }

    @Test
    void classicDrawsArmourSilhouetteOnlyWithoutStatusOrCentreStyle() throws Exception {
        // CLASSIC ignores both the status line and the centre style. Sprinting would show BOOSTER
        // under the other templates, yet no HP, DIR or BOOSTER text appears.
        TestGame game = new TestGame(dir, "hudTemplate = \"CLASSIC_1_6_4\"", "centerHudStyle = \"ORIGINAL_LINES\"");
        game.player.setSprinting(true);
        // A helmet is equipped so that the helmet part of the silhouette is drawn at (CX + 111,
        // 207).
        game.player.setItemSlot(EquipmentSlot.HEAD, armour(EquipmentSlot.HEAD));
        GuiGraphicsExtractor frame = game.frame();
        List<String> texts = frame.texts().stream().map(DrawnText::text).toList();
        assertTrue(texts.containsAll(List.of("00", "09", "64.0")), texts.toString());
        assertTrue(texts.stream().noneMatch(text -> text.startsWith("HP") || text.startsWith("DIR") || text.equals("BOOSTER")), texts.toString());
        assertEquals(NORMAL, at(frame, CX + 96, 220), "armour frame");
        assertEquals(NORMAL, at(frame, CX + 111, 207), "helmet");
        // The horizontal reticle line is still drawn, but the vertical line that ORIGINAL_LINES
        // adds under MIGRANT is absent.
        assertEquals(NORMAL, at(frame, CX - 12, CY));
        assertNotEquals(NORMAL, at(frame, CX, CY - 6), "classic reticle has no vertical lines");
        // Pitch ticks keep one free row above and below the readout box (rows CY - 4 to CY + 5).
        assertEquals(NORMAL, at(frame, 125, CY - 6));
        assertNotEquals(NORMAL, at(frame, 125, CY + 6));
    }

    @Test
    void readoutsShowValuesWithWarningColoursAndApplyTextScaleAndThickness() throws Exception {
        TestGame game = new TestGame(dir);
        ItemStack sword = new ItemStack(1, 100, ItemAttributeModifiers.EMPTY);
        // 100 durability with 80 damage leaves 20, and that count is drawn in the warning colour.
        sword.setDamageValue(80);
        game.player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        game.player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(16, 0, ItemAttributeModifiers.EMPTY));
        ItemStack chest = armour(EquipmentSlot.CHEST);
        // 200 durability with 140 damage leaves 60, which is the 30% that the chest's colour is
        // checked against.
        chest.setDamageValue(140);
        game.player.setItemSlot(EquipmentSlot.CHEST, chest);
        game.player.setYRot(100.0F);
        // A movement of 0.7 per tick reads as "SPEED 0700", so the readout is a thousandfold of
        // the delta padded to four digits, and it is drawn as a warning. Yaw 100 reads "DIR 100°
        // W".
        game.player.setDeltaMovement(new Vec3(0.7D, 0.0D, 0.0D));
        game.ticks(1);
        GuiGraphicsExtractor frame = game.frame();
        assertEquals(WARNING, text(frame, "SPEED 0700").color());
        assertEquals(WARNING, text(frame, "WEAPON 20").color());
        assertEquals(NORMAL, text(frame, "AMMO x16").color());
        assertEquals(NORMAL, text(frame, "HEIGHT 0064").color());
        assertEquals(NORMAL, text(frame, "ARM 8%").color());
        assertEquals(NORMAL, text(frame, "DIR 100° W").color());
        // The text's x is in pixels, and 786 is where the right-aligned text starts at the default
        // 0.5 scale.
        assertEquals(786.0F, text(frame, "EN 20/20").x(), 0.01F);
        assertEquals(GuiGraphicsExtractor.BACKGROUND, at(frame, 24, 186), "no helmet");
        // 30% left is halfway from the warning colour to the alert colour.
        assertEquals(0xFFFF9F3F, at(frame, 24, 198), "chest");

        game.player.setDeltaMovement(new Vec3(1.2D, 0.0D, 0.0D));
        // A stack of 3 with no durability shows a count, "WEAPON x3", and an empty off hand shows
        // "AMMO ---". At 1.2 per tick the speed moves into the alert colour.
        game.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(3, 0, ItemAttributeModifiers.EMPTY));
        game.player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        game.ticks(1);
        frame = game.frame();
        assertEquals(ALERT, text(frame, "SPEED 1200").color());
        assertEquals(NORMAL, text(frame, "WEAPON x3").color());
        assertEquals(NORMAL, text(frame, "AMMO ---").color());
        game.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // No tick runs before this frame, so the readouts take equipment as it stands when the
        // frame is drawn.
        assertTrue(game.texts().contains("WEAPON ---"));

        TestGame large = new TestGame(dir.resolve("large"), "textScale = 1.0", "lineThickness = 3");
        frame = large.frame();
        // Right-aligned at 417 units: 1.0 scale, digits 12.5% larger per extra pixel of thickness.
        assertEquals(2 * (Math.round(417 / 1.25F) - 48) * 1.25F, text(frame, "EN 20/20").x(), 0.01F);
        // A thickness of 3 makes the cross line cover the row above centre as well.
        assertEquals(NORMAL, at(frame, CX + 6, CY - 1), "three-pixel cross line");
    }

    @Test
    void statusLineShowsFirstMatchOnly() throws Exception {
        // With no condition active, nothing is shown. Each later step adds a condition while the
        // earlier ones still hold, so the label that wins shows the priority DANGER, CHARGE, EN
        // LOW, BOOSTER.
        TestGame game = new TestGame(dir);
        assertNull(status(game));
        game.player.setSprinting(true);
        assertEquals(NORMAL, status(game).color());
        assertEquals("BOOSTER", status(game).text());
        game.player.getFoodData().setFoodLevel(4);
        assertEquals("EN LOW", status(game).text());
        assertEquals(WARNING, status(game).color());
        game.player.getFoodData().setFoodLevel(0);
        assertEquals("CHARGE", status(game).text());
        game.player.hurt(1.0F);
        assertEquals("DANGER", status(game).text());
        assertEquals(ALERT, status(game).color());

        TestGame off = new TestGame(dir.resolve("off"), "showStatus = false");
        off.player.hurt(1.0F);
        // With showStatus off, not even DANGER is drawn.
        assertNull(status(off));
    }

    @Test
    void elytraTurnBanksLadderAndReticle() throws Exception {
        TestGame game = new TestGame(dir);
        game.player.setFallFlying(true);
        // The player flies south at 1 block per tick while yaw 20 points off that course. The 20
        // ticks, each with a frame, let the bank build up.
        game.player.setDeltaMovement(new Vec3(0.0D, 0.0D, 1.0D));
        game.player.setYRot(20.0F);
        for (int tick = 0; tick < 20; tick++) {
            game.ticks(1);
            game.frame();
        }
        List<DrawnText> horizon = game.frame().texts().stream()
                .filter(text -> text.text().equals("00") && text.y() > 100).toList();
        assertEquals(2, horizon.size());
        assertTrue(horizon.get(1).y() - horizon.get(0).y() > 20.0F, "right end of the ladder lowered: " + horizon);

        game.player.setFallFlying(false);
        horizon = game.frame().texts().stream().filter(text -> text.text().equals("00") && text.y() > 100).toList();
        // Once flight ends, the next frame draws the rung level without any tick.
        assertEquals(horizon.get(0).y(), horizon.get(1).y());
    }

    private static ItemStack armour(EquipmentSlot slot) {
        // This builds one armour piece with 200 durability and armour 3 for the given slot.
        return new ItemStack(1, 200, ItemAttributeModifiers.of(Attributes.ARMOR, 3.0D, slot));
    }

    private static DrawnText text(GuiGraphicsExtractor frame, String text) {
        // A missing text fails the test with the full list of drawn texts.
        return frame.texts().stream().filter(drawn -> drawn.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError(text + " not in " + frame.texts()));
    }

    private static DrawnText status(TestGame game) {
        // Returns the first drawn status label, or null when none of the four is drawn.
        return game.frame().texts().stream()
                .filter(text -> List.of("DANGER", "CHARGE", "EN LOW", "BOOSTER").contains(text.text()))
                .findFirst().orElse(null);
    }
}
