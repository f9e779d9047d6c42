package dev.plh.config;

import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * PLH's client config, kept in the client config file. The HUD reads it every frame, and the
 * settings screen and the colour picker edit it; the settings screen saves it on Done.
 */
public final class PLHConfig {
    public static final ModConfigSpec.EnumValue<HudTemplate> HUD_TEMPLATE;
    public static final ModConfigSpec.EnumValue<CenterHudStyle> CENTER_HUD_STYLE;
    /** Colours are stored as hex strings; one that isn't valid hex falls back to its default. */
    public static final ModConfigSpec.ConfigValue<String> NORMAL_COLOR;
    public static final ModConfigSpec.ConfigValue<String> WARNING_COLOR;
    public static final ModConfigSpec.ConfigValue<String> ALERT_COLOR;
    public static final ModConfigSpec.ConfigValue<String> MARKER_COLOR;
    public static final ModConfigSpec.BooleanValue RAINBOW_NORMAL_HUD;
    public static final ModConfigSpec.IntValue RAINBOW_CYCLE_SECONDS;
    /** Edited and stored only; nothing reads it yet. */
    public static final ModConfigSpec.DoubleValue LOW_GAIN;
    public static final ModConfigSpec.DoubleValue TEXT_SCALE;
    public static final ModConfigSpec.IntValue LINE_THICKNESS;
    /** In percent: 100 draws the centre reticle at its normal size. */
    public static final ModConfigSpec.IntValue CENTER_RETICLE_SCALE;
    public static final ModConfigSpec.BooleanValue SHOW_STATUS;
    public static final ModConfigSpec.BooleanValue SHOW_SENSED_BOXES;
    public static final ModConfigSpec SPEC;

    static {
        // Defaults match PLHSettingsScreen.resetDefaults, and ranges match its sliders.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        HUD_TEMPLATE = builder.defineEnum("hudTemplate", HudTemplate.MIGRANT);
        CENTER_HUD_STYLE = builder.defineEnum("centerHudStyle", CenterHudStyle.MODERN);
        NORMAL_COLOR = builder.define("normalColor", "99FFB2", PLHConfig::isHexColor);
        WARNING_COLOR = builder.define("warningColor", "FFFF3F", PLHConfig::isHexColor);
        ALERT_COLOR = builder.define("alertColor", "FF3F3F", PLHConfig::isHexColor);
        MARKER_COLOR = builder.define("markerColor", "667FFF", PLHConfig::isHexColor);
        RAINBOW_NORMAL_HUD = builder.define("rainbowNormalHud", false);
        RAINBOW_CYCLE_SECONDS = builder.defineInRange("rainbowCycleSeconds", 12, 2, 30);
        LOW_GAIN = builder.defineInRange("lowGain", 0.30D, 0.0D, 1.0D);
        TEXT_SCALE = builder.defineInRange("textScale", 0.5D, 0.5D, 1.0D);
        LINE_THICKNESS = builder.defineInRange("lineThickness", 1, 1, 6);
        CENTER_RETICLE_SCALE = builder.defineInRange("centerReticleScale", 100, 100, 250);
        SHOW_STATUS = builder.define("showStatus", true);
        SHOW_SENSED_BOXES = builder.define("showSensedBoxes", true);
        SPEC = builder.build();
    }

    private PLHConfig() {
    }

    private static boolean isHexColor(Object value) {
        return value instanceof String text && rgbFromHex(text, -1) != -1;
    }

    /**
     * Parses an optional "#" or "0x" prefix and 3, 6 or 8 hex digits into 24-bit RGB. Three digits
     * are doubled ("F80" is FF8800) and eight are ARGB, whose alpha is dropped. Anything else gives
     * the fallback.
     */
    public static int rgbFromHex(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        String value = text.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        } else if (value.regionMatches(true, 0, "0x", 0, 2)) {
            value = value.substring(2);
        }
        if (!value.matches("(?i)(?:[0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})")) {
            return fallback;
        }
        if (value.length() == 3) {
            value = "" + value.charAt(0) + value.charAt(0) + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2);
        }
        return (int) (Long.parseLong(value, 16) & 0xFFFFFFL);
    }

    /** Six upper-case hex digits of the colour's RGB. */
    public static String rgbHex(int rgb) {
        return String.format(Locale.ROOT, "%06X", rgb & 0xFFFFFF);
    }

    /** The six-digit form of any hex the picker accepts; white when it can't be read. */
    public static String normalizeRgbHex(String value) {
        return rgbHex(rgbFromHex(value, 0xFFFFFF));
    }

    /** Hue, saturation and value in 0..1 to 24-bit RGB; a hue of 1 wraps round to red. */
    public static int hsvToRgb(float hue, float saturation, float value) {
        float h = (hue - (float) Math.floor(hue)) * 6.0F;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - saturation * f);
        float t = value * (1.0F - saturation * (1.0F - f));
        float[] rgb = switch (sector) {
            case 0 -> new float[] {value, t, p};
            case 1 -> new float[] {q, value, p};
            case 2 -> new float[] {p, value, t};
            case 3 -> new float[] {p, q, value};
            case 4 -> new float[] {t, p, value};
            default -> new float[] {value, p, q};
        };
        return Math.round(rgb[0] * 255.0F) << 16 | Math.round(rgb[1] * 255.0F) << 8 | Math.round(rgb[2] * 255.0F);
    }

    /** A fully saturated colour whose hue runs round once every RAINBOW_CYCLE_SECONDS. */
    public static int rainbowRgb() {
        long cycleMillis = RAINBOW_CYCLE_SECONDS.get() * 1000L;
        return hsvToRgb((System.currentTimeMillis() % cycleMillis) / (float) cycleMillis, 1.0F, 1.0F);
    }

    public static int normalColor() {
        return 0xFF000000 | (RAINBOW_NORMAL_HUD.get() ? rainbowRgb() : rgbFromHex(NORMAL_COLOR.get(), 0x99FFB2));
    }

    public static int warningColor() {
        return 0xFF000000 | rgbFromHex(WARNING_COLOR.get(), 0xFFFF3F);
    }

    public static int alertColor() {
        return 0xFF000000 | rgbFromHex(ALERT_COLOR.get(), 0xFF3F3F);
    }

    public static int markerColor() {
        return 0xFF000000 | rgbFromHex(MARKER_COLOR.get(), 0x667FFF);
    }

    public static int lineThickness() {
        return LINE_THICKNESS.get();
    }

    public static float centerReticleScale() {
        return CENTER_RETICLE_SCALE.get() / 100.0F;
    }

    public enum HudTemplate {
        MIGRANT,
        TYPE_B,
        CLASSIC_1_6_4
    }

    public enum CenterHudStyle {
        MODERN,
        ORIGINAL_LINES
    }
}
