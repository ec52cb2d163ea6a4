// Stand-in for NeoForge's PayloadRegistrar: the payload types both sides know, with their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Registered(StreamCodec<ByteBuf, CustomPacketPayload> codec, IPayloadHandler<CustomPacketPayload> handler) {
    }

    private static final Map<ResourceLocation, Registered> REGISTERED = new HashMap<>();

    /**
     * The version string is ignored here; NeoForge uses it to check that both sides' channels
     * match.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register("to server", type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register("to client", type, codec, handler);
    }

    @SuppressWarnings("unchecked")
    private PayloadRegistrar register(String direction, CustomPacketPayload.Type<?> type, StreamCodec<?, ?> codec, IPayloadHandler<?> handler) {
        REGISTERED.put(type.id(), new Registered((StreamCodec<ByteBuf, CustomPacketPayload>) codec, (IPayloadHandler<CustomPacketPayload>) handler));
        System.out.println("[register] payload " + type.id() + " " + direction);
        return this;
    }

    /** The payload's type id, then the payload as its codec writes it. */
    public static ByteBuf encode(CustomPacketPayload payload) {
        ByteBuf buffer = Unpooled.buffer();
        ByteBufCodecs.STRING_UTF8.encode(buffer, payload.type().id().toString());
        REGISTERED.get(payload.type().id()).codec().encode(buffer, payload);
        return buffer;
    }

    /** Reads what encode wrote and hands the payload to its handler. */
    public static void receive(ByteBuf buffer, IPayloadContext context) {
        Registered registered = REGISTERED.get(ResourceLocation.tryParse(ByteBufCodecs.STRING_UTF8.decode(buffer)));
        registered.handler().handle(registered.codec().decode(buffer), context);
    }
}
