/*
 * Stores named inventory snapshots ("kits") as a JSON list of item SNBT strings under the server's
 * config folder and restores them onto players. ensureLoaded reads the file once into the static
 * cached field, and every public entry point calls it first. saveFrom edits the cache and then
 * rewrites the whole file. Stacks are saved and applied in the same order, main inventory then
 * armor then offhand, so list positions map back to the same slots. Kit names match
 * case-insensitively.
 */
package com.example.adminmenu.server;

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

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Kits stockés dans /config/adminmenu_kits.json
 */
public final class ServerKits {

    private ServerKits() {}

    /**
     * Each index in stacksSnbt is a slot position across the three inventory sections, and "{}"
     * marks an empty slot.
     */
    public record Kit(String name, List<String> stacksSnbt) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type LIST_TYPE = new TypeToken<List<Kit>>() {}.getType();
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");

    /**
     * Null until the first ensureLoaded call and non-null afterwards. Newly saved kits go to the
     * front.
     */
    private static List<Kit> cached;

    public static List<String> listNames(MinecraftServer server) {
        ensureLoaded(server);
        List<String> names = new ArrayList<>();
        for (Kit k : cached) names.add(k.name());
        // Sorts a separate name list, so the order of cached is unchanged.
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    public static String saveFrom(ServerPlayer sender, String nameOrBlank) {
        MinecraftServer server = sender.getServer();
        if (server == null) return null;
        ensureLoaded(server);

        // A blank or null name becomes "kit_" followed by the local time as yyyyMMdd_HHmmss. Any
        // other name is sanitized first.
        String name = (nameOrBlank == null || nameOrBlank.isBlank())
                ? ("kit_" + DF.format(LocalDateTime.now()))
                : sanitizeName(nameOrBlank);

        List<String> stacks = new ArrayList<>();

        // inventory items (includes hotbar)
        HolderLookup.Provider provider = sender.registryAccess();

        for (ItemStack st : sender.getInventory().items) stacks.add(toSnbtSafe(st, provider));
        for (ItemStack st : sender.getInventory().armor) stacks.add(toSnbtSafe(st, provider));
        for (ItemStack st : sender.getInventory().offhand) stacks.add(toSnbtSafe(st, provider));

        // overwrite si nom existe
        cached.removeIf(k -> k.name().equalsIgnoreCase(name));
        cached.add(0, new Kit(name, stacks));

        // Returns null if the write fails, but the cache still holds the new kit.
        return save(server) ? name : null;
    }

    public static boolean applyTo(ServerPlayer target, String kitName) {
        MinecraftServer server = target.getServer();
        if (server == null) return false;
        ensureLoaded(server);

        // Takes the first case-insensitive match, so the most recently saved kit wins.
        Kit kit = cached.stream().filter(k -> k.name().equalsIgnoreCase(kitName)).findFirst().orElse(null);
        if (kit == null) return false;

        List<String> stacks = kit.stacksSnbt();
        int idx = 0;

        // ordre fixe: items, armor, offhand
        target.getInventory().clearContent();

        // idx carries over from loop to loop. A shorter list leaves later slots empty, and entries
        // past the last slot are ignored.
        for (int i = 0; i < target.getInventory().items.size() && idx < stacks.size(); i++, idx++) {
            target.getInventory().items.set(i, fromSnbtSafe(stacks.get(idx), target.registryAccess()));
        }
        for (int i = 0; i < target.getInventory().armor.size() && idx < stacks.size(); i++, idx++) {
            target.getInventory().armor.set(i, fromSnbtSafe(stacks.get(idx), target.registryAccess()));
        }
        for (int i = 0; i < target.getInventory().offhand.size() && idx < stacks.size(); i++, idx++) {
            target.getInventory().offhand.set(i, fromSnbtSafe(stacks.get(idx), target.registryAccess()));
        }

        target.getInventory().setChanged();
        // Pushes the new contents to the client's open menu.
        target.containerMenu.broadcastChanges();
        return true;
    }

    // ---------------- helpers ----------------

    private static String sanitizeName(String n) {
        n = n.trim();
        // Truncates before replacing characters. For example, " My Kit! " trims to "My Kit!" and
        // becomes "My_Kit_".
        if (n.length() > 32) n = n.substring(0, 32);
        // garde simple
        return n.replaceAll("[^a-zA-Z0-9_\\-]", "_");
    }

    private static String toSnbtSafe(ItemStack st, HolderLookup.Provider provider) {
        try {
            // Empty stacks, and any stack that fails to save, are both stored as "{}", so a
            // failing stack is restored as empty.
            if (st == null || st.isEmpty()) return "{}";
            CompoundTag tag = new CompoundTag();
            return st.save(provider, tag).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static ItemStack fromSnbtSafe(String snbt, HolderLookup.Provider provider) {
        try {
            // Null, blank or "{}" gives EMPTY, and so does any parse failure below.
            if (snbt == null || snbt.isBlank() || "{}".equals(snbt)) return ItemStack.EMPTY;
            CompoundTag tag = TagParser.parseTag(snbt);
            return ItemStack.parseOptional(provider, tag);
        } catch (Exception e) {
            return ItemStack.EMPTY;
        }
    }

    private static void ensureLoaded(MinecraftServer server) {
        // Loads only once, so later edits to the file are not seen until the JVM restarts.
        if (cached != null) return;

        Path p = filePath(server);
        // With no file, the cache starts empty and the file is created on the first save.
        if (!Files.exists(p)) {
            cached = new ArrayList<>();
            return;
        }

        try {
            String json = Files.readString(p, StandardCharsets.UTF_8);
            List<Kit> list = GSON.fromJson(json, LIST_TYPE);
            // Null JSON gives an empty list. Copying into a new ArrayList keeps the cache mutable
            // for removeIf and add.
            cached = (list == null) ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception e) {
            // fichier illisible : mis de côté pour que le prochain save ne l'écrase pas
            try { Files.move(p, p.resolveSibling(p.getFileName() + "." + System.currentTimeMillis() + ".bak")); } catch (IOException ignored) {}
            cached = new ArrayList<>();
        }
    }

    private static boolean save(MinecraftServer server) {
        try {
            Path p = filePath(server);
            Files.createDirectories(p.getParent());
            // Rewrites the whole pretty-printed list and truncates any old content.
            Files.writeString(p, GSON.toJson(cached, LIST_TYPE), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static Path filePath(MinecraftServer server) {
        // Resolves to config/adminmenu_kits.json under the server directory.
        return server.getServerDirectory().resolve("config").resolve("adminmenu_kits.json");
    }
}
