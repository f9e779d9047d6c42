// Example: plays the game's part for the mod on the stand-in in stubs/. It loads the mod, builds
// a small world, ticks with N, R and some walking, writes one HUD frame as a PNG, then opens the
// settings screen through the mod's config screen factory and presses Done.

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.lwjgl.glfw.GLFW;

public final class PLHExample {
    private PLHExample() {
    }

    public static void main(String[] args) throws Exception {
        // The game directory is the first argument, or "run" under the working directory, and both
        // hud.png and the config file are written beneath it.
        Path gameDirectory = Path.of(args.length > 0 ? args[0] : "run");
        // launchClient starts the mod from the named client class and returns its container, which
        // later supplies the config screen factory; the game instance is read only after this
        // launch.
        ModContainer mod = ModLoader.launchClient(gameDirectory, "dev.plh.client.PLHClient");
        Minecraft game = Minecraft.getInstance();

        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer();
        player.setPos(0.5D, 64.0D, 0.5D);
        // Health 15 and food 17 keep the health and food readouts short of full, where a default
        // player shows HP 20/20.
        player.setHealth(15.0F);
        player.getFoodData().setFoodLevel(17);
        // The first argument is the count and the second the durability: in the tests a
        // 100-durability sword with 80 damage reads "WEAPON 20", so this one with 40 damage reads
        // 210 left.
        ItemStack sword = new ItemStack(1, 250, ItemAttributeModifiers.EMPTY);
        sword.setDamageValue(40);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        // Sixteen items in the off hand give the ammo readout "AMMO x16", as in the tests.
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(16, 0, ItemAttributeModifiers.EMPTY));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(1, 240, ItemAttributeModifiers.of(Attributes.ARMOR, 6.0D, EquipmentSlot.CHEST)));
        // The level is attached with the player before any blocks or mobs are added, and the first
        // tick below runs with both in place.
        game.setLevel(level, player);
        // A wall across the way south, and two mobs in front of it.
        for (int x = -3; x <= 3; x++) {
            for (int y = 64; y <= 66; y++) {
                // The wall spans x -3 to 3 and y 64 to 66 at z 4, which makes 7 by 3 blocks.
                level.setBlock(x, y, 4);
            }
        }
        Mob zombie = new Zombie();
        // Both mobs stand at z 2.5, between the player at z 0.5 and the wall. The hostile one is
        // on the east side and the passive one on the west.
        zombie.setPos(-1.5D, 64.0D, 2.5D);
        level.addEntity(zombie);
        Mob pig = new Mob(0.9F, 0.9F, 0.8F);
        pig.setPos(2.5D, 64.0D, 2.5D);
        level.addEntity(pig);

        game.tick();
        game.pressKey(GLFW.GLFW_KEY_N);
        game.pressKey(GLFW.GLFW_KEY_R);
        // As TestGame.press shows, a key is acted on by a tick, so this tick handles both the N
        // press that shows the route and the R press that sends the recon pulse.
        game.tick();
        // Round the east end of the wall, then back behind it, facing north.
        walk(game, player, 0.25D, 0.0D, 20);
        // At 0.25 blocks per tick, the legs cover 5 blocks east to x 5.5, which clears the wall's
        // end at x 3. They then cover 14 blocks south to z 14.5 and 5 blocks west back to x 0.5.
        walk(game, player, 0.0D, 0.25D, 56);
        walk(game, player, -0.25D, 0.0D, 20);
        // Yaw 180 faces north, since yaw 0 faces south, and pitch 5 looks slightly down. The view
        // points back over the wall toward the mobs and the start of the route.
        player.setYRot(180.0F);
        player.setXRot(5.0F);
        game.tick();

        GuiGraphicsExtractor frame = game.renderFrame();
        Path png = gameDirectory.resolve("hud.png");
        frame.writePng(png);
        System.out.println("HUD frame written to " + png.toAbsolutePath());
        // Only the drawn texts starting with ROUTE are printed, which are the route's readout
        // lines.
        frame.texts().stream().filter(text -> text.text().startsWith("ROUTE")).forEach(text -> System.out.println("drawn: " + text.text()));

        // orElseThrow stops the example when the mod has registered no config screen factory.
        IConfigScreenFactory factory = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // The screen is created with a null parent.
        game.setScreen(factory.createScreen(mod, null));
        System.out.println("Opened " + game.screen.getTitle().getString());
        for (AbstractWidget widget : game.screen.children()) {
            // The Done button is found by its label and clicked at its centre. The loop breaks
            // after the first match, so only one click happens.
            if (widget.getMessage().getString().equals("Done")) {
                game.click(widget.getX() + widget.getWidth() / 2.0D, widget.getY() + widget.getHeight() / 2.0D);
                break;
            }
        }
        // A null screen after the click means Done closed the settings. PLHConfig notes that the
        // settings screen saves the config on Done.
        System.out.println("Settings closed: " + (game.screen == null) + ", saved to " + gameDirectory.resolve("config/plh-client.toml"));
    }

    private static void walk(Minecraft game, LocalPlayer player, double dx, double dz, int ticks) {
        // atan2(-dx, dz) turns the step into a yaw with 0 facing south. For example, east (0.25,
        // 0) gives -90, south (0, 0.25) gives 0 and west (-0.25, 0) gives 90.
        player.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        player.setDeltaMovement(new Vec3(dx, 0.0D, dz));
        for (int i = 0; i < ticks; i++) {
            game.tick();
        }
        // Clearing the movement stops the player between legs, so one leg does not carry into the
        // next.
        player.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Implementing Enemy is what makes this mob hostile, and it is built with the same sizes as
     * TestGame's Hostile.
     */
    private static final class Zombie extends Mob implements Enemy {
        Zombie() {
            super(0.6F, 1.95F, 1.74F);
        }
    }
}
