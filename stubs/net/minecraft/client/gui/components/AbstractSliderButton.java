// Stand-in for Minecraft's AbstractSliderButton, not the game: a click or drag sets the value
// from 0 at the left edge to 1 at the right.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onDrag(mouseX, mouseY);
    }

    @Override
    public void onDrag(double mouseX, double mouseY) {
        // The value spans the whole width here, unlike Minecraft, which measures from 4 pixels in
        // at each edge over the width minus 8.
        double next = Math.min(1.0D, Math.max(0.0D, (mouseX - x) / width));
        if (next != value) {
            value = next;
            applyValue();
        }
        updateMessage();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        super.extractRenderState(graphics, font);
        int handle = x + (int) Math.round(value * (width - 4));
        graphics.fill(handle, y, handle + 4, y + height, 0xFFC0C0C0);
    }
}
