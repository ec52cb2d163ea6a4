/*
 * Keeps a set of item id strings marked as favorites in a pretty-printed JSON file in the config
 * directory. The set is read once into a static cache on the first call to any public method, and
 * every toggle rewrites the whole file from that cache. If the file cannot be parsed, it is
 * renamed to a timestamped .bak and an empty set is used. Write errors are ignored, so changes
 * then live only in memory.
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

public final class ClientItemFavorites {
    private ClientItemFavorites() {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Gives Gson the full Set<String> type, which erased generics cannot supply at runtime.
     */
    private static final Type SET_TYPE = new TypeToken<Set<String>>() {}.getType();

    private static Set<String> cached;

    public static boolean isFav(String itemId) {
        ensureLoaded();
        return cached.contains(itemId);
    }

    public static void toggle(String itemId) {
        if (itemId == null || itemId.isBlank()) return;
        ensureLoaded();
        // add returns false when the id is already present, and the id is then removed instead, so
        // each call flips its state.
        if (!cached.add(itemId)) cached.remove(itemId);
        save();
    }

    public static List<String> list() {
        ensureLoaded();
        List<String> out = new ArrayList<>(cached);
        // Sorted without regard to case, e.g. apple, Bread, carrot; callers get a copy and cannot
        // change the cache.
        out.sort(String.CASE_INSENSITIVE_ORDER);
        return out;
    }

    private static void ensureLoaded() {
        if (cached != null) return;
        Path p = filePath();
        if (!Files.exists(p)) {
            cached = new HashSet<>();
            return;
        }
        try {
            String json = Files.readString(p, StandardCharsets.UTF_8);
            Set<String> s = GSON.fromJson(json, SET_TYPE);
            // Gson yields null for an empty file; copying into a new HashSet gives a mutable set
            // in either case.
            cached = (s == null) ? new HashSet<>() : new HashSet<>(s);
        } catch (Exception e) {
            // unreadable file: set aside so that the next save does not overwrite it
            try { Files.move(p, p.resolveSibling(p.getFileName() + "." + System.currentTimeMillis() + ".bak")); } catch (IOException ignored) {}
            cached = new HashSet<>();
        }
    }

    private static void save() {
        try {
            Path p = filePath();
            Files.createDirectories(p.getParent());
            // TRUNCATE_EXISTING keeps shorter content from leaving old trailing bytes in the file.
            Files.writeString(p, GSON.toJson(cached, SET_TYPE),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (IOException ignored) {}
    }

    private static Path filePath() {
        return FMLPaths.CONFIGDIR.get().resolve("adminmenu_item_favorites.json");
    }
}
