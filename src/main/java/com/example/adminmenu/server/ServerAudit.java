/*
 * Appends one line per admin action to an audit file under the server's logs folder, reads back
 * its last lines, and rate-limits each player's actions. The cooldown state is an in-memory map
 * keyed by player UUID and action, and its entries are never removed. I/O failures are swallowed,
 * so logging never interrupts an action.
 */
package com.example.adminmenu.server;

import com.example.adminmenu.net.AdminActionPayload;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Audit log des actions admin : /logs/adminmenu_audit.log
 * + cooldown anti-spam par joueur et par action.
 */
public final class ServerAudit {

    private ServerAudit() {}

    private static final long COOLDOWN_MS = 250;
    // requêtes en lecture seule envoyées par le menu lui-même
    private static final Set<String> READ_ONLY = Set.of("REQ_INFO", "REQ_LOGS", "KIT_LIST");
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Map<String, Long> LAST = new ConcurrentHashMap<>();

    public static boolean checkCooldown(ServerPlayer player, String action) {
        // Read-only menu requests skip the cooldown and leave the map untouched.
        if (READ_ONLY.contains(action)) return true;
        long now = System.currentTimeMillis();
        // put records this attempt even when it is refused, so each try restarts the 250 ms
        // window. For example, tries at 0, 200 and 500 ms pass, fail, then pass, and clicking
        // every 200 ms stays blocked after the first.
        Long prev = LAST.put(player.getUUID() + "|" + action, now);
        return prev == null || now - prev >= COOLDOWN_MS;
    }

    public static void log(ServerPlayer player, AdminActionPayload payload) {
        String line = DF.format(LocalDateTime.now()) + " " + player.getGameProfile().getName() + " " + payload.action()
                + " entry=" + payload.entry() + " target=" + payload.target() + System.lineSeparator();
        try {
            Path p = filePath(player.getServer());
            Files.createDirectories(p.getParent());
            Files.writeString(p, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {}
    }

    public static List<String> tailLogs(MinecraftServer server, int n) {
        try {
            List<String> lines = Files.readAllLines(filePath(server), StandardCharsets.UTF_8);
            // Math.max keeps the start at 0 when the file has fewer than n lines, so 5 lines with
            // n of 20 give all 5. A missing or unreadable file gives an empty list.
            return lines.subList(Math.max(0, lines.size() - n), lines.size());
        } catch (IOException e) {
            return List.of();
        }
    }

    private static Path filePath(MinecraftServer server) {
        return server.getServerDirectory().resolve("logs").resolve("adminmenu_audit.log");
    }
}
