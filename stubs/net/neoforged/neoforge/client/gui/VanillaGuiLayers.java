// Stand-in for NeoForge's VanillaGuiLayers, not the loader: the vanilla layer the mod names.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");

    private VanillaGuiLayers() {
    }
}
