// Stand-in for NeoForge's RegisterKeyMappingsEvent, not the loader: posted on the mod bus so
// the mod can add its key category and keys to the game.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Minecraft minecraft;

    public RegisterKeyMappingsEvent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void registerCategory(KeyMapping.Category category) {
        minecraft.registerKeyCategory(category);
    }

    public void register(KeyMapping mapping) {
        minecraft.registerKeyMapping(mapping);
    }
}
