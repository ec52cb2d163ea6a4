// Stand-in for Minecraft 1.21.1's ClientboundPlayerInfoRemovePacket: takes players off a client's tab list.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) implements Packet<Void> {
}
