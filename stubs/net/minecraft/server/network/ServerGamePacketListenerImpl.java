// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: a player's connection; prints the tab-list packets that arrive.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        List<String> names = new ArrayList<>();
        String change = "";
        if (packet instanceof ClientboundPlayerInfoRemovePacket remove) {
            change = "tab remove";
            for (UUID id : remove.profileIds()) names.add(player.server.getPlayerList().getPlayer(id).getGameProfile().getName());
        } else if (packet instanceof ClientboundPlayerInfoUpdatePacket add) {
            change = "tab add";
            for (ServerPlayer p : add.players()) names.add(p.getGameProfile().getName());
        }
        // Prints rather than sends; any other packet prints with no change or names.
        System.out.println("[to " + player.getGameProfile().getName() + "] " + change + " " + String.join(",", names));
    }

    public int latency() {
        // Always 0 here, unlike the real measured ping.
        return 0;
    }
}
