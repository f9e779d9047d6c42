// Stand-in for Minecraft's Attribute, not the game: a named stat that item modifiers add to.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {
}
