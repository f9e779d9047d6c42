// Stand-in for Minecraft's Font, not the game: a fixed 6-unit advance per character and a tiny
// 3x5 bitmap for digits, capitals and the signs the HUD prints.
package net.minecraft.client.gui;

import java.util.Locale;

public class Font {
    public static final int ADVANCE = 6;
    private static final String CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.:/%#°+";
    /** Five rows of three bits each, one octal digit a row, top row first. */
    private static final int[] GLYPHS = {
        075557, 026227, 071747, 071317, 055711, 074717, 074757, 071122, 075757, 075717,
        025755, 065656, 034443, 065556, 074647, 074644, 034553, 055755, 072227, 011152,
        055655, 044447, 057755, 065555, 025552, 065644, 025563, 065655, 034216, 072222,
        055557, 055552, 055775, 055255, 055222, 071247,
        000700, 000002, 002020, 011244, 051245, 057575, 025200, 002720
    };

    public int width(String text) {
        return text.length() * ADVANCE;
    }

    /** The glyph's bits; a space is blank and any other unknown character a filled block. */
    public int glyph(char character) {
        if (character == ' ') {
            return 0;
        }
        int index = CHARACTERS.indexOf(String.valueOf(character).toUpperCase(Locale.ROOT));
        return index < 0 ? 077777 : GLYPHS[index];
    }
}
