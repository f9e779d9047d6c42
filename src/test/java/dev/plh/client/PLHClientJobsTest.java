/*
 * Checks what loading the mod registers and how its keys behave. The keys are H, which toggles the
 * HUD, R, which sends a recon pulse that boxes nearby mobs, and N, which shows, hides or restarts
 * the route. Results are read from chat messages, drawn texts, pixel colours and events posted on
 * NeoForge's bus. Pixel checks sample the whole 854 by 480 frame or one of its halves.
 */
package dev.plh.client;

import static dev.plh.TestGame.ALERT;
import static dev.plh.TestGame.MARKER;
import static dev.plh.TestGame.NORMAL;
import static dev.plh.TestGame.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.plh.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class PLHClientJobsTest {
    private static final int WHITE = 0xFFFFFFFF;

    @TempDir
    Path dir;

    @Test
    void loadRegistersConfigScreenKeysLayerAndListeners() throws Exception {
        TestGame game = new TestGame(dir);
        Identifier controls = Identifier.fromNamespaceAndPath("plh", "controls");
        // There is exactly one key category, plh:controls, and the three mappings arrive in the
        // order toggle_hud on H, recon_pulse on R and route on N.
        assertEquals(List.of(new KeyMapping.Category(controls)), game.minecraft.keyCategories());
        assertEquals(List.of("key.plh.toggle_hud", "key.plh.recon_pulse", "key.plh.route"),
                game.minecraft.keyMappings().stream().map(KeyMapping::getName).toList());
        assertEquals(List.of(GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_N),
                game.minecraft.keyMappings().stream().map(KeyMapping::getKey).toList());
        assertTrue(game.minecraft.keyMappings().stream().allMatch(key -> key.getCategory().id().equals(controls)));
        List<Identifier> layers = game.minecraft.guiLayerIds();
        // The plh:hud layer is registered last in the GUI layer list.
        assertEquals(Identifier.fromNamespaceAndPath("plh", "hud"), layers.get(layers.size() - 1));
        // No config lines were given, so the mod itself wrote the file with defaults.
        assertTrue(Files.readString(dir.resolve("config/plh-client.toml")).contains("hudTemplate = \"MIGRANT\""));
        assertTrue(game.mod.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertTrue(game.texts().contains("HP 20/20"));
    }

    @Test
    void toggleHidesHudDrainsKeysAndDropsPressesWithoutWorldOrWithScreen() throws Exception {
        TestGame game = new TestGame(dir);
        game.press(GLFW.GLFW_KEY_H);
        assertEquals(List.of("PLH HUD disabled"), game.minecraft.chat());
        // While hidden, the HUD draws no text at all.
        assertTrue(game.texts().isEmpty());

        // R and N while hidden are drained, and no route is recorded.
        game.minecraft.pressKey(GLFW.GLFW_KEY_R);
        game.minecraft.pressKey(GLFW.GLFW_KEY_N);
        game.ticks(1);
        game.press(GLFW.GLFW_KEY_H);
        assertEquals(List.of("PLH HUD disabled", "PLH HUD enabled"), game.minecraft.chat());
        // The R press while hidden spent no charge, because the charge bar pixel stays in the
        // normal colour.
        assertEquals(NORMAL, at(game.frame(), 84, 212), "the charge bar is still full");

        // H is ignored both with a screen open and with no level. The chat keeps its two messages
        // and the HUD stays on once the world is back.
        game.openSettings();
        game.press(GLFW.GLFW_KEY_H);
        game.minecraft.setScreen(null);
        game.minecraft.setLevel(null, null);
        game.press(GLFW.GLFW_KEY_H);
        game.minecraft.setLevel(game.level, game.player);
        game.ticks(1);
        assertEquals(2, game.minecraft.chat().size());
        assertTrue(game.texts().contains("HP 20/20"));
    }

    @Test
    void vanillaCrosshairIsCancelledOnlyWhileHudIsActive() throws Exception {
        TestGame game = new TestGame(dir);
        // While the HUD is active only the vanilla crosshair layer is cancelled, not the hotbar,
        // and no white crosshair pixel appears two units above centre.
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CROSSHAIR)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(Identifier.withDefaultNamespace("hotbar"))).isCanceled());
        assertNotEquals(WHITE, at(game.frame(), TestGame.CX, TestGame.CY - 2));

        game.press(GLFW.GLFW_KEY_H);
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CROSSHAIR)).isCanceled());
        // With the HUD off, the crosshair event goes through and the white pixel is drawn.
        assertEquals(WHITE, at(game.frame(), TestGame.CX, TestGame.CY - 2));
    }

    @Test
    void reconPulseMarksMobsInRangeAndDrawsTheirBoxes() throws Exception {
        TestGame game = new TestGame(dir);
        // Facing south, east (+x) is on the left of the screen.
        game.mob(true, 2.5D, 3.5D);
        game.mob(false, -1.5D, 4.5D);
        game.mob(true, -6.5D, 10.5D);
        game.press(GLFW.GLFW_KEY_R);
        GuiGraphicsExtractor frame = game.frame();
        // Pixel columns 0 to 427 are the left half of the 854-pixel frame, and 427 to 854 are the
        // right half.
        assertTrue(count(frame, ALERT, 0, 427) > 0, "near hostile mob boxed in the alert colour");
        assertEquals(0, count(frame, ALERT, 427, 854), "the hostile mob 10 blocks away is not marked");
        assertTrue(count(frame, MARKER, 427, 854) > 0, "passive mob boxed in the marker colour");

        // Two more pulses empty the charge bar; a fourth finds no charge for a new mob.
        game.press(GLFW.GLFW_KEY_R);
        game.press(GLFW.GLFW_KEY_R);
        // This mob arrives after three pulses, and the fourth press marks it with no box.
        game.mob(true, -3.5D, 6.5D);
        game.press(GLFW.GLFW_KEY_R);
        frame = game.frame();
        assertEquals(0, count(frame, ALERT, 427, 854));
        assertNotEquals(NORMAL, at(frame, 84, 236), "charge bar empty");

        // With showSensedBoxes off, a pulse draws no boxes at all.
        TestGame hidden = new TestGame(dir.resolve("hidden"), "showSensedBoxes = false");
        hidden.mob(true, 2.5D, 3.5D);
        hidden.press(GLFW.GLFW_KEY_R);
        assertEquals(0, count(hidden.frame(), ALERT, 0, 854));
    }

    @Test
    void routeKeyShowsHidesAndRestartsTheRecordedRoute() throws Exception {
        TestGame game = new TestGame(dir);
        // A one-block-high wall runs across x -3 to 3 at z 4.
        for (int x = -3; x <= 3; x++) {
            game.level.setBlock(x, 64, 4);
        }
        game.press(GLFW.GLFW_KEY_N);
        assertEquals(List.of("Route shown"), game.minecraft.chat());
        // The walk goes 5 blocks east, 10 south and 5 west at 0.25 per tick, with no yaw change
        // until the player turns north.
        walk(game, 0.25D, 0.0D, 20);
        walk(game, 0.0D, 0.25D, 40);
        walk(game, -0.25D, 0.0D, 20);
        game.player.setYRot(180.0F);
        List<String> routes = game.texts().stream().filter(text -> text.startsWith("ROUTE")).toList();
        assertEquals(1, routes.size());
        // A single ROUTE text is drawn, in the form "ROUTE 0", two spaces, then the distance in
        // metres.
        assertTrue(routes.get(0).matches("ROUTE 0  \\d+m"), routes.get(0));

        game.press(GLFW.GLFW_KEY_N);
        assertTrue(game.texts().stream().noneMatch(text -> text.startsWith("ROUTE")));
        game.press(GLFW.GLFW_KEY_N);
        game.minecraft.setKeyHeld(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        // Holding left control turns the N press into a restart, which posts "Route restarted" and
        // leaves no ROUTE text right after.
        game.press(GLFW.GLFW_KEY_N);
        assertEquals(List.of("Route shown", "Route hidden", "Route shown", "Route restarted"), game.minecraft.chat());
        assertTrue(game.texts().stream().noneMatch(text -> text.startsWith("ROUTE")));
    }

    /**
     * Unlike the example's walk, this one leaves the player's yaw unchanged.
     */
    private static void walk(TestGame game, double dx, double dz, int ticks) {
        game.player.setDeltaMovement(new Vec3(dx, 0.0D, dz));
        game.ticks(ticks);
        game.player.setDeltaMovement(Vec3.ZERO);
    }

    private static int count(GuiGraphicsExtractor frame, int color, int fromX, int toX) {
        // Counts the pixels of one colour in columns fromX up to but not including toX, over all
        // 480 rows.
        int found = 0;
        for (int y = 0; y < 480; y++) {
            for (int x = fromX; x < toX; x++) {
                found += frame.pixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }
}
