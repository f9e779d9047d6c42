/*
 * Builds a two-column settings screen: the left column cycles the HUD template and center style
 * and opens color pickers; the right column holds sliders and on/off toggles; Reset and Done sit
 * below. Each widget writes its config value as soon as it changes, and only onClose persists the
 * spec. Some rows depend on other settings: center style is hidden for the classic template, and
 * reticle scale appears only with the modern style. Changing one of these settings reopens a fresh
 * screen with the same parent so those rows are rebuilt.
 */
package dev.plh.client.gui;

import dev.plh.config.PLHConfig;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * In-game settings screen for daily PLH HUD tuning.
 * 用于日常 PLH HUD 调整的游戏内设置屏幕。
 */
public final class PLHSettingsScreen extends Screen {

    private static final int MAX_BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW_STEP = 24;

    private final Screen parent;

    public PLHSettingsScreen(Screen parent) {
        super(Component.translatable("plh.configuration.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // ---------- Setting ----------
        int optionWidth = Math.min(MAX_BUTTON_WIDTH, Math.max(130, (width - 24) / 2));
        // The width is clamped to 130..200, e.g. a screen width of 400 gives (400 - 24) / 2 = 188;
        // the columns sit 4 px either side of center.
        int leftX = width / 2 - optionWidth - 4;
        int rightX = width / 2 + 4;
        // Starts at least 36 px down so the rows clear the title.
        int startY = Math.max(36, height / 2 - 74);

        // Cycles MIGRANT, TYPE_B, CLASSIC_1_6_4 and back, then reopens the screen so the rows that
        // depend on the template are rebuilt.
        addRenderableWidget(Button.builder(templateLabel(), button -> {
            PLHConfig.HudTemplate next = switch (PLHConfig.HUD_TEMPLATE.get()) {
                case MIGRANT -> PLHConfig.HudTemplate.TYPE_B;
                case TYPE_B -> PLHConfig.HudTemplate.CLASSIC_1_6_4;
                case CLASSIC_1_6_4 -> PLHConfig.HudTemplate.MIGRANT;
            };
            PLHConfig.HUD_TEMPLATE.set(next);
            minecraft.setScreen(new PLHSettingsScreen(parent));
        }).bounds(leftX, startY, optionWidth, BUTTON_HEIGHT).build());

        // The classic template has no center style row, and its slot is left empty.
        if (PLHConfig.HUD_TEMPLATE.get() != PLHConfig.HudTemplate.CLASSIC_1_6_4) {
            addRenderableWidget(Button.builder(centerStyleLabel(), button -> {
                PLHConfig.CenterHudStyle next = PLHConfig.CENTER_HUD_STYLE.get() == PLHConfig.CenterHudStyle.MODERN
                        ? PLHConfig.CenterHudStyle.ORIGINAL_LINES
                        : PLHConfig.CenterHudStyle.MODERN;
                PLHConfig.CENTER_HUD_STYLE.set(next);
                minecraft.setScreen(new PLHSettingsScreen(parent));
            }).bounds(leftX, startY + ROW_STEP, optionWidth, BUTTON_HEIGHT).build());
        }

        // Only the normal color passes true, which gives its picker the rainbow controls.
        addRenderableWidget(colorButton("plh.configuration.normalColor", PLHConfig.NORMAL_COLOR, leftX, startY + ROW_STEP * 2, optionWidth, true));
        addRenderableWidget(colorButton("plh.configuration.warningColor", PLHConfig.WARNING_COLOR, leftX, startY + ROW_STEP * 3, optionWidth, false));
        addRenderableWidget(colorButton("plh.configuration.alertColor", PLHConfig.ALERT_COLOR, leftX, startY + ROW_STEP * 4, optionWidth, false));
        addRenderableWidget(colorButton("plh.configuration.markerColor", PLHConfig.MARKER_COLOR, leftX, startY + ROW_STEP * 5, optionWidth, false));

        // ---------- HUD ----------
        addRenderableWidget(new DoubleConfigSlider(rightX, startY, optionWidth, BUTTON_HEIGHT, "plh.configuration.lowGain", 0.0D, 1.0D, PLHConfig.LOW_GAIN, 2));
        addRenderableWidget(new DoubleConfigSlider(rightX, startY + ROW_STEP, optionWidth, BUTTON_HEIGHT, "plh.configuration.textScale", 0.5D, 1.0D, PLHConfig.TEXT_SCALE, 2));
        addRenderableWidget(new IntConfigSlider(rightX, startY + ROW_STEP * 2, optionWidth, BUTTON_HEIGHT, "plh.configuration.lineThickness", 1, 6, PLHConfig.LINE_THICKNESS, false));

        // Reticle scale is offered only when the center style is in use and modern.
        if (PLHConfig.HUD_TEMPLATE.get() != PLHConfig.HudTemplate.CLASSIC_1_6_4
                && PLHConfig.CENTER_HUD_STYLE.get() == PLHConfig.CenterHudStyle.MODERN) {
            addRenderableWidget(new IntConfigSlider(rightX, startY + ROW_STEP * 3, optionWidth, BUTTON_HEIGHT, "plh.configuration.centerReticleScale", 100, 250, PLHConfig.CENTER_RETICLE_SCALE, true));
        }

        addRenderableWidget(Button.builder(booleanLabel("plh.configuration.showStatus", PLHConfig.SHOW_STATUS.get()), button -> {
            boolean value = !PLHConfig.SHOW_STATUS.get();
            PLHConfig.SHOW_STATUS.set(value);
            button.setMessage(booleanLabel("plh.configuration.showStatus", value));
        }).bounds(rightX, startY + ROW_STEP * 4, optionWidth, BUTTON_HEIGHT).build());
        // Six row slots per column (offsets 0 to 5), used to place the bottom buttons.
        int parameterRows = 6;

        addRenderableWidget(Button.builder(booleanLabel("plh.configuration.showSensedBoxes", PLHConfig.SHOW_SENSED_BOXES.get()), button -> {
            boolean value = !PLHConfig.SHOW_SENSED_BOXES.get();
            PLHConfig.SHOW_SENSED_BOXES.set(value);
            button.setMessage(booleanLabel("plh.configuration.showSensedBoxes", value));
        }).bounds(rightX, startY + ROW_STEP * 5, optionWidth, BUTTON_HEIGHT).build());

        // Puts the buttons 8 px below the sixth row, but at least 28 px above the bottom. Example,
        // height 240: startY = 46, 46 + 144 + 8 = 198, min(212, 198) = 198.
        int bottomY = Math.min(height - 28, startY + ROW_STEP * parameterRows + 8);
        addRenderableWidget(Button.builder(Component.translatable("plh.configuration.reset"), button -> {
            resetDefaults();
            minecraft.setScreen(new PLHSettingsScreen(parent));
        }).bounds(width / 2 - 154, bottomY, 150, BUTTON_HEIGHT).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(width / 2 + 4, bottomY, 150, BUTTON_HEIGHT).build());
    }

    /**
     * The picker returns to this same screen instance, so the callback writes each new hex to the
     * config and relabels this button in place; the starting color is read when the button is
     * clicked.
     */
    private Button colorButton(String translationKey, ModConfigSpec.ConfigValue<String> value, int x, int y, int buttonWidth, boolean normalHudColor) {
        return Button.builder(colorLabel(translationKey, value.get()), button ->
                minecraft.setScreen(new ColorPickerScreen(this, value.get(), newHex -> {
                    value.set(newHex);
                    button.setMessage(colorLabel(translationKey, newHex));
                }, normalHudColor))).bounds(x, y, buttonWidth, BUTTON_HEIGHT).build();
    }

    private Component templateLabel() {
        return Component.translatable("plh.configuration.hudTemplate")
                .append(": ")
                .append(PLHConfig.HUD_TEMPLATE.get().toString());
    }

    private Component centerStyleLabel() {
        return Component.translatable("plh.configuration.centerHudStyle")
                .append(": ")
                .append(PLHConfig.CENTER_HUD_STYLE.get().toString());
    }
    /**
     * The hex is normalized for display only; the stored string is not changed here.
     */
    private static Component colorLabel(String translationKey, String value) {
        return Component.translatable(translationKey)
                .append(": #")
                .append(PLHConfig.normalizeRgbHex(value));
    }

    private static Component booleanLabel(String translationKey, boolean value) {
        return Component.translatable(translationKey).append(": ").append(value ? "On" : "Off");
    }

    /**
     * Changes only the in-memory values, like the other controls; they are written to disk in
     * onClose.
     */
    private static void resetDefaults() {
        PLHConfig.HUD_TEMPLATE.set(PLHConfig.HudTemplate.MIGRANT);
        PLHConfig.CENTER_HUD_STYLE.set(PLHConfig.CenterHudStyle.MODERN);
        PLHConfig.NORMAL_COLOR.set("99FFB2");
        PLHConfig.WARNING_COLOR.set("FFFF3F");
        PLHConfig.ALERT_COLOR.set("FF3F3F");
        PLHConfig.MARKER_COLOR.set("667FFF");
        PLHConfig.RAINBOW_NORMAL_HUD.set(false);
        PLHConfig.RAINBOW_CYCLE_SECONDS.set(12);
        PLHConfig.LOW_GAIN.set(0.30D);
        PLHConfig.TEXT_SCALE.set(0.5D);
        PLHConfig.LINE_THICKNESS.set(1);
        PLHConfig.CENTER_RETICLE_SCALE.set(100);
        PLHConfig.SHOW_STATUS.set(true);
        PLHConfig.SHOW_SENSED_BOXES.set(true);
    }

    @Override
    public void onClose() {
        // Saving here is the only persistence point for edits made on this screen and in its color
        // pickers.
        PLHConfig.SPEC.save();
        minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The title and background are drawn before the widgets, so widgets paint over them.
        graphics.fill(0, 0, width, height, 0x88000000);
        graphics.centeredText(font, title, width / 2, 14, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Maps the slider's 0..1 position onto an integer config range; e.g. reticle scale 175 on
     * 100..250 starts at 0.5.
     */
    private static final class IntConfigSlider extends AbstractSliderButton {

        private final String translationKey;
        private final int min;
        private final int max;
        private final ModConfigSpec.IntValue config;
        private final boolean percent;

        private IntConfigSlider(int x, int y, int width, int height, String translationKey, int min, int max, ModConfigSpec.IntValue config, boolean percent) {
            super(x, y, width, height, Component.empty(), normalize(config.get(), min, max));
            this.translationKey = translationKey;
            this.min = min;
            this.max = max;
            this.config = config;
            this.percent = percent;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(translationKey)
                    .append(": ")
                    .append(Integer.toString(currentValue()))
                    .append(percent ? "%" : ""));
        }

        @Override
        protected void applyValue() {
            config.set(currentValue());
        }

        private int currentValue() {
            // Rounds to the nearest integer, e.g. 0.5 on 1..6 gives 3.5, which rounds to 4.
            return Mth.clamp((int) Math.round(min + value * (max - min)), min, max);
        }

        private static double normalize(int value, int min, int max) {
            // The max(1, …) avoids dividing by zero for a one-value range, and the clamp puts
            // out-of-range config values at an end.
            return Mth.clamp((value - min) / (double) Math.max(1, max - min), 0.0D, 1.0D);
        }
    }

    private static final class DoubleConfigSlider extends AbstractSliderButton {

        private final String translationKey;
        private final double min;
        private final double max;
        private final ModConfigSpec.DoubleValue config;
        private final int decimals;

        private DoubleConfigSlider(int x, int y, int width, int height, String translationKey, double min, double max, ModConfigSpec.DoubleValue config, int decimals) {
            super(x, y, width, height, Component.empty(), normalize(config.get(), min, max));
            this.translationKey = translationKey;
            this.min = min;
            this.max = max;
            this.config = config;
            this.decimals = decimals;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(translationKey)
                    .append(": ")
                    .append(String.format(Locale.ROOT, "%." + decimals + "f", currentValue())));
        }

        @Override
        protected void applyValue() {
            config.set(currentValue());
        }

        private double currentValue() {
            // Not rounded, so the config receives the exact value, e.g. 0.3333… while the label
            // shows 0.33.
            return min + value * (max - min);
        }

        private static double normalize(double value, double min, double max) {
            // The 1.0E-6 floor avoids dividing by zero when min equals max.
            return Mth.clamp((value - min) / Math.max(1.0E-6D, max - min), 0.0D, 1.0D);
        }
    }
}
