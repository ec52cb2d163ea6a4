/*
 * Runs the console host to check what loading registers, how the menu keys navigate and confirm,
 * search filtering, the recents list, the admin HUD and the server's refusals.
 */
package com.example.adminmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Loading, the menu's keys, search, recents, settings and the server's guards. */
class MenuJobsTest extends HostTest {
    @Test
    void loadingRegistersMenusPayloadsKeyScreensAndSubscribers() throws Exception {
        // With empty input, only the start-up output is checked.
        String out = run("");
        has(out, "[loading] mod adminmenu: com.example.adminmenu.AdminMenuMod",
                "[register] menu adminmenu:invsee", "[register] menu adminmenu:endersee",
                "[register] payload adminmenu:admin_action to server", "[register] payload adminmenu:admin_data to client",
                "[register] key key.adminmenu.open = 298 in category.adminmenu",
                "[register] screen for menu adminmenu:invsee", "[register] screen for menu adminmenu:endersee",
                "subscriber com.example.adminmenu.server.ServerAdminState on the GAME bus",
                "subscriber com.example.adminmenu.client.ClientInit on the MOD bus",
                "subscriber com.example.adminmenu.client.ClientInit$ClientEvents on the GAME bus");
    }

    @Test
    void f9OpensTheMenuAndKeysNavigateIt() throws Exception {
        // One screen per phase: open; F9 again; Up and Enter on the root; reopen and enter World;
        // Escape, Right into Players, three Downs and Enter into Alice; Up; Backspace to Players
        // and Enter on Heal everyone; Escape cancels, two Enters ask again and confirm; two
        // Escapes close.
        String out = run(OPEN + "screen\npress F9\nscreen\npress UP\npress ENTER\nscreen\n"
                + OPEN + "press DOWN\npress ENTER\nscreen\npress ESCAPE\npress RIGHT\n"
                + "press DOWN\npress DOWN\npress DOWN\npress ENTER\nscreen\npress UP\nscreen\n"
                + "press BACKSPACE\npress ENTER\nscreen\npress ESCAPE\npress ENTER\npress ENTER\n"
                + "press ESCAPE\npress ESCAPE\nscreen\n");
        var screens = screens(out);
        has(screens.get(0), "Players [#111111]", "Close\n", "1/1");
        // F9 pressed while the menu is open leaves it unchanged.
        assertEquals(screens.get(0), screens.get(1));
        // Up from the first root row lands on Close, so Enter closes the menu and the screen
        // prints nothing.
        assertEquals("", screens.get(2));
        has(screens.get(3), "Admin Menu > World", "Weather", "Daylight cycle toggle");
        has(screens.get(4), "Players > Alice", "TP to Alice [#111111]", "1/2");
        // Up from the first row of page 1 wraps to the last row, Back, on page 2.
        has(screens.get(5), "Back [#111111]", "2/2");
        has(screens.get(6), "Confirm action?", "Heal everyone", "Enter = OK   Esc = Cancel");
        // Only the second, confirmed heal runs; the prompt cancelled with Escape sends no command.
        assertEquals(1, out.split("\\[command]").length - 1);
        has(out, "[command] Dev: /effect give @a minecraft:instant_health 1 1 true");
        assertEquals("", screens.get(7));
    }

    @Test
    void searchFiltersThePageAndBackspaceTakesBackACharacter() throws Exception {
        // In the game, the slash key also sends its character.
        var screens = screens(run(OPEN + go("Players") + "press SLASH\ntype /ali\nscreen\npress BACKSPACE\npress BACKSPACE\nscreen\n"));
        // The leading "/" of "/ali" is dropped, and "ali" still matches "Alice", so the filter
        // ignores case.
        has(screens.get(0), "Search: ali", "Alice [#111111]");
        hasNot(screens.get(0), "Bob", "Heal everyone");
        // Two Backspaces leave "a", which matches Heal everyone and Alice but not Bob or Feed
        // everyone.
        has(screens.get(1), "Search: a\n", "Heal everyone", "Alice");
        hasNot(screens.get(1), "Bob", "Feed everyone");
    }

    @Test
    void recentsListTheLastActionsNewestFirstAndRunThemAgain() throws Exception {
        String out = run(OPEN + go("Players", "Alice") + act("Heal Alice", false) + act("Feed Alice", false)
                + "press ESCAPE\npress ESCAPE\n" + go("Recents") + "screen\npress DOWN\npress ENTER\n");
        String recents = screens(out).get(0);
        // The newest action comes first (Feed, then Heal), with Back after them, and the selection
        // sits on the first row.
        has(recents, "Admin Menu > Recents", "Feed Alice [#111111]\nHeal Alice\nBack");
        // Down then Enter reruns Heal from the recents list, so the instant health effect is given
        // twice.
        assertEquals(2, out.split("minecraft:instant_health").length - 1, out);
    }

    @Test
    void adminHudDrawsTheTargetsInfoOnTheGameScreen() throws Exception {
        // Turns the HUD on in Settings, picks Bob as its target, waits 25 ticks and closes the
        // menu; after reopening, the same toggle turns it off.
        String out = run(OPEN + go("Settings") + "screen\n" + act("Admin HUD", false) + go("HUD target", "Bob")
                + "tick 25\npress ESCAPE\npress ESCAPE\nscreen\ntick 2\n" + OPEN + go("Settings") + act("Admin HUD", false)
                + "press ESCAPE\npress ESCAPE\nscreen\n");
        var screens = screens(out);
        has(screens.get(0), "Admin HUD", "OFF", "HUD target");
        // With the menu closed, the screen shows only the HUD lines for Bob.
        assertTrue(screens.get(1).startsWith("Name: Bob\nUUID: "), screens.get(1));
        has(screens.get(1), "Pos: 32.5 / 64.0 / 0.5", "Gamemode: survival");
        // With the HUD off and the menu closed, nothing is drawn.
        assertEquals("", screens.get(2));
    }

    @Test
    void serverRefusesLowPermissionsAndQuickRepeats() throws Exception {
        // --op 0 starts Dev at a permission level the server refuses, so no command may run.
        String low = run(OPEN + go("Players") + act("Heal everyone", true), "--op", "0");
        has(low, "[to Dev] [AdminMenu] Permission refusée.");
        hasNot(low, "[command]");
        // go("TP to") already runs the row once; the extra Enter repeats it at once and hits the
        // cooldown.
        String quick = run(OPEN + go("Players", "Alice") + go("TP to") + "press ENTER\n");
        has(quick, "[to Dev] [AdminMenu] Téléporté vers Alice", "[to Dev] [AdminMenu] Trop rapide (cooldown).");
    }
}
