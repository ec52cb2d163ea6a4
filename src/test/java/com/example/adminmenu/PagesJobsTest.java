/*
 * Runs the console host through the World, Items, Teleport, Logs and Kits pages, checking the
 * commands sent, the chat replies, the status lines and the JSON files under config. Two of the
 * tests start a second run on the same directory to show that waypoints and kits are read back
 * from disk.
 */
package com.example.adminmenu;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The World, Items, Teleport, Logs and Kits pages. */
class PagesJobsTest extends HostTest {
    @Test
    void worldSetsWeatherTimeAndTogglesGameRules() throws Exception {
        // Sets each weather, moves the time slider right twice and applies it, and runs the three
        // time presets. It then goes back to World to flip two game rules and reads Dev's status.
        String out = run(OPEN + go("World", "Weather") + act("Clear", false) + act("Rain", false) + act("Thunder", false)
                + "press ESCAPE\n" + go("Time") + "press RIGHT\npress RIGHT\npress DOWN\npress ENTER\ntick 5\n"
                + act("Day (", false) + act("Noon", false) + act("Night", false) + "press ESCAPE\n"
                + act("Daylight", false) + act("Keep inventory", false) + "status Dev\n");
        // Two Right presses on the time slider give 1500; the presets are 1000, 6000 and 13000,
        // and the status line must show both rules flipped.
        has(out, "Dev: /weather clear", "Dev: /weather rain", "Dev: /weather thunder", "Dev: /time set 1500",
                "Dev: /time set 1000", "Dev: /time set 6000", "Dev: /time set 13000",
                "[to Dev] [AdminMenu] doDaylightCycle = false", "[to Dev] [AdminMenu] keepInventory = true",
                "game rules: doDaylightCycle=false keepInventory=true");
    }

    @Test
    void itemSpawnerFiltersGivesAndKeepsFavourites() throws Exception {
        // Searching "minecraft:" lists every item id in the current category; Escape then leaves
        // that list.
        String list = "press SLASH\ntype minecraft:\nscreen\npress ESCAPE\n";
        // After listing each category, the script gives 16 bread to Dev, makes Alice the give
        // target and gives her 16 and then 64 apples, then runs the three fixed shortcut rows.
        String out = run(OPEN + go("Items", "(All)") + list + go("(Blocks)") + list + go("(Food)") + list + go("(Tools)") + list
                + go("(Combat)") + list + go("(Food)") + act("x16", false) + act("bread", true) + go("apple") + "press ENTER\npress RIGHT\n"
                + "press BACKSPACE\n".repeat(5) + go("Change give target", "Alice") + "press ESCAPE\n" + act("apple", true)
                + "press ESCAPE\n" + go("favorites") + "screen\n" + act("x64", false) + act("minecraft:apple", true) + "press ESCAPE\n"
                + act("64 diamonds", true) + act("64 netherite", true) + act("Clear my", true));
        var screens = screens(out);
        // The (All) listing must hold every one of these twelve ids.
        for (String id : new String[] {"apple", "bow", "bread", "crossbow", "diamond", "diamond_chestplate", "diamond_pickaxe",
                "diamond_sword", "dirt", "iron_shovel", "netherite_ingot", "stone"}) has(screens.get(0), "minecraft:" + id);
        has(screens.get(1), "minecraft:dirt", "minecraft:stone");
        has(screens.get(2), "minecraft:apple", "minecraft:bread");
        has(screens.get(3), "minecraft:diamond_pickaxe", "minecraft:iron_shovel");
        has(screens.get(4), "minecraft:bow", "minecraft:crossbow", "minecraft:diamond_chestplate", "minecraft:diamond_sword");
        // "diamond\n" matches only the plain diamond row, not diamond tools or armour; neither it
        // nor netherite may appear in any of the four categories.
        hasNot(screens.get(1) + screens.get(2) + screens.get(3) + screens.get(4), "diamond\n", "netherite");
        hasNot(screens.get(1) + screens.get(3), "apple", "sword");
        // The 64-diamond, 64-netherite and Clear rows still aim at @s after the give target became
        // Alice.
        has(out, "Dev: /give @s minecraft:bread 16", "Dev: /give Alice minecraft:apple 16", "Dev: /give Alice minecraft:apple 64"
                , "Dev: /give @s minecraft:diamond 64", "Dev: /give @s minecraft:netherite_ingot 64", "Dev: /clear @s");
        // The favourites page lists apple with a star, and the same id is written to the
        // favourites file.
        has(screens.get(5), "Item Favorites", "\u2b50 minecraft:apple");
        has(Files.readString(dir.resolve("config/adminmenu_item_favorites.json")), "\"minecraft:apple\"");
    }

    @Test
    void teleportToLastDeathAndWaypointsKeptAcrossRestarts() throws Exception {
        // Dev dies and moves away, and "last death" brings him back. He then moves to the Nether,
        // saves a waypoint, returns to the overworld and teleports to the waypoint.
        String out = run("die Dev\nmove Dev 50 70 50\n" + OPEN + go("Teleport") + act("last death", false) + "status Dev\n"
                + "move Dev 10 65 20 minecraft:the_nether\n" + act("Save waypoint", false) + "press ESCAPE\n" + go("Teleport")
                + "screen\nmove Dev 0 64 0 minecraft:overworld\n" + go("wp_", "Teleport to") + "status Dev\npress ESCAPE\n" + act("Random", true));
        // Last death returns Dev to 0.5 64.0 0.5, centred, while the waypoint keeps its raw 10 65
        // 20 coordinates and its dimension.
        has(out, "[to Dev] [AdminMenu] TP -> last death: Dev", "Dev: minecraft:overworld 0.5 64.0 0.5",
                "[to Dev] [AdminMenu] TP -> waypoint (minecraft:the_nether)", "Dev: minecraft:the_nether 10.0 65.0 20.0", "Random TP");
        has(screens(out).get(0), " [minecraft:the_nether] 10 65 20");
        // A second run in the same directory must still list the waypoint, and deleting it leaves
        // an empty JSON array on disk.
        String again = run(OPEN + go("Teleport") + "screen\n" + go("wp_", "Delete") + "press ENTER\n");
        has(screens(again).get(0), " [minecraft:the_nether] 10 65 20");
        has(Files.readString(dir.resolve("config/adminmenu_waypoints.json")), "[]");
    }

    @Test
    void logsListTheAuditLines() throws Exception {
        String out = run(OPEN + go("Players", "Alice") + act("Heal Alice", false) + "press ESCAPE\npress ESCAPE\n"
                + go("Logs") + act("Refresh", false) + "press ESCAPE\n" + go("Logs") + "screen\n");
        // The heal's audit line shows the acting player, the action, the entry and the target.
        has(screens(out).get(0), "Refresh logs", "Watch mode", " Dev HEAL entry=Alice target=Alice");
    }

    @Test
    void kitsListTheSavedKitsAcrossRestarts() throws Exception {
        // Refreshing and then reopening Kits shows an apply row for the newly saved kit.
        String out = run(OPEN + go("Kits") + act("Save kit", true) + act("Refresh kit", false) + "press ESCAPE\n" + go("Kits") + "screen\n");
        has(out, "[to Dev] [AdminMenu] Kit saved: kit_");
        has(screens(out).get(0), "Apply kit to...", "Apply to me: kit_");
        // A fresh run reads the saved kit back from disk.
        String again = run(OPEN + go("Kits") + "press ESCAPE\n" + go("Kits") + "screen\n");
        has(screens(again).get(0), "Apply to me: kit_");
    }
}
