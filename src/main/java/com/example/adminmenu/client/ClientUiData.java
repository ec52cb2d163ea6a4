/*
 * Client-side cache of admin data from payloads, keyed by kind and then subject; each payload is
 * stored first, and only then is an open admin screen told which entry changed, so it can read the
 * new value back through get.
 */
package com.example.adminmenu.client;

import com.example.adminmenu.net.AdminDataPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

public final class ClientUiData {
    private static final Map<String, Map<String, String>> DATA = new ConcurrentHashMap<>();

    public static void onAdminData(AdminDataPayload payload) {
        // ConcurrentHashMap rejects null keys and values, so a null subject or data is stored as
        // an empty string.
        DATA.computeIfAbsent(payload.kind(), k -> new ConcurrentHashMap<>())
                .put(payload.subject() == null ? "" : payload.subject(),
                        payload.data() == null ? "" : payload.data());
        if (Minecraft.getInstance().screen instanceof AdminMenuScreen screen) {
            screen.onAdminData(payload.kind(), payload.subject());
        }
    }

    public static String get(String kind, String subject) {
        Map<String, String> bySubject = DATA.get(kind);
        if (bySubject == null) return "";
        return bySubject.getOrDefault(subject == null ? "" : subject, "");
    }

    private ClientUiData() {}
}
