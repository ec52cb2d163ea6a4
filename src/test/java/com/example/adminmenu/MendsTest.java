/*
 * Regression tests that each run the console host with one script of key presses and console
 * commands, then check what it printed or what it left under the temporary game directory.
 */
package com.example.adminmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The jobs that ended wrong before their mends. */
class MendsTest extends HostTest {
    @Test
    void rightOpensTheSelectedSubmenuOnce() throws Exception {
        // Down moves the selection from Players to World, and a single Right must open World, so
        // the first screen is that page with its first row, Weather, selected.
        String world = screens(run(OPEN + "press DOWN\npress RIGHT\nscreen\n")).get(0);
        has(world, "Admin Menu > World", "Weather [#111111]");
    }

    @Test
    void randomSafeTeleportLandsOnTheGround() throws Exception {
        // The pattern needs the chat message at height 64 and a status line at the same height,
        // with x and z centred on a block (a .5 fraction).
        String out = run(OPEN + go("Teleport") + act("Random", true) + "status Dev\n");
        assertTrue(out.matches("(?s).*\\[to Dev] \\[AdminMenu] Random TP -> -?\\d+ 64 -?\\d+\n.*"
                + "Dev: minecraft:overworld -?\\d+\\.5 64\\.0 -?\\d+\\.5 .*"), out);
    }

    @Test
    void vanishOffPutsThePlayerBackOnTheOthersTabList() throws Exception {
        // There are two unconfirmed Vanish toggles: the first hides Alice from Bob's tab list, and
        // the second must add her back for both Bob and Dev.
        String out = run(OPEN + go("Players", "Alice") + act("Vanish", false) + act("Vanish", false));
        has(out, "[to Bob] tab remove Alice", "[to Dev] [AdminMenu] Vanish OFF: Alice", "[to Bob] tab add Alice", "[to Dev] tab add Alice");
    }

    @Test
    void savedKitKeepsTheItemsAndAppliesThemToAnotherPlayer() throws Exception {
        // act("kit_", true) picks the first saved kit row on Alice's apply page and confirms it;
        // ten ticks then pass before Alice's status is read.
        String out = run("give Dev minecraft:diamond 5\ngive Dev minecraft:bow 1\n" + OPEN + go("Kits") + act("Save kit", true)
                + act("Refresh kit", false) + go("Apply kit to", "Alice") + act("kit_", true) + "tick 10\nstatus Alice\n");
        has(out, "[to Dev] [AdminMenu] Kit applied.", "  inventory: 0=minecraft:diamond x5 1=minecraft:bow x1\n  ender chest:\ngame rules");
        // This counts KIT_LIST entries in the audit log, because split yields one more part than
        // there are matches.
        assertEquals(2, Files.readString(dir.resolve("logs/adminmenu_audit.log")).split("KIT_LIST").length - 1);
    }

    @Test
    void unreadableKitsFileIsSetAsideNotOverwritten() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // This is a JSON array cut off so that it cannot be parsed.
        Files.writeString(dir.resolve("config/adminmenu_kits.json"), "[{\"name\":\"old\"");
        has(run(OPEN + go("Kits") + act("Save kit", true)), "[to Dev] [AdminMenu] Kit saved: kit_");
        try (var files = Files.list(dir.resolve("config"))) {
            // The unreadable text must survive unchanged in a .bak file beside the newly written
            // one.
            assertEquals("[{\"name\":\"old\"", Files.readString(files.filter(f -> f.toString().endsWith(".bak")).findFirst().orElseThrow()));
        }
    }

    @Test
    void infoAndLogsPagesShowTheAnswerWhileOpen() throws Exception {
        // Screen 1 is taken right after Logs opens and must not show the heal; after 45 ticks with
        // Watch on, screen 2 must show it.
        String out = run(OPEN + go("Players", "Alice", "info") + "tick\nscreen\n" + "press ESCAPE\n".repeat(3)
                + go("Logs") + act("Watch", false) + "press ESCAPE\n" + go("Players", "Alice") + act("Heal Alice", false)
                + "press ESCAPE\npress ESCAPE\n" + go("Logs") + "screen\ntick 45\nscreen\n");
        var screens = screens(out);
        has(screens.get(0), "Info: Alice", "Name: Alice", "Gamemode: survival");
        hasNot(screens.get(1), "HEAL");
        has(screens.get(2), "Watch mode", "ON", " Dev HEAL entry=Alice target=Alice");
    }
}
