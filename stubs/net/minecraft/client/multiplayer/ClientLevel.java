// Stand-in for Minecraft's ClientLevel, not the game: the level as the client holds it.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
