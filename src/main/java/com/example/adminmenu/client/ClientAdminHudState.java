package com.example.adminmenu.client;

public final class ClientAdminHudState {
    /** Enables the admin information overlay */
    public static boolean enabled = false;

    /** Player name to display (defaults to local player) */
    public static String targetName = "";

    private ClientAdminHudState() {
    }
}
