// Stand-in for Minecraft 1.21.1's ByteBufCodecs: a string as the game writes it, VarInt byte length then UTF-8.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    /**
     * Neither direction checks a length limit here; the real codec caps strings at 32767
     * characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            int length = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = buffer.readByte();
                length |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) break;
            }
            return buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            int length = bytes.length;
            while ((length & ~0x7F) != 0) {
                buffer.writeByte((length & 0x7F) | 0x80);
                length >>>= 7;
            }
            buffer.writeByte(length);
            buffer.writeBytes(bytes);
        }
    };
}
