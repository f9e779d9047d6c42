// Stand-in for Minecraft's Screen, not the game: holds its widgets, draws them, and routes
// clicks, drags, releases and typing to them as the game does.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return List.copyOf(widgets);
    }

    public Component getTitle() {
        return title;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children()) {
            widget.extractRenderState(graphics, font);
        }
    }

    /** The widget under the mouse takes the click and the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : children()) {
            // The first widget under the mouse takes the click, unlike Minecraft, which asks each
            // child's own mouseClicked and moves on if it declines.
            if (widget.isMouseOver(event.x(), event.y())) {
                focused = widget;
                dragging = event.button() == 0;
                widget.onClick(event.x(), event.y());
                return true;
            }
        }
        focused = null;
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (focused == null || !dragging) {
            return false;
        }
        focused.onDrag(event.x(), event.y());
        return true;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return focused != null;
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    public boolean keyPressed(int key) {
        // Escape and Tab only reach the focused widget here, unlike Minecraft, where Escape closes
        // the screen and Tab moves focus.
        return focused != null && focused.keyPressed(key);
    }
}
