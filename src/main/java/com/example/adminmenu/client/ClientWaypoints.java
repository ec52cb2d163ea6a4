/*
 * Stores saved player positions, each with a dimension, coordinates and view rotation, as a JSON
 * list in the config directory. The list is loaded lazily into a static cache, and each add or
 * delete rewrites the whole file. New waypoints are taken from the local player and put at the
 * front. list returns a copy, so callers cannot change the cache. encodeForServer flattens one
 * waypoint into a pipe-separated string. An unreadable file is moved to a timestamped .bak, and
 * write errors are ignored.
 */
package com.example.adminmenu.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;

public final class ClientWaypoints {
    private ClientWaypoints() {}

    public record Waypoint(String name, String dim, double x, double y, double z, float yRot, float xRot) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type LIST_TYPE = new TypeToken<List<Waypoint>>() {}.getType();
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss_SSS");

    private static List<Waypoint> cached = null;

    /** Stored locally in: config/adminmenu_waypoints.json */
    public static List<Waypoint> list() {
        ensureLoaded();
        return new ArrayList<>(cached);
    }

    public static Waypoint addAutoFromPlayer() {
        Minecraft mc = Minecraft.getInstance();
        // Returns null when no player exists, so callers must check the result.
        if (mc.player == null) return null;

        ensureLoaded();

        // The name encodes local date, time and milliseconds; two adds in the same millisecond get
        // the same name.
        String name = "wp_" + DF.format(LocalDateTime.now());
        // Stored as the dimension's resource location string, e.g. minecraft:overworld.
        String dim = mc.player.level().dimension().location().toString();
        Waypoint wp = new Waypoint(
                name,
                dim,
                mc.player.getX(),
                mc.player.getY(),
                mc.player.getZ(),
                mc.player.getYRot(),
                mc.player.getXRot()
        );

        // Inserted at index 0, so both list() and the saved file run newest first.
        cached.add(0, wp); // newest first
        save();
        return wp;
    }

    public static void delete(String name) {
        ensureLoaded();
        // Removes every waypoint with that name, not just the first one.
        cached.removeIf(w -> w.name().equals(name));
        save();
    }

    /**
     * For example, dimension minecraft:overworld at 10.5, 64.0, -3.25 with yaw 90 and pitch 0
     * becomes minecraft:overworld|10.5|64.0|-3.25|90.0|0.0; the numbers use Java's default double
     * and float text, so very large values appear in E notation.
     */
    public static String encodeForServer(Waypoint wp) {
        // dim|x|y|z|yaw|pitch
        return wp.dim() + "|" + wp.x() + "|" + wp.y() + "|" + wp.z() + "|" + wp.yRot() + "|" + wp.xRot();
    }

    private static void ensureLoaded() {
        if (cached != null) return;
        Path p = filePath();
        if (!Files.exists(p)) {
            cached = new ArrayList<>();
            return;
        }
        try {
            String json = Files.readString(p, StandardCharsets.UTF_8);
            List<Waypoint> list = GSON.fromJson(json, LIST_TYPE);
            // Gson returns null for an empty file; the copy leaves a mutable ArrayList in every
            // case.
            cached = (list == null) ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception e) {
            // unreadable file: set aside so that the next save does not overwrite it
            try { Files.move(p, p.resolveSibling(p.getFileName() + "." + System.currentTimeMillis() + ".bak")); } catch (IOException ignored) {}
            cached = new ArrayList<>();
        }
    }

    private static void save() {
        try {
            Path p = filePath();
            Files.createDirectories(p.getParent());
            // TRUNCATE_EXISTING keeps a shorter list from leaving old trailing bytes behind.
            Files.writeString(p, GSON.toJson(cached, LIST_TYPE),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (IOException ignored) {}
    }

    private static Path filePath() {
        return FMLPaths.CONFIGDIR.get().resolve("adminmenu_waypoints.json");
    }
}
