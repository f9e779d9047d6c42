// Stand-in for Minecraft's AbstractWidget, not the game: a labelled rectangle that takes
// clicks, drags and typing from its screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // There is no active or visible check here, unlike Minecraft, where an inactive or hidden
        // widget never counts as under the mouse.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    public void onDrag(double mouseX, double mouseY) {
    }

    public boolean charTyped(char character) {
        return false;
    }

    public boolean keyPressed(int key) {
        return false;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        graphics.fill(x, y, x + width, y + height, 0xFF4A4A4A);
        graphics.centeredText(font, message, x + width / 2, y + (height - 7) / 2, 0xFFFFFFFF);
    }
}
