// Stand-in for Minecraft 1.21.1's ClientboundPlayerInfoUpdatePacket: adds players to a client's tab list.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Void> {
    private final List<ServerPlayer> players;

    private ClientboundPlayerInfoUpdatePacket(Collection<ServerPlayer> players) {
        // Keeps players only; the real packet also carries actions and per-entry data.
        this.players = List.copyOf(players);
    }

    public static ClientboundPlayerInfoUpdatePacket createPlayerInitializing(Collection<ServerPlayer> players) {
        return new ClientboundPlayerInfoUpdatePacket(players);
    }

    public List<ServerPlayer> players() {
        return players;
    }
}
