// Stand-in for NeoForge's RenderGuiLayerEvent, not the loader: posted on the game bus around a
// vanilla GUI layer.
package net.neoforged.neoforge.client.event;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiLayerEvent extends Event {
    private final Identifier name;

    protected RenderGuiLayerEvent(Identifier name) {
        this.name = name;
    }

    public Identifier getName() {
        return name;
    }

    /** Posted before the layer is drawn; cancelling it skips the layer. */
    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
        public Pre(Identifier name) {
            super(name);
        }
    }
}
