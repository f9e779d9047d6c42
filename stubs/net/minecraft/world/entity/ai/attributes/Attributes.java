// Stand-in for Minecraft's Attributes, not the game: the one attribute the mod reads.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute ARMOR = new Attribute("armor");

    private Attributes() {
    }
}
