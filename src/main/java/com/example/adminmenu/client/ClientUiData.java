package com.example.adminmenu.client;

import com.example.adminmenu.net.AdminDataPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientUiData {
    private static final Map<String, Map<String, String>> DATA = new ConcurrentHashMap<>();

    public static void onAdminData(AdminDataPayload payload) {
        DATA.computeIfAbsent(payload.kind(), k -> new ConcurrentHashMap<>())
                .put(payload.subject() == null ? "" : payload.subject(),
                        payload.data() == null ? "" : payload.data());
    }

    public static String get(String kind, String subject) {
        Map<String, String> bySubject = DATA.get(kind);
        if (bySubject == null) return "";
        return bySubject.getOrDefault(subject == null ? "" : subject, "");
    }

    private ClientUiData() {}
}
