// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf: only the type that codecs and menu factories name.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public abstract class RegistryFriendlyByteBuf extends ByteBuf {
}
