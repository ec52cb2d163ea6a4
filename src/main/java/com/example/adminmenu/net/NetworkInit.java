/*
 * Hooks payload registration onto the mod event bus. Action payloads are accepted only from client
 * to server, and data payloads only from server to client.
 */
package com.example.adminmenu.net;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NetworkInit {

	public static void init(IEventBus modBus) {
		modBus.addListener(NetworkInit::register);
	}

	private static void register(final RegisterPayloadHandlersEvent event) {
		// Client and server must register the same version string, "1", for these payloads to
		// match.
		final PayloadRegistrar registrar = event.registrar("1");

		registrar.playToServer(
				AdminActionPayload.TYPE,
				AdminActionPayload.STREAM_CODEC,
				ServerPayloadHandler::handleAdminAction
		);

		registrar.playToClient(
				AdminDataPayload.TYPE,
				AdminDataPayload.STREAM_CODEC,
				ClientPayloadHandler::handleAdminData
		);
	}

	private NetworkInit() {
	}
}
