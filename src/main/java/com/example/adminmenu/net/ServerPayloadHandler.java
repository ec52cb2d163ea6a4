/*
 * Handles admin action payloads on the server. It checks the sender's permission level and
 * cooldown, writes most actions to the audit log, then switches on the action string to pick a
 * helper. Helpers either call the game API directly (teleports, gamerule flips, inventory menus)
 * or build a command string that runCmd executes as the sender. Command arguments go through
 * safeTarget and safeArg, which swap blank or whitespace-containing values for defaults. Info, log
 * and kit-list requests reply with an AdminDataPayload instead of chat. Name lookups go through
 * getPlayer, which reports failures to the sender.
 */
package com.example.adminmenu.net;

import com.example.adminmenu.menu.EnderSeeMenu;
import com.example.adminmenu.menu.InvSeeMenu;
import com.example.adminmenu.server.ServerAdminState;
import com.example.adminmenu.server.ServerAudit;
import com.example.adminmenu.server.ServerKits;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Holds only static handlers; the private constructor keeps it from being instantiated.
 */
public final class ServerPayloadHandler {
    private ServerPayloadHandler() {}

    /**
     * Entry point for each AdminActionPayload. The context player is cast to ServerPlayer, so this
     * runs on the server side. The meaning of entry and target depends on the action: for GAMEMODE
     * the mode comes from entry and the player from target, while TP_P2P uses entry as the player
     * who moves.
     */
    public static void handleAdminAction(AdminActionPayload payload, IPayloadContext context) {
        ServerPlayer sender = (ServerPlayer) context.player();
        // With no player attached, the payload is dropped without any reply.
        if (sender == null) return;

        // Permission + cooldown
        if (!sender.hasPermissions(2)) {
            // The permission check comes first, so a refused sender gets only this message and
            // neither the cooldown nor the audit log is reached.
            sender.sendSystemMessage(Component.literal("[AdminMenu] Permission refusée."));
            return;
        }
        // Gets the sender and the action string. A false result stops the dispatch before anything
        // is logged or run.
        if (!ServerAudit.checkCooldown(sender, payload.action())) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Trop rapide (cooldown)."));
            return;
        }

        // Audit (éviter log inutile pour REQ_*)
        if (!"REQ_INFO".equals(payload.action()) && !"REQ_LOGS".equals(payload.action())) {
            // Logging happens before the switch, so an action is recorded even when its handler
            // later finds no target. REQ_INFO and REQ_LOGS only read data and are left out.
            ServerAudit.log(sender, payload);
        }

