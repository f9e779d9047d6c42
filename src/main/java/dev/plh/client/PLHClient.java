/*
 * Sets up the client-only side of the mod. The constructor registers the client config, a settings
 * screen factory, key mappings, a HUD layer and two game-bus listeners. One RouteTracker is
 * shared: the tick handler updates it and the HUD layer reads it when drawing. Each client tick
 * advances the pulse tracker first, then handles queued key presses in this order: HUD toggle,
 * pulse, route. Presses are thrown away instead of acted on while no world is loaded, a screen is
 * open or the HUD is off.
 */
package dev.plh.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.plh.PLH;
import dev.plh.client.gui.PLHSettingsScreen;
import dev.plh.config.PLHConfig;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

@Mod(value = PLH.MODID, dist = Dist.CLIENT)
public final class PLHClient {
    /**
     * There is one instance for the whole client session, so hiding the HUD only skips ticks and
     * keeps the recorded waypoints.
     */
    private static final RouteTracker ROUTE_TRACKER = new RouteTracker();
    private static final KeyMapping.Category PLH_CATEGORY = new KeyMapping.Category(
            Identifier.fromNamespaceAndPath(PLH.MODID, "controls")
    );
    /**
     * Default H. This key is still read while the HUD is off, so the HUD can be turned back on.
     */
    private static final KeyMapping TOGGLE_HUD_KEY = new KeyMapping(
            "key.plh.toggle_hud",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            PLH_CATEGORY
    );
    /**
     * Default R. Each press tries to spend one stored pulse.
     */
    private static final KeyMapping RECON_PULSE_KEY = new KeyMapping(
            "key.plh.recon_pulse",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            PLH_CATEGORY
    );
    /**
     * Default N. A plain press toggles route visibility, and a press with Control held clears the
     * route instead.
     */
    private static final KeyMapping ROUTE_KEY = new KeyMapping(
            "key.plh.route",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            PLH_CATEGORY
    );

    /**
     * Registration events go on the mod bus, and tick and render events go on the global NeoForge
     * bus.
     */
    public PLHClient(ModContainer modContainer, IEventBus modBus) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, PLHConfig.SPEC);
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, (container, parent) -> new PLHSettingsScreen(parent));
        modBus.addListener(this::registerKeyMappings);
        modBus.addListener(this::registerGuiLayers);
        NeoForge.EVENT_BUS.addListener(this::clientTick);
        NeoForge.EVENT_BUS.addListener(this::suppressVanillaCrosshair);
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.registerCategory(PLH_CATEGORY);
        event.register(TOGGLE_HUD_KEY);
        event.register(RECON_PULSE_KEY);
        event.register(ROUTE_KEY);
    }

    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Placed above every vanilla layer, so the HUD draws on top.
        event.registerAboveAll(Identifier.fromNamespaceAndPath(PLH.MODID, "hud"),
                (graphics, deltaTracker) -> HudRenderer.render(graphics, deltaTracker, ROUTE_TRACKER));
    }

    private void suppressVanillaCrosshair(RenderGuiLayerEvent.Pre event) {
        // Only the vanilla crosshair is cancelled, and only while the HUD is on, so turning the
        // HUD off brings the normal crosshair back.
        if (HudActivation.isActive() && VanillaGuiLayers.CROSSHAIR.equals(event.getName())) {
            event.setCanceled(true);
        }
    }

    private void clientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Runs before the null checks so the tracker can see that the player or level is missing
        // and reset itself.
        ReconPulseTracker.tick(minecraft);
        if (minecraft.player == null || minecraft.level == null) {
            // Presses are dropped here so they don't fire the moment a world loads.
            drainKeyPresses();
            return;
        }
        if (minecraft.screen != null) {
            // Presses made while a menu is open are dropped, not applied after it closes.
            drainKeyPresses();
            return;
        }

        // Handled before the active check so the toggle works in both states. Two queued presses
        // in one tick cancel out.
        while (TOGGLE_HUD_KEY.consumeClick()) {
            boolean enabled = HudActivation.toggle();
            minecraft.player.sendSystemMessage(Component.translatable(enabled
                    ? "message.plh.enabled"
                    : "message.plh.disabled"));
        }
        if (!HudActivation.isActive()) {
            while (RECON_PULSE_KEY.consumeClick()) {
                // Drain to prevent stale presses firing immediately when re-enabled.
            }
            while (ROUTE_KEY.consumeClick()) {
                // Route actions stay inactive while the HUD is hidden.
            }
            return;
        }
        // From full charge (1200 charge ticks, cost 400), three presses in one tick succeed and a
        // fourth fails.
        while (RECON_PULSE_KEY.consumeClick()) {
            ReconPulseTracker.tryPulse(minecraft);
        }
        while (ROUTE_KEY.consumeClick()) {
            // Control is checked when the press is handled, not when the key was pressed.
            if (isControlDown(minecraft)) {
                ROUTE_TRACKER.reset(minecraft.player);
                minecraft.player.sendSystemMessage(Component.translatable("message.plh.route_reset"));
            } else {
                // The first time the route is shown, it is anchored at the player.
                ROUTE_TRACKER.toggle(minecraft.player);
                minecraft.player.sendSystemMessage(Component.translatable(ROUTE_TRACKER.isVisible()
                        ? "message.plh.route_visible"
                        : "message.plh.route_hidden"));
            }
        }
        // Runs after the key handling, so a reset or toggle from this tick already applies.
        ROUTE_TRACKER.tick(minecraft.level, minecraft.player);
    }

    private static void drainKeyPresses() {
        while (TOGGLE_HUD_KEY.consumeClick()) {
            // discard presses while no world is loaded or a screen is open
        }
        while (RECON_PULSE_KEY.consumeClick()) {
            // discard presses while no world is loaded or a screen is open
        }
        while (ROUTE_KEY.consumeClick()) {
            // discard presses while no world is loaded or a screen is open
        }
    }

    /**
     * Either Control key counts. It reads raw key state, not a key mapping, so it cannot be
     * rebound.
     */
    private static boolean isControlDown(Minecraft minecraft) {
        return InputConstants.isKeyDown(minecraft.getWindow(), GLFW.GLFW_KEY_LEFT_CONTROL)
                || InputConstants.isKeyDown(minecraft.getWindow(), GLFW.GLFW_KEY_RIGHT_CONTROL);
    }
}
