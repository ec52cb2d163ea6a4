// Stand-in for NeoForge's RegisterKeyMappingsEvent: posted on the mod bus while loading.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        System.out.println("[register] key " + key.getName() + " = " + key.getKey().getValue() + " in " + key.getCategory());
    }
}
