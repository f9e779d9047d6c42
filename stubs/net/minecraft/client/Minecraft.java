// Stand-in for Minecraft's client, not the game: it holds the player, the level, the open
// screen and the window, turns key presses, clicks and typing into the game's input, runs client
// ticks and draws frames (crosshair, registered GUI layers, screen) into an image.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final Window window = new Window(854, 480);
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final List<KeyMapping.Category> keyCategories = new ArrayList<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Map<Identifier, GuiLayer> guiLayers = new LinkedHashMap<>();
    private final List<String> chat = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public boolean isEnforceUnicode() {
        return false;
    }

    /** Puts the player into the level, or leaves the world when either is null. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        if (level != null) {
            level.addEntity(player);
        }
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void registerKeyCategory(KeyMapping.Category category) {
        keyCategories.add(category);
    }

    public void registerKeyMapping(KeyMapping mapping) {
        keyMappings.add(mapping);
    }

    public List<KeyMapping.Category> keyCategories() {
        return keyCategories;
    }

    public List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    /** Layers are drawn in the order they are added; the last one is on top. */
    public void addGuiLayer(Identifier id, GuiLayer layer) {
        guiLayers.put(id, layer);
    }

    public List<Identifier> guiLayerIds() {
        return List.copyOf(guiLayers.keySet());
    }

    public void addChatMessage(String text) {
        chat.add(text);
        System.out.println("[CHAT] " + text);
    }

    public List<String> chat() {
        return chat;
    }

    /** A press queues a click on every mapping bound to the key and goes to the open screen. */
    public void pressKey(int key) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getKey() == key) {
                mapping.click();
            }
        }
        if (screen != null) {
            screen.keyPressed(key);
        }
    }

    public void setKeyHeld(int key, boolean held) {
        window.setKeyHeld(key, held);
    }

    public void typeText(String text) {
        for (char character : text.toCharArray()) {
            if (screen != null) {
                screen.charTyped(character);
            }
        }
    }

    /** A left click at a GUI position: press and release. */
    public void click(double x, double y) {
        drag(x, y, x, y);
    }

    /** Presses the left button at one GUI position, drags to another and releases it there. */
    public void drag(double fromX, double fromY, double toX, double toY) {
        if (screen == null) {
            return;
        }
        Screen target = screen;
        target.mouseClicked(new MouseButtonEvent(fromX, fromY, 0), false);
        if (fromX != toX || fromY != toY) {
            target.mouseDragged(new MouseButtonEvent(toX, toY, 0), toX - fromX, toY - fromY);
        }
        target.mouseReleased(new MouseButtonEvent(toX, toY, 0));
    }

    /** One client tick: game time advances, entities move, then the tick event is posted. */
    public void tick() {
        if (level != null) {
            level.setGameTime(level.getGameTime() + 1);
            for (Entity entity : level.entities()) {
                entity.tick();
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws one frame: in a world the crosshair and the GUI layers, then the open screen. */
    public GuiGraphicsExtractor renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window);
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        if (level != null && player != null) {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CROSSHAIR)).isCanceled()) {
                int cx = window.getGuiScaledWidth() / 2;
                int cy = window.getGuiScaledHeight() / 2;
                graphics.fill(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
                graphics.fill(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
            }
            for (GuiLayer layer : guiLayers.values()) {
                layer.render(graphics, deltaTracker);
            }
        }
        if (screen != null) {
            screen.extractRenderState(graphics, 0, 0, partialTick);
        }
        return graphics;
    }
}
