/*
 * Lets the player pick an RGB color with a saturation/brightness square, a hue strip and a hex
 * text field, keeping the packed rgb and the hue, saturation and brightness fields in step. Mouse
 * input goes through updatePicker or updateHue, then applyFromHsv and applyColor. Typed text goes
 * through onHexChanged, then setRgb, then updateHsvFromRgb. Each change is passed as a hex string
 * to onColorChanged at once, not when the screen closes. When opened for the normal HUD color, the
 * screen also toggles the rainbow setting, offers a cycle-speed slider, and previews the rainbow
 * color.
 */
package dev.plh.client.gui;

import dev.plh.config.PLHConfig;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Small in-game color picker for PLH's HUD colors.
 * 用于为 PLH HUD 颜色提供的小型游戏内颜色选择器。
 */
public final class ColorPickerScreen extends Screen {

    /**
     * Side of the square and width of the hue strip in GUI pixels; with 32 steps each square cell
     * is 128 / 32 = 4 pixels.
     */
    private static final int PICKER_SIZE = 128;
    private static final int HUE_HEIGHT = 12;
    private static final int STEPS = 32;

    /**
     * Width of each hue-strip slice, giving 128 / 2 = 64 slices.
     */
    private static final int HUE_STEP = 2;
    /**
     * Built once when the class loads, because the strip does not depend on the current color.
     */
    private static final int[] HUE_COLORS = createHueColors();

    private final Screen parent;
    private final Consumer<String> onColorChanged;
    private final boolean normalHudColor;

    private EditBox hexBox;
    private int pickerX;
    private int pickerY;
    private int hueY;
    private int detailsX;

    private int rgb;
    private float hue;
    private float saturation;
    private float brightness;
    /**
     * Set while this code writes the hex box itself, so the responder does not treat that write as
     * user input.
     */
    private boolean updatingHex;
    /**
     * Drag flags are set only when the left-button press starts inside a region, so a drag that
     * leaves the region keeps updating with clamped values.
     */
    private boolean draggingPicker;
    private boolean draggingHue;

    /**
     * Cached square colors for one hue; the NaN start makes the first updatePickerColors call fill
     * it.
     */
    private final int[] pickerColors = new int[STEPS * STEPS];
    private float pickerColorsHue = Float.NaN;

    public ColorPickerScreen(Screen parent, String initialHex, Consumer<String> onColorChanged, boolean normalHudColor) {
        super(Component.translatable("plh.configuration.colorPicker"));
        this.parent = parent;
        this.onColorChanged = onColorChanged;
        this.normalHudColor = normalHudColor;
        // Falls back to white when the parser rejects initialHex.
        this.rgb = PLHConfig.rgbFromHex(initialHex, 0xFFFFFF);
        // Derives HSV so the markers start at the initial color.
        updateHsvFromRgb();
    }

