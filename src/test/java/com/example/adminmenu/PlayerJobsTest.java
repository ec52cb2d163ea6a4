/*
 * Runs the console host through the Players page and Alice's page, checking the commands sent, the
 * chat replies and the positions, stats and inventories printed by status lines. Players start at
 * fixed spots: Dev at 0.5, Alice at 16.5 and Bob at 32.5 along x.
 */
package com.example.adminmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The Players page and a player's page. */
class PlayerJobsTest extends HostTest {
    /**
     * Opens the menu and then Alice's page, which is where most scripts here begin.
     */
    private static final String ALICE = OPEN + go("Players", "Alice");

    @Test
    void playersPageHealsFeedsAndBringsEveryone() throws Exception {
        // "status" with no name prints every player.
        String out = run(OPEN + go("Players") + act("Heal everyone", true) + act("Feed everyone", true)
                + act("Bring everyone", true) + "status\n");
        // Bring everyone moves Alice and Bob to Dev's position, 0.5 64.0 0.5.
        has(out, "[command] Dev: /effect give @a minecraft:instant_health 1 1 true",
                "[command] Dev: /effect give @a minecraft:saturation 1 5 true",
                "[to Dev] [AdminMenu] Tous les joueurs ont été téléportés à toi.",
                "Alice: minecraft:overworld 0.5 64.0 0.5", "Bob: minecraft:overworld 0.5 64.0 0.5");
    }

    @Test
    void playerPageTeleportsHealsFeedsClearsKillsAndSetsGameModes() throws Exception {
        // TP to puts Dev on Alice; after Dev moves to 3 70 3, "to me" brings her there, and
        // "another" with Bob sends her to 32.5. Clear and Kill need confirmation, the other rows
        // do not.
        String out = run(ALICE + act("TP to", false) + "status Dev\nmove Dev 3 70 3\n" + act("to me", false) + "status Alice\n"
                + go("another", "Bob") + "status Alice\npress ESCAPE\n" + act("Heal Alice", false) + act("Feed Alice", false)
                + act("Clear", true) + act("Kill", true) + go("Gamemode") + act("Survival", false) + act("Creative", false)
                + act("Adventure", false) + act("Spectator", false));
        has(out, "Dev: minecraft:overworld 16.5 64.0 0.5", "Alice: minecraft:overworld 3.0 70.0 3.0",
                "[to Dev] [AdminMenu] Alice téléporté vers Bob", "Alice: minecraft:overworld 32.5 64.0 0.5",
                "Dev: /effect give Alice minecraft:instant_health 1 1 true", "Dev: /effect give Alice minecraft:saturation 1 5 true",
                "Dev: /clear Alice", "Dev: /kill Alice", "Dev: /gamemode survival Alice", "Dev: /gamemode creative Alice",
                "Dev: /gamemode adventure Alice", "Dev: /gamemode spectator Alice");
    }

    @Test
    void playerInfoShowsTheServersAnswer() throws Exception {
        // Alice is moved into the Nether first; info is opened, closed and opened again, so the
        // screen shows the second answer.
        String out = run("move Alice 5 66 7 minecraft:the_nether\n" + ALICE + go("info") + "press ESCAPE\n" + go("info") + "screen\n");
        has(screens(out).get(0), "Info: Alice", "Name: Alice", "UUID: ", "Dimension: minecraft:the_nether",
                "Pos: 5.0 / 66.0 / 7.0", "Health: 20.0 / 20.0", "Food: 20 (5.0)", "Gamemode: survival");
    }

    @Test
    void invSeeAndEnderChestShowTheTargetsItemsAndShiftClickMovesThem() throws Exception {
        String out = run("give Alice minecraft:diamond 10\ngive Dev minecraft:bread 5\n" + ALICE + go("InvSee")
                + "screen\nshift 0\nshift 68\nscreen\nstatus\npress ESCAPE\ntick 2\n" + ALICE + go("EnderChest")
                + "shift 62\nscreen\nstatus Alice\nstatus Dev\n");
        var screens = screens(out);
        // Viewer slots follow the target's 41, so Dev's hotbar slot 0 shows as 68 (41 + 27).
        has(screens.get(0), "InvSee: Alice", "slot 0: minecraft:diamond x10", "slot 68: minecraft:bread x5");
        // shift 0 sends the diamonds to the viewer's last slot, 76, and shift 68 puts the bread
        // into Alice's slot 0.
        has(screens.get(1), "slot 0: minecraft:bread x5", "slot 76: minecraft:diamond x10");
        has(out, "Alice: minecraft:overworld 16.5 64.0 0.5 rot 0 0 health 20.0 food 20 survival mayfly=false flying=false invisible=false effects=[] speed=0.100\n"
                + "  inventory: 0=minecraft:bread x5\n", "Dev: minecraft:overworld");
        // In EnderChest the viewer's slots start at 27, so 62 is Dev's last hotbar slot; shifting
        // it moves the diamonds into Alice's ender chest slot 0 and leaves Dev's inventory empty.
        has(screens.get(2), "EnderChest: Alice", "slot 0: minecraft:diamond x10");
        has(out.substring(out.lastIndexOf("Alice:")), "ender chest: 0=minecraft:diamond x10");
        has(out.substring(out.lastIndexOf("Dev:")), "  inventory:\n");
    }

