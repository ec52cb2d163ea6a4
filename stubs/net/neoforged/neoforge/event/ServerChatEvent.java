// Stand-in for NeoForge's ServerChatEvent: a player says something; cancelled, nobody sees it.
// getPlayer() gives Player here (ServerPlayer in NeoForge): Java 17 refuses `instanceof ServerPlayer sp` on an expression of type ServerPlayer.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ServerChatEvent extends Event implements ICancellableEvent {
    private final ServerPlayer player;

    public ServerChatEvent(ServerPlayer player, String rawText) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
