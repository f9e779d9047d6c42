// Stand-in for NeoForge's ClientTickEvent, not the loader: posted on the game bus every client
// tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after the game's own tick work. */
    public static class Post extends ClientTickEvent {
    }
}