        // Any action string not listed falls to the default branch and is echoed back to the
        // sender.
        switch (payload.action()) {
            case "TP_TO" -> tpTo(sender, payload.target());

            case "TP_HERE" -> tpHere(sender, payload.target());

            case "TP_P2P" -> tpPlayerToPlayer(sender, payload.entry(), payload.target());

            // In effect give, the numbers are seconds then amplifier, and the trailing true hides
            // particles. Amplifier 1 is instant health II; saturation below uses amplifier 5,
            // which is level VI.
            case "HEAL" -> runCmd(sender,
                    "effect give " + safeTarget(payload.target()) + " minecraft:instant_health 1 1 true");

            case "FEED" -> runCmd(sender,
                    "effect give " + safeTarget(payload.target()) + " minecraft:saturation 1 5 true");

            // @a covers every online player, so these two cases ignore the payload's target.
            case "HEAL_ALL" -> runCmd(sender, "effect give @a minecraft:instant_health 1 1 true");

            case "FEED_ALL" -> runCmd(sender, "effect give @a minecraft:saturation 1 5 true");

            case "BRING_ALL" -> bringAllToMe(sender);

            // A blank or spaced entry becomes survival. A malformed target becomes @s, which
            // applies the change to the sender.
            case "GAMEMODE" -> runCmd(sender,
                    "gamemode " + safeArg(payload.entry(), "survival") + " " + safeTarget(payload.target()));

            case "CLEAR_INV" -> runCmd(sender,
                    "clear " + safeTarget(payload.target()));

            case "KILL" -> runCmd(sender,
                    "kill " + safeTarget(payload.target()));

            case "WEATHER" -> runCmd(sender,
                    "weather " + safeArg(payload.entry(), "clear"));

            // An unusable entry sets the time to 1000 ticks.
            case "SET_TIME" -> runCmd(sender,
                    "time set " + safeArg(payload.entry(), "1000"));

            case "TOGGLE_GR" -> toggleGamerule(sender, payload.entry());

            case "GIVE_SELF" -> giveSelf(sender, payload.entry(), payload.target());

            case "GIVE_TO" -> giveTo(sender, payload.entry(), payload.target());

            case "INVSEE" -> openInvSee(sender, payload.target());

            case "ENDERSEE" -> openEnderSee(sender, payload.target());

            // These cases hand the raw target string to ServerAdminState. When entry is not an
            // integer, parseInt supplies the defaults: speed 100, health 40, food 20.
            case "FREEZE_TOGGLE" -> ServerAdminState.toggleFreeze(sender, payload.target());
            case "VANISH_TOGGLE" -> ServerAdminState.toggleVanish(sender, payload.target());
            case "SET_SPEED" -> ServerAdminState.setSpeed(sender, payload.target(), parseInt(payload.entry(), 100));
            case "TOGGLE_FLY" -> ServerAdminState.toggleFly(sender, payload.target());
            case "SET_HP" -> ServerAdminState.setHealth(sender, payload.target(), parseInt(payload.entry(), 40));
            case "SET_FOOD" -> ServerAdminState.setFood(sender, payload.target(), parseInt(payload.entry(), 20));

            case "REQ_INFO" -> sendPlayerInfo(sender, payload.target());
            case "REQ_LOGS" -> sendLogs(sender);
            case "TP_WAYPOINT" -> tpWaypoint(sender, payload.entry());
            case "TP_LAST_DEATH" -> tpLastDeath(sender, payload.target());
            // The radius defaults to 2000 and is clamped inside tpRandomSafe.
            case "TP_RANDOM" -> tpRandomSafe(sender, parseInt(payload.entry(), 2000));

            case "KICK" -> kick(sender, payload.target(), payload.entry());
            case "BAN" -> ban(sender, payload.target(), payload.entry());

            case "MUTE_TOGGLE" -> ServerAdminState.toggleMute(sender, payload.target());

            case "KIT_SAVE" -> kitSave(sender, payload.entry());
            case "KIT_LIST" -> kitList(sender);
            case "KIT_APPLY" -> kitApply(sender, payload.entry(), payload.target());

            default -> sender.sendSystemMessage(Component.literal("[AdminMenu] Action inconnue: " + payload.action()));
        }
    }

    /**
     * Moves every other online player to the sender's level, position and facing. The sender is
     * skipped by reference comparison. The confirmation is sent even when nobody else is online.
     */
    private static void bringAllToMe(ServerPlayer sender) {
        MinecraftServer server = sender.getServer();
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p == null || p == sender) continue;
            p.teleportTo(sender.serverLevel(), sender.getX(), sender.getY(), sender.getZ(), sender.getYRot(), sender.getXRot());
        }
        sender.sendSystemMessage(Component.literal("[AdminMenu] Tous les joueurs ont été téléportés à toi."));
    }

    /**
     * The menu factory captures the resolved target player, so the opened InvSeeMenu works on that
     * player's inventory. The title shows the target's profile name.
     */
    private static void openInvSee(ServerPlayer sender, String targetName) {
        ServerPlayer target = getPlayer(sender, targetName);
        if (target == null) return;

        sender.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new InvSeeMenu(id, inv, target),
                Component.literal("InvSee: " + target.getGameProfile().getName())
        ));
    }

    /**
     * Same flow as openInvSee, but it opens an EnderSeeMenu over the target.
     */
    private static void openEnderSee(ServerPlayer sender, String targetName) {
        ServerPlayer target = getPlayer(sender, targetName);
        if (target == null) return;

        sender.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new EnderSeeMenu(id, inv, target),
                Component.literal("EnderChest: " + target.getGameProfile().getName())
        ));
    }

    /**
     * Shared lookup by exact name through the player list. A blank name or an unknown player sends
     * a chat message and returns null. A missing server returns null without a message.
     */
    private static ServerPlayer getPlayer(ServerPlayer sender, String targetName) {
        if (targetName == null || targetName.isBlank()) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Cible invalide."));
            return null;
        }
        MinecraftServer server = sender.getServer();
        if (server == null) return null;

        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);
        if (target == null) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Joueur introuvable: " + targetName));
        }
        return target;
    }

    /**
     * Unlike getPlayer, a blank name here returns without telling the sender.
     */
    private static void tpTo(ServerPlayer sender, String targetName) {
        if (targetName == null || targetName.isBlank()) return;
        MinecraftServer server = sender.getServer();
        if (server == null) return;

        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);
        if (target == null) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Joueur introuvable: " + targetName));
            return;
        }
        // Passing the target's level lets the teleport cross dimensions.
        sender.teleportTo(target.serverLevel(),
                target.getX(), target.getY(), target.getZ(),
                target.getYRot(), target.getXRot());
        sender.sendSystemMessage(Component.literal("[AdminMenu] Téléporté vers " + targetName));
    }

    private static void tpHere(ServerPlayer sender, String targetName) {
        if (targetName == null || targetName.isBlank()) return;
        MinecraftServer server = sender.getServer();
        if (server == null) return;

        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);
        if (target == null) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Joueur introuvable: " + targetName));
            return;
        }
        // Moves the target, not the sender, to the sender's level, position and facing.
        target.teleportTo(sender.serverLevel(),
                sender.getX(), sender.getY(), sender.getZ(),
                sender.getYRot(), sender.getXRot());
        sender.sendSystemMessage(Component.literal("[AdminMenu] " + targetName + " téléporté à toi."));
    }

    /**
     * The player who moves comes from entry and the destination player from target. Both are
     * resolved before anyone moves, so if either is missing nobody is teleported.
     */
    private static void tpPlayerToPlayer(ServerPlayer sender, String fromName, String toName) {
        ServerPlayer from = getPlayer(sender, fromName);
        if (from == null) return;
        ServerPlayer to = getPlayer(sender, toName);
        if (to == null) return;

        from.teleportTo(to.serverLevel(), to.getX(), to.getY(), to.getZ(), to.getYRot(), to.getXRot());
        sender.sendSystemMessage(Component.literal("[AdminMenu] " + from.getGameProfile().getName() + " téléporté vers " + to.getGameProfile().getName()));
    }

    /**
     * Only two ids are recognised, matched exactly with case included. Any other id gets an
     * unsupported-gamerule message.
     */
    private static void toggleGamerule(ServerPlayer sender, String ruleId) {
        if (ruleId == null || ruleId.isBlank()) return;
        GameRules rules = sender.serverLevel().getGameRules();

        if ("doDaylightCycle".equals(ruleId)) {
            toggleBoolRule(sender, rules, GameRules.RULE_DAYLIGHT);
        } else if ("keepInventory".equals(ruleId)) {
            toggleBoolRule(sender, rules, GameRules.RULE_KEEPINVENTORY);
        } else {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Gamerule non supportée: " + ruleId));
        }
    }

    /**
     * Reads the current boolean and writes back its negation. The server is passed to set, then
     * the rule id and new value are reported.
     */
    private static void toggleBoolRule(ServerPlayer sender, GameRules rules, GameRules.Key<GameRules.BooleanValue> key) {
        GameRules.BooleanValue v = rules.getRule(key);
        boolean next = !v.get();
        v.set(next, sender.getServer());
        sender.sendSystemMessage(Component.literal("[AdminMenu] " + key.getId() + " = " + (next ? "true" : "false")));
    }

    private static void giveSelf(ServerPlayer sender, String itemId, String countStr) {
        String item = safeArg(itemId, "minecraft:stone");
        int count = 1;
        try { count = Integer.parseInt(countStr); } catch (Exception ignored) {}
        count = Math.max(1, Math.min(2304, count));
        runCmd(sender, "give @s " + item + " " + count);
    }

    /**
     * entry has the form item|count, so minecraft:diamond|64 gives 64 diamonds and
     * minecraft:diamond alone gives 1. A null entry splits into one empty part, which safeArg
     * turns into minecraft:stone. The command uses the resolved profile name, not the raw target
     * string.
     */
    private static void giveTo(ServerPlayer sender, String entry, String targetName) {
        ServerPlayer target = getPlayer(sender, targetName);
        if (target == null) return;

        String[] parts = (entry == null ? "" : entry).split("\\|");
        String item = parts.length > 0 ? safeArg(parts[0], "minecraft:stone") : "minecraft:stone";
        int count = 1;
        if (parts.length > 1) count = parseInt(parts[1], 1);
        count = Math.max(1, Math.min(2304, count));

        runCmd(sender, "give " + target.getGameProfile().getName() + " " + item + " " + count);
    }

    private static void kick(ServerPlayer sender, String targetName, String reason) {
        String t = safeTarget(targetName);
        // A blank reason gets a default text. The reason is appended after the target as the rest
        // of the command line.
        String r = (reason == null || reason.isBlank()) ? "Kicked by an admin." : reason;
        runCmd(sender, "kick " + t + " " + safeReason(r));
    }

    /**
     * Same flow as kick, with its own default reason text.
     */
    private static void ban(ServerPlayer sender, String targetName, String reason) {
        String t = safeTarget(targetName);
        String r = (reason == null || reason.isBlank()) ? "Banned by an admin." : reason;
        runCmd(sender, "ban " + t + " " + safeReason(r));
    }

    /**
     * Line breaks become spaces so the command stays one line. Text longer than 80 characters is
     * cut, so a 100-character reason keeps its first 80.
     */
    private static String safeReason(String r) {
        if (r == null) return "";
        // éviter les retours ligne
        r = r.replace("\n", " ").replace("\r", " ");
        if (r.length() > 80) r = r.substring(0, 80);
        return r;
    }

    /* ==========================
     *  INFO / LOGS / TP
     * ========================== */

    private static void sendPlayerInfo(ServerPlayer sender, String targetName) {
        // Builds a multi-line report and sends it as an INFO payload labelled with the player's
        // name.
        ServerPlayer target = getPlayer(sender, targetName);
        if (target == null) return;

        String name = target.getGameProfile().getName();
        String dim = target.level().dimension().location().toString();

        // A null connection gives -1, which drops the ping line from the report.
        int ping = (target.connection != null) ? target.connection.latency() : -1;

        // Health is rounded to one decimal by scaling by ten: 17.456 becomes 174.56, then 175,
        // then 17.5. Position uses %.1f, which follows the default locale's decimal separator.
        String data =
                "Name: " + name + "\n" +
                        "UUID: " + target.getUUID() + "\n" +
                        "Dimension: " + dim + "\n" +
                        "Pos: " + String.format("%.1f / %.1f / %.1f\n", target.getX(), target.getY(), target.getZ()) +
                        "Yaw/Pitch: " + Math.round(target.getYRot()) + " / " + Math.round(target.getXRot()) + "\n" +
                        "Health: " + (Math.round(target.getHealth() * 10.0) / 10.0) + " / " + (Math.round(target.getMaxHealth() * 10.0) / 10.0) + "\n" +
                        "Food: " + target.getFoodData().getFoodLevel() + " (" + target.getFoodData().getSaturationLevel() + ")\n" +
                        "Gamemode: " + target.gameMode.getGameModeForPlayer().getName() + "\n" +
                        (ping >= 0 ? "Ping: " + ping + " ms\n" : "");

        PacketDistributor.sendToPlayer(sender, new AdminDataPayload("INFO", name, data));
    }

    /**
     * Asks ServerAudit for 40 tail lines and joins them one per line. An empty list sends a
     * placeholder instead.
     */
    private static void sendLogs(ServerPlayer sender) {
        MinecraftServer server = sender.getServer();
        if (server == null) return;

        List<String> lines = ServerAudit.tailLogs(server, 40);
        String data = lines.isEmpty() ? "(no logs yet)" : String.join("\n", lines);

        PacketDistributor.sendToPlayer(sender, new AdminDataPayload("LOGS", "", data));
    }

    /**
     * Expects dim|x|y|z|yaw|pitch. Fewer than four parts is rejected, while yaw and pitch may be
     * omitted.
     */
    private static void tpWaypoint(ServerPlayer sender, String encoded) {
        if (encoded == null || encoded.isBlank()) return;
        // dim|x|y|z|yaw|pitch
        String[] parts = encoded.split("\\|");
        if (parts.length < 4) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Waypoint invalide."));
            return;
        }
        String dimKey = parts[0];
        // Any field that fails to parse keeps the sender's current value. For example,
        // minecraft:overworld|100|abc|50 lands at x 100, the sender's y, and z 50.
        double x = parseDouble(parts, 1, sender.getX());
        double y = parseDouble(parts, 2, sender.getY());
        double z = parseDouble(parts, 3, sender.getZ());
        float yRot = (float) parseDouble(parts, 4, sender.getYRot());
        float xRot = (float) parseDouble(parts, 5, sender.getXRot());

        // A null result only comes from a key naming no loaded level or a failed lookup. Blank or
        // unparsable keys give the sender's own level.
        ServerLevel level = resolveLevel(sender, dimKey);
        if (level == null) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Dimension invalide: " + dimKey));
            return;
        }

        sender.teleportTo(level, x, y, z, yRot, xRot);
        sender.sendSystemMessage(Component.literal("[AdminMenu] TP -> waypoint (" + dimKey + ")"));
    }

    private static void tpLastDeath(ServerPlayer sender, String targetNameOrSel) {
        ServerPlayer target;
        if (targetNameOrSel == null || targetNameOrSel.isBlank() || "@s".equals(targetNameOrSel)) {
            target = sender;
        } else {
            target = getPlayer(sender, targetNameOrSel);
            if (target == null) return;
        }

        ServerAdminState.DeathData dd = ServerAdminState.getLastDeath(target.getUUID());
        if (dd == null) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Pas de position de mort enregistrée."));
            return;
        }

        ServerLevel level = resolveLevel(sender, dd.dimensionKey());
        // An unresolvable stored dimension falls back to the target's current level rather than
        // aborting.
        if (level == null) level = target.serverLevel();

        target.teleportTo(level, dd.pos().x, dd.pos().y, dd.pos().z, dd.yRot(), dd.xRot());
        sender.sendSystemMessage(Component.literal("[AdminMenu] TP -> last death: " + target.getGameProfile().getName()));
    }

    private static void tpRandomSafe(ServerPlayer sender, int radius) {
        // The radius is clamped to 100..30000, so 50 becomes 100. Offsets are drawn in a square
        // around the sender's block position, in the sender's current level.
        radius = Math.max(100, Math.min(30000, radius));
        ServerLevel level = sender.serverLevel();
        RandomSource rnd = sender.getRandom();

        BlockPos origin = sender.blockPosition();
        // The search is limited to 30 random columns; the message after the loop is sent only if
        // all of them fail.
        for (int tries = 0; tries < 30; tries++) {
            int dx = rnd.nextIntBetweenInclusive(-radius, radius);
            int dz = rnd.nextIntBetweenInclusive(-radius, radius);

            BlockPos pos = new BlockPos(origin.getX() + dx, origin.getY(), origin.getZ() + dz);

            // heightmap safe
            BlockPos top = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos).below();
            // The heightmap position is the first free block above the surface, so below() gives
            // the standing block and feet is the space above it.
            BlockPos feet = top.above();

            // A candidate needs a non-air block underfoot plus air at the feet and head positions.
            // Otherwise the next random column is tried.
            BlockState bs = level.getBlockState(top);
            if (bs.isAir()) continue;
            if (!level.getBlockState(feet).isAir()) continue;
            if (!level.getBlockState(feet.above()).isAir()) continue;

            // Adding 0.5 centres the player in the block column.
            sender.teleportTo(level, feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5, sender.getYRot(), sender.getXRot());
            sender.sendSystemMessage(Component.literal("[AdminMenu] Random TP -> " + feet.getX() + " " + feet.getY() + " " + feet.getZ()));
            return;
        }
        sender.sendSystemMessage(Component.literal("[AdminMenu] Random TP échoué (essayez encore)."));
    }
    /**
     * saveFrom returns the saved name or null. On null, nothing is reported from here.
     */
    private static void kitSave(ServerPlayer sender, String nameOrBlank) {
        String name = ServerKits.saveFrom(sender, nameOrBlank);
        if (name != null) sender.sendSystemMessage(Component.literal("[AdminMenu] Kit saved: " + name));
    }

    /**
     * Kit names are sent one per line as a KITS payload, with a placeholder when the list is
     * empty.
     */
    private static void kitList(ServerPlayer sender) {
        MinecraftServer server = sender.getServer();
        if (server == null) return;

        List<String> names = ServerKits.listNames(server);
        String data = names.isEmpty() ? "(no kits yet)" : String.join("\n", names);

        PacketDistributor.sendToPlayer(sender, new AdminDataPayload("KITS", "", data));
    }

    /**
     * The kit name comes from entry and the player from target. The boolean from applyTo picks the
     * reply.
     */
    private static void kitApply(ServerPlayer sender, String kitName, String targetName) {
        ServerPlayer target = getPlayer(sender, targetName);
        if (target == null) return;

        boolean ok = ServerKits.applyTo(target, kitName);
        sender.sendSystemMessage(Component.literal(ok ? "[AdminMenu] Kit applied." : "[AdminMenu] Kit not found."));
    }

    /**
     * Returns the fallback when the index is past the end of the array or the text is not a
     * number.
     */
    private static double parseDouble(String[] parts, int idx, double fallback) {
        try {
            if (idx >= parts.length) return fallback;
            return Double.parseDouble(parts[idx]);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * The catch covers null input as well as malformed text, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    private static int parseInt(String s, int fallback) {
        try { return Integer.parseInt(s); } catch (Exception e) { return fallback; }
    }

    /**
     * Blank or unparsable keys fall back to the sender's own level. A well-formed key with no
     * matching level gives null from getLevel, as does any exception.
     */
    private static ServerLevel resolveLevel(ServerPlayer sender, String dimKey) {
        try {
            if (dimKey == null || dimKey.isBlank()) return sender.serverLevel();
            var rl = net.minecraft.resources.ResourceLocation.tryParse(dimKey);
            if (rl == null) return sender.serverLevel();
            var key = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, rl);
            MinecraftServer server = sender.getServer();
            if (server == null) return null;
            return server.getLevel(key);
        } catch (Exception e) {
            return null;
        }
    }

    private static String safeTarget(String t) {
        if (t == null || t.isBlank()) return "@s";
        if (t.contains(" ") || t.contains("\n") || t.contains("\r")) return "@s";
        return t;
    }

    /**
     * Uses the same rule as safeTarget but with a caller-given fallback. Keeping spaces out keeps
     * each argument one command token.
     */
    private static String safeArg(String s, String fallback) {
        if (s == null || s.isBlank()) return fallback;
        if (s.contains(" ") || s.contains("\n") || s.contains("\r")) return fallback;
        return s;
    }

    private static void runCmd(ServerPlayer sender, String cmd) {
        MinecraftServer server = sender.getServer();
        if (server == null) return;
        // The command runs with the sender's command source, so @s resolves to the sender and the
        // command's own permission checks apply to them.
        server.getCommands().performPrefixedCommand(sender.createCommandSourceStack(), cmd);
    }
}
