/*
 * Receives AdminDataPayload on the client and hands it to ClientUiData on the main client thread
 * through enqueueWork, not on the network thread.
 */
package com.example.adminmenu.net;

import com.example.adminmenu.client.ClientUiData;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPayloadHandler {

	public static void handleAdminData(final AdminDataPayload payload, final IPayloadContext context) {
		context.enqueueWork(() -> {
			ClientUiData.onAdminData(payload);
		});
	}

	private ClientPayloadHandler() {
	}
}