    @Test
    void freezeVanishAndMuteToggle() throws Exception {
        // Each toggle runs twice. A move made while Alice is frozen is undone within two ticks,
        // while the same move after unfreezing stays. Vanish hides her from Bob's tab list and
        // makes her invisible, and a muted chat line is refused with a notice to Alice.
        String out = run(ALICE + act("Freeze", false) + "move Alice 40 64 40\ntick 2\nstatus Alice\n"
                + act("Freeze", false) + "move Alice 40 64 40\ntick 2\nstatus Alice\n"
                + act("Vanish", false) + "status Alice\n" + act("Vanish", false) + "status Alice\n"
                + act("Mute", false) + "chat Alice hello\n" + act("Mute", false) + "chat Alice hi again\n");
        has(out, "[to Dev] [AdminMenu] Freeze: Alice", "Alice: minecraft:overworld 16.5 64.0 0.5",
                "[to Dev] [AdminMenu] Unfreeze: Alice", "Alice: minecraft:overworld 40.0 64.0 40.0",
                "[to Bob] tab remove Alice", "invisible=true effects=[invisibility -1]",
                "[to Dev] [AdminMenu] Vanish OFF: Alice", "invisible=false effects=[]",
                "[to Alice] [AdminMenu] Tu as été mute par un admin.", "[to Alice] [AdminMenu] Tu es mute.",
                "[to Alice] [AdminMenu] Tu n'es plus mute.", "[to Bob] <Alice> hi again");
        // The line sent while muted must never be broadcast.
        hasNot(out, "<Alice> hello");
    }

    @Test
    void movementAndVitalsSlidersApply() throws Exception {
        // Movement: two Right presses raise speed, Down and Enter apply it, and Down and Enter
        // turn flight on. Health: two Left presses then Down and two Enters set health; Down,
        // three Left presses, Down and two Enters set food.
        String out = run(ALICE + go("Movement") + "press RIGHT\npress RIGHT\nscreen\npress DOWN\npress ENTER\npress DOWN\npress ENTER\n"
                + "press ESCAPE\n" + go("Health") + "press LEFT\npress LEFT\npress DOWN\npress ENTER\npress ENTER\n"
                + "press DOWN\npress LEFT\npress LEFT\npress LEFT\npress DOWN\npress ENTER\npress ENTER\nstatus Alice\n");
        has(screens(out).get(0), "Speed %", "110%");
        // Starting from 20, two Left presses give health 18.0 and three give food 17; 110% shows
        // as speed 0.110 against the 0.100 seen elsewhere.
        has(out, "[to Dev] [AdminMenu] Speed Alice = 110%", "[to Dev] [AdminMenu] Fly ON: Alice",
                "[to Dev] [AdminMenu] HP set: Alice", "[to Dev] [AdminMenu] Food set: Alice",
                "Alice: minecraft:overworld 16.5 64.0 0.5 rot 0 0 health 18.0 food 17 survival mayfly=true flying=false invisible=false effects=[] speed=0.110");
    }

    @Test
    void kickAndBanSendTheReasonOrTheDefaultAndEscapeCancels() throws Exception {
        // Enter on Kick opens a reason field and a second Enter sends it; four and three
        // Backspaces clear the "Kick" and "Ban" searches. Ban sent with an empty reason uses the
        // default text, and the last kick is cancelled with Escape.
        String out = run(ALICE + go("Kick") + "press ENTER\ntype griefing spawn\nscreen\npress ENTER\n" + "press BACKSPACE\n".repeat(4)
                + "tick 5\n" + go("Ban") + "press ENTER\npress ENTER\n" + "press BACKSPACE\n".repeat(3)
                + go("Kick") + "press ENTER\ntype nope\npress ESCAPE\npress ENTER\n");
        // The reason field shows the typed text followed by "_".
        has(screens(out).get(0), "Kick Alice", "Reason: griefing spawn_");
        has(out, "[command] Dev: /kick Alice griefing spawn", "[command] Dev: /ban Alice Banned by an admin.");
        // There are exactly two commands, because the kick cancelled with Escape sends none.
        assertEquals(2, out.split("\\[command]").length - 1, out);
    }
}
