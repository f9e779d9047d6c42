// Stand-in for Minecraft's Options, not the game: the field of view option, in degrees.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
