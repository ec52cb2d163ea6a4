/*
 * Loads and saves the set of favourite menu entry ids as a JSON string array in the config
 * directory; both methods swallow errors, so callers get an empty set on any read failure and no
 * signal when a save fails.
 */
package com.example.adminmenu.client.menu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Minimal persistence for favorites, stored in:
 *   <config>/adminmenu_favorites.json
 *
 * Schema:
 *   [ "id1", "id2", ... ]
 */
public final class MenuPersistence {
    private MenuPersistence() {}

    private static final Gson GSON = new Gson();
    private static final Type SET_TYPE = new TypeToken<Set<String>>(){}.getType();

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("adminmenu_favorites.json");
    }

    /** Load favorites as a set of ids. Supports legacy "fav->id" strings by stripping the prefix. */
    public static Set<String> loadFavorites() {
        try {
            Path f = file();
            if (!Files.exists(f)) return new HashSet<>();
            String json = Files.readString(f);
            // Gson yields null for an empty file, which the next check turns into an empty set.
            Set<String> set = GSON.fromJson(json, SET_TYPE);
            if (set == null) return new HashSet<>();
            // normalize legacy keys
            Set<String> out = new HashSet<>();
            for (String s : set) {
                if (s == null) continue;
                // Null elements are dropped, and a stored fav->abc becomes abc, so both forms
                // collapse into one id.
                out.add(s.startsWith("fav->") ? s.substring("fav->".length()) : s);
            }
            return out;
        } catch (Exception ignored) {
            return new HashSet<>();
        }
    }

    public static void saveFavorites(Set<String> fav) {
        try {
            Path f = file();
            // The config folder is created first so the write does not fail when it is missing.
            Files.createDirectories(f.getParent());
            String json = GSON.toJson(fav);
            Files.writeString(f, json);
        } catch (IOException ignored) {}
    }
}
