// Stand-in for Minecraft's GuiGraphicsExtractor, not the game's renderer: fills and texts are
// painted into an image of the window, through the pose and the GUI scale, and the texts drawn in
// the frame are kept so they can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** What the world behind the GUI shows: a plain dark sky. */
    public static final int BACKGROUND = 0xFF202830;

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final BufferedImage image;
    private final float guiScale;
    private final List<DrawnText> texts = new ArrayList<>();

    public GuiGraphicsExtractor(Window window) {
        image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        guiScale = (float) window.getGuiScale();
        paint(0.0F, 0.0F, image.getWidth(), image.getHeight(), BACKGROUND);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f()).mul(guiScale);
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f()).mul(guiScale);
        paint(a.x, a.y, b.x, b.y, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f()).mul(guiScale);
        Vector2f unit = pose.transformPosition(x + 1, y + 1, new Vector2f()).mul(guiScale).sub(at);
        texts.add(new DrawnText(text, at.x, at.y, color));
        for (int i = 0; i < text.length(); i++) {
            int bits = font.glyph(text.charAt(i));
            for (int row = 0; row < 5; row++) {
                for (int column = 0; column < 3; column++) {
                    if ((bits >> ((4 - row) * 3 + 2 - column) & 1) != 0) {
                        // A glyph cell of 5 by 7 units, with one unit of spacing after it.
                        float left = at.x + unit.x * (i * Font.ADVANCE + column * 5.0F / 3.0F);
                        float top = at.y + unit.y * (row * 7.0F / 5.0F);
                        paint(left, top, left + unit.x * 5.0F / 3.0F, top + unit.y * 7.0F / 5.0F, color);
                    }
                }
            }
        }
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        text(font, string, x - font.width(string) / 2, y, color, true);
    }

    /** Blends the colour over the pixels whose centres lie inside the rectangle. */
    private void paint(float x0, float y0, float x1, float y1, int color) {
        int alpha = color >>> 24;
        int left = Math.max(0, Math.round(Math.min(x0, x1)));
        int right = Math.min(image.getWidth(), Math.round(Math.max(x0, x1)));
        int top = Math.max(0, Math.round(Math.min(y0, y1)));
        int bottom = Math.min(image.getHeight(), Math.round(Math.max(y0, y1)));
        for (int py = top; py < bottom; py++) {
            for (int px = left; px < right; px++) {
                int under = image.getRGB(px, py);
                int blended = 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int channel = ((color >> shift & 0xFF) * alpha + (under >> shift & 0xFF) * (255 - alpha)) / 255;
                    blended |= channel << shift;
                }
                image.setRGB(px, py, blended);
            }
        }
    }

    public int pixel(int x, int y) {
        return image.getRGB(x, y);
    }

    public List<DrawnText> texts() {
        return texts;
    }

    public void writePng(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    /** A text as drawn, at its top-left corner in window pixels. */
    public record DrawnText(String text, float x, float y, int color) {
    }
}
