// Stand-in for NeoForge's RegisterGuiLayersEvent, not the loader: posted on the mod bus so the
// mod can add GUI layers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event {
    private final Minecraft minecraft;

    public RegisterGuiLayersEvent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The layer is drawn after, and so above, every layer added before it. */
    public void registerAboveAll(Identifier id, GuiLayer layer) {
        minecraft.addGuiLayer(id, layer);
    }
}
