/*
 * Carries data from server to client as three strings (a kind, a subject and the data itself)
 * under the adminmenu:admin_data payload type.
 */
package com.example.adminmenu.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AdminDataPayload(String kind, String subject, String data) implements CustomPacketPayload {
	public static final Type<AdminDataPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("adminmenu", "admin_data"));

	/**
	 * Encodes kind, subject and data as UTF-8 strings in that order, matching the constructor.
	 */
	public static final StreamCodec<ByteBuf, AdminDataPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8,
			AdminDataPayload::kind,
			ByteBufCodecs.STRING_UTF8,
			AdminDataPayload::subject,
			ByteBufCodecs.STRING_UTF8,
			AdminDataPayload::data,
			AdminDataPayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
