// Stand-in for NeoForge's PacketDistributor: payloads wait, encoded, for the receiving side's next tick.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** From this client to the server. */
    public static final Queue<ByteBuf> TO_SERVER = new ConcurrentLinkedQueue<>();
    /** From the server to a player's client. */
    public static final Queue<Map.Entry<ServerPlayer, ByteBuf>> TO_CLIENT = new ConcurrentLinkedQueue<>();

    public static void sendToServer(CustomPacketPayload payload) {
        TO_SERVER.add(PayloadRegistrar.encode(payload));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        TO_CLIENT.add(Map.entry(player, PayloadRegistrar.encode(payload)));
    }

    private PacketDistributor() {
    }
}