    @Override
    protected void init() {
        pickerX = width / 2 - 150;
        // Kept at least 42 pixels down so the square clears the title drawn at y 14.
        pickerY = Math.max(42, height / 2 - 78);
        hueY = pickerY + PICKER_SIZE + 8;
        detailsX = pickerX + PICKER_SIZE + 28;

        hexBox = new EditBox(font, detailsX, pickerY, 118, 20, Component.empty());
        // Ten characters fit "0x" plus 8 hex digits.
        hexBox.setMaxLength(10);
        hexBox.setValue("#" + hexString());
        // The responder is attached after setValue, so filling the box here does not report a
        // color change.
        hexBox.setResponder(this::onHexChanged);
        addRenderableWidget(hexBox);

        // The normal HUD color gets two extra rows (rainbow toggle and speed), which pushes Done
        // from row offset 84 to 132.
        if (normalHudColor) {
            addRenderableWidget(Button.builder(rainbowLabel(), button -> {
                boolean enabled = !PLHConfig.RAINBOW_NORMAL_HUD.get();
                PLHConfig.RAINBOW_NORMAL_HUD.set(enabled);
                button.setMessage(rainbowLabel());
            }).bounds(detailsX, pickerY + 84, 118, 20).build());
            addRenderableWidget(new RainbowSpeedSlider(detailsX, pickerY + 108, 118, 20));
            addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                    .bounds(detailsX, pickerY + 132, 118, 20).build());
        } else {
            addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                    .bounds(detailsX, pickerY + 84, 118, 20).build());
        }
    }

    private Component rainbowLabel() {
        return Component.translatable("plh.configuration.rainbowNormalHud")
                .append(": ")
                .append(PLHConfig.RAINBOW_NORMAL_HUD.get() ? "On" : "Off");
    }

    private void onHexChanged(String text) {
        // Partial input such as "#FF" followed by more typing is ignored until the parser accepts
        // it.
        if (updatingHex || !isCompleteHex(text)) {
            return;
        }
        // Passes false so the box is not rewritten while the user types in it; the fallback rgb is
        // never used here because the text was already checked.
        setRgb(PLHConfig.rgbFromHex(text, rgb), false);
    }

    private static boolean isCompleteHex(String text) {
        // Complete means the config's parser reads it: an optional "#" or "0x", then 3, 6 or 8
        // hex digits.
        return PLHConfig.rgbFromHex(text, -1) != -1;
    }

    private void setRgb(int value, boolean updateHexField) {
        // The mask drops any alpha byte from 8-digit input.
        rgb = value & 0x00FFFFFF;
        updateHsvFromRgb();
        applyColor(updateHexField);
    }
    
    private void applyFromHsv() {
        // Hue, saturation and brightness are kept as set rather than recomputed from rgb, so
        // dragging to black or grey does not reset the hue marker to 0.
        rgb = PLHConfig.hsvToRgb(hue, saturation, brightness);
        applyColor(true);
    }

    private void applyColor(boolean updateHexField) {
        String hex = hexString();
        onColorChanged.accept(hex);
        // hexBox is null until init runs.
        if (updateHexField && hexBox != null) {
            updatingHex = true;
            hexBox.setValue("#" + hex);
            updatingHex = false;
        }
    }

    /**
     * Uses the usual max/min conversion with hue scaled to 0..1 instead of degrees; when channels
     * tie, the red branch is checked first. Example 0x00FF00: max 1, min 0, delta 1, green branch
     * gives hue (2 + 0) / 6 ≈ 0.333, saturation 1, brightness 1.
     */
    private void updateHsvFromRgb() {
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;

        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;

        brightness = max;
        saturation = max == 0.0F ? 0.0F : delta / max;
        // Greys have no defined hue, so 0 is used.
        if (delta == 0.0F) {
            hue = 0.0F;
        } else if (max == r) {
            hue = ((g - b) / delta) / 6.0F;
        } else if (max == g) {
            hue = (2.0F + (b - r) / delta) / 6.0F;
        } else {
            hue = (4.0F + (r - g) / delta) / 6.0F;
        }
        // The red branch is negative when blue exceeds green, e.g. 0xFF00FF gives (0 - 1) / 6 =
        // -1/6, wrapped to 5/6.
        if (hue < 0.0F) {
            hue += 1.0F;
        }
    }

    private String hexString() {
        return PLHConfig.rgbHex(rgb);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button drags; the square and the strip are 8 pixels apart, so at most one
        // of them matches.
        if (event.button() == 0 && inside(event.x(), event.y(), pickerX, pickerY, PICKER_SIZE, PICKER_SIZE)) {
            draggingPicker = true;
            updatePicker(event.x(), event.y());
            return true;
        }
        if (event.button() == 0 && inside(event.x(), event.y(), pickerX, hueY, PICKER_SIZE, HUE_HEIGHT)) {
            draggingHue = true;
            updateHue(event.x());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (event.button() == 0 && draggingPicker) {
            updatePicker(event.x(), event.y());
            return true;
        }
        if (event.button() == 0 && draggingHue) {
            updateHue(event.x());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releasing the left button ends either drag.
        if (event.button() == 0) {
            draggingPicker = false;
            draggingHue = false;
        }
        return super.mouseReleased(event);
    }

    private void updatePicker(double mouseX, double mouseY) {
        // x maps to saturation and y to brightness, with the top at full brightness. Example: a
        // click 64 px right and 32 px down from the corner gives saturation 0.5, brightness 0.75.
        saturation = Mth.clamp((float) ((mouseX - pickerX) / PICKER_SIZE), 0.0F, 1.0F);
        brightness = 1.0F - Mth.clamp((float) ((mouseY - pickerY) / PICKER_SIZE), 0.0F, 1.0F);
        applyFromHsv();
    }

    private void updateHue(double mouseX) {
        hue = Mth.clamp((float) ((mouseX - pickerX) / PICKER_SIZE), 0.0F, 1.0F);
        applyFromHsv();
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: x equal to x + width is outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public void onClose() {
        // Nothing is saved here; each change already reached onColorChanged.
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the world, draws the widgets, then draws the square, strip and preview over them.
        graphics.fill(0, 0, width, height, 0x88000000);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.centeredText(font, title, width / 2, 14, 0xFFFFFFFF);
        drawColorArea(graphics);
        drawDetails(graphics);
    }

    private void drawColorArea(GuiGraphicsExtractor graphics) {
        updatePickerColors();
        int cell = PICKER_SIZE / STEPS;
        for (int yStep = 0; yStep < STEPS; yStep++) {
            int y0 = pickerY + yStep * cell;
            // The last row and column stretch to the edge, so sizes that do not divide evenly
            // leave no gap.
            int y1 = yStep == STEPS - 1 ? pickerY + PICKER_SIZE : y0 + cell;
            for (int xStep = 0; xStep < STEPS; xStep++) {
                int x0 = pickerX + xStep * cell;
                int x1 = xStep == STEPS - 1 ? pickerX + PICKER_SIZE : x0 + cell;
                graphics.fill(x0, y0, x1, y1, pickerColors[yStep * STEPS + xStep]);
            }
        }

        for (int i = 0; i < PICKER_SIZE; i += HUE_STEP) {
            graphics.fill(pickerX + i, hueY, Math.min(pickerX + PICKER_SIZE, pickerX + i + HUE_STEP), hueY + HUE_HEIGHT, HUE_COLORS[i / HUE_STEP]);
        }

        // A black plus with a white inner cross; at saturation 1 the marker sits on the square's
        // right edge.
        int markerX = pickerX + Math.round(saturation * PICKER_SIZE);
        int markerY = pickerY + Math.round((1.0F - brightness) * PICKER_SIZE);
        graphics.fill(markerX - 3, markerY - 1, markerX + 4, markerY + 2, 0xFF000000);
        graphics.fill(markerX - 1, markerY - 3, markerX + 2, markerY + 4, 0xFF000000);
        graphics.fill(markerX - 2, markerY, markerX + 3, markerY + 1, 0xFFFFFFFF);
        graphics.fill(markerX, markerY - 2, markerX + 1, markerY + 3, 0xFFFFFFFF);

        // A 3-pixel white bar that overhangs the strip by 2 pixels at each end.
        int hueX = pickerX + Math.round(hue * PICKER_SIZE);
        graphics.fill(hueX - 1, hueY - 2, hueX + 2, hueY + HUE_HEIGHT + 2, 0xFFFFFFFF);
    }

    private void updatePickerColors() {
        // Float.compare gives exact equality, so any hue change rebuilds all 1024 cells.
        if (Float.compare(pickerColorsHue, hue) == 0) {
            return;
        }

        pickerColorsHue = hue;
        for (int yStep = 0; yStep < STEPS; yStep++) {
            // Dividing by STEPS - 1 makes row 0 brightness 1 and row 31 brightness 0; columns
            // likewise run from saturation 0 to 1.
            float value = 1.0F - yStep / (float) (STEPS - 1);
            for (int xStep = 0; xStep < STEPS; xStep++) {
                float saturation = xStep / (float) (STEPS - 1);
                pickerColors[yStep * STEPS + xStep] = 0xFF000000 | PLHConfig.hsvToRgb(hue, saturation, value);
            }
        }
    }

    private static int[] createHueColors() {
        int[] colors = new int[PICKER_SIZE / HUE_STEP];
        for (int i = 0; i < PICKER_SIZE; i += HUE_STEP) {
            // Divides by 127, so the last slice (i = 126) gets hue 126 / 127 ≈ 0.992.
            float hue = i / (float) (PICKER_SIZE - 1);
            colors[i / HUE_STEP] = 0xFF000000 | PLHConfig.hsvToRgb(hue, 1.0F, 1.0F);
        }
        return colors;
    }
    
    private void drawDetails(GuiGraphicsExtractor graphics) {
        // With rainbow on for the normal color, the swatch, hex label and RGB readout show the
        // current rainbow color instead of the picked one.
        int previewRgb = normalHudColor && PLHConfig.RAINBOW_NORMAL_HUD.get() ? PLHConfig.rainbowRgb() : rgb;
        int r = (previewRgb >> 16) & 0xFF;
        int g = (previewRgb >> 8) & 0xFF;
        int b = previewRgb & 0xFF;
        graphics.fill(detailsX, pickerY + 28, detailsX + 118, pickerY + 54, 0xFF000000 | previewRgb);
        graphics.text(font, "#" + PLHConfig.rgbHex(previewRgb), detailsX, pickerY + 59, 0xFFFFFFFF, false);
        graphics.text(font, "R " + r + "   G " + g + "   B " + b, detailsX, pickerY + 70, 0xFFBFBFBF, false);
    }

    private final class RainbowSpeedSlider extends AbstractSliderButton {

        private static final int MIN_SECONDS = 2;
        private static final int MAX_SECONDS = 30;

        private RainbowSpeedSlider(int x, int y, int width, int height) {
            // The slider position is the configured seconds mapped from 2..30 onto 0..1, e.g. 16
            // seconds gives (16 - 2) / 28 = 0.5.
            super(x, y, width, height, Component.empty(), (PLHConfig.RAINBOW_CYCLE_SECONDS.get() - MIN_SECONDS) / (double) (MAX_SECONDS - MIN_SECONDS));
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable("plh.configuration.rainbowCycleSeconds").append(": ").append(Integer.toString(currentSeconds())).append("s"));
        }

        @Override
        protected void applyValue() {
            // Writes the global setting as the slider moves, without waiting for Done.
            PLHConfig.RAINBOW_CYCLE_SECONDS.set(currentSeconds());
        }

        private int currentSeconds() {
            // Rounds to whole seconds, e.g. value 0.5 gives 2 + 14 = 16.
            return Mth.clamp((int) Math.round(MIN_SECONDS + value * (MAX_SECONDS - MIN_SECONDS)), MIN_SECONDS, MAX_SECONDS);
        }
    }
}
