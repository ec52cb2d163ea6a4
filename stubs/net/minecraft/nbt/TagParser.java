// Stand-in for Minecraft 1.21.1's TagParser: reads back the SNBT that CompoundTag writes.
package net.minecraft.nbt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagParser {
    /**
     * Reads only flat compounds of quoted strings and ints; the real parser reads all SNBT.
     */
    private static final Pattern ENTRY = Pattern.compile("([A-Za-z0-9._+-]+):(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))(,|})");

    public static CompoundTag parseTag(String text) {
        CompoundTag tag = new CompoundTag();
        if (!text.startsWith("{")) throw new IllegalArgumentException("Expected '{': " + text);
        int at = 1;
        Matcher m = ENTRY.matcher(text);
        while (at < text.length() && !text.startsWith("}", at)) {
            if (!m.find(at) || m.start() != at) throw new IllegalArgumentException("Bad SNBT at " + at + ": " + text);
            if (m.group(3) != null) tag.putInt(m.group(1), Integer.parseInt(m.group(3)));
            else tag.putString(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
            at = m.end(4) == text.length() || m.group(4).equals("}") ? text.length() : m.end();
        }
        return tag;
    }
}
