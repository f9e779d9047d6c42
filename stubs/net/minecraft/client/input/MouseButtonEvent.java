// Stand-in for Minecraft's MouseButtonEvent, not the game: a button at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
