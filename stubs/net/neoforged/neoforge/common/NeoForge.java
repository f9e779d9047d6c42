// Stand-in for NeoForge's NeoForge class, not the loader: the game event bus, a real bus from
// net.neoforged:bus. The stand-in loader gives each game start a new one.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
