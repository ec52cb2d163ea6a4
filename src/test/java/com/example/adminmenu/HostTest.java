package com.example.adminmenu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

/** Drives the console host as a user would: its start command's arguments, then input lines. */
abstract class HostTest {
    /** F9, then the ticks the menu ignores Escape and Backspace for. */
    static final String OPEN = "press F9\ntick 5\n";

    @TempDir
    Path dir;

    /**
     * Starts the host in a new JVM on this test's classpath. Every run in one test shares the temp
     * gameDir, so files saved by one run are there for the next. Extra arguments go after the
     * defaults.
     */
    String run(String input, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.ConsoleHost", "--gameDir", dir.toString(), "--players", "Alice,Bob"));
        cmd.addAll(List.of(args));
        // Errors are merged into the returned text, so they show up in the assertion messages.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the input. The output is read only after the whole script has been
        // written.
        p.getOutputStream().close();
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Searches the open page for each label in turn and opens the submenu found. */
    static String go(String... labels) {
        StringBuilder in = new StringBuilder();
        for (String label : labels) in.append("press SLASH\ntype ").append(label).append("\npress ENTER\n");
        return in.toString();
    }

    /** Searches the open page for the label, runs the row found (confirmed when asked), then clears the search. */
    static String act(String label, boolean confirm) {
        // One Backspace per label character deletes the search that go typed.
        return go(label) + (confirm ? "press ENTER\n" : "") + "press BACKSPACE\n".repeat(label.length()) + "tick 5\n";
    }

    /** What each "screen" input printed, in order. */
    static List<String> screens(String out) {
        List<String> screens = new ArrayList<>();
        // The -1 limit keeps trailing pieces, so a screen at the very end still counts. Each piece
        // is cut where the next ">> " input line starts: "X\n>> press F9\n" gives "X\n", and an
        // empty screen gives "".
        String[] parts = out.split(">> screen\n", -1);
        for (int i = 1; i < parts.length; i++) screens.add(parts[i].split("(?m)^>> ")[0]);
        return screens;
    }

    static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "no «" + part + "» in:\n" + out);
    }

    static void hasNot(String out, String... parts) {
        for (String part : parts) assertFalse(out.contains(part), () -> "«" + part + "» in:\n" + out);
    }
}
