/*
 * Checks PLHConfig's colour helpers with fixed inputs: hex parsing and formatting, and HSV to RGB
 * conversion cross-checked against java.awt.Color.
 */
package dev.plh.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class PLHConfigTest {
    @Test
    void hexParsingTakesPrefixesAndThreeSixOrEightDigits() {
        // The # and 0X prefixes and lower-case digits are accepted and surrounding spaces are
        // trimmed. Three digits double each one, so F80 becomes FF8800, and of eight digits the
        // leading two alpha digits are dropped.
        assertEquals(0x99FFB2, PLHConfig.rgbFromHex("#99ffb2", -1));
        assertEquals(0xFF8800, PLHConfig.rgbFromHex("0XF80", -1));
        assertEquals(0xFF0088, PLHConfig.rgbFromHex(" 80FF0088 ", -1), "alpha dropped");
        // Null, empty, a bare prefix, five or seven digits, non-hex letters and a doubled prefix
        // all return the given fallback.
        for (String bad : new String[] {null, "", "#", "#12345", "0x1234567", "GGGGGG", "##123456"}) {
            assertEquals(-1, PLHConfig.rgbFromHex(bad, -1), bad);
        }
        // Formatting drops alpha and zero-pads to six upper-case digits; text that cannot be read
        // normalises to FFFFFF.
        assertEquals("000ABC", PLHConfig.rgbHex(0xFF000ABC));
        assertEquals("AABBCC", PLHConfig.normalizeRgbHex("#abc"));
        assertEquals("FFFFFF", PLHConfig.normalizeRgbHex("nope"));
    }

    @Test
    void hsvToRgbCoversEverySectorAndWrapsTheHue() {
        // Hue runs from 0 to 1 in sixths through red, yellow, green, cyan, blue and magenta, and
        // 1.0 wraps back to red. Zero saturation gives grey at the brightness, with 0.5 rounding
        // to 0x80.
        assertEquals(0xFF0000, PLHConfig.hsvToRgb(0.0F, 1.0F, 1.0F));
        assertEquals(0xFFFF00, PLHConfig.hsvToRgb(1.0F / 6.0F, 1.0F, 1.0F));
        assertEquals(0x00FF00, PLHConfig.hsvToRgb(1.0F / 3.0F, 1.0F, 1.0F));
        assertEquals(0x00FFFF, PLHConfig.hsvToRgb(0.5F, 1.0F, 1.0F));
        assertEquals(0x0000FF, PLHConfig.hsvToRgb(2.0F / 3.0F, 1.0F, 1.0F));
        assertEquals(0xFF00FF, PLHConfig.hsvToRgb(5.0F / 6.0F, 1.0F, 1.0F));
        assertEquals(0xFF0000, PLHConfig.hsvToRgb(1.0F, 1.0F, 1.0F));
        assertEquals(0x808080, PLHConfig.hsvToRgb(0.3F, 0.0F, 0.5F));
        assertEquals(0x000000, PLHConfig.hsvToRgb(0.7F, 1.0F, 0.0F));
        // Each round trip through Color.RGBtoHSB must give back the exact RGB value.
        for (int rgb : new int[] {0x99FFB2, 0xFF3F3F, 0x667FFF, 0x123456}) {
            float[] hsv = Color.RGBtoHSB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, null);
            assertEquals(rgb, PLHConfig.hsvToRgb(hsv[0], hsv[1], hsv[2]), Integer.toHexString(rgb));
        }
    }
}
