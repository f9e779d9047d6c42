// Stand-in for Minecraft's EditBox, not the game: one line of text typed at its end, with
// backspace; every change is handed to the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(char character) {
        if (value.length() < maxLength) {
            // Any character goes on the end here, unlike Minecraft, which inserts at the cursor
            // and refuses characters not allowed in chat.
            setValue(value + character);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        if (key == GLFW.GLFW_KEY_BACKSPACE && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.text(font, value, x + 4, y + (height - 7) / 2, 0xFFE0E0E0, true);
    }
}
