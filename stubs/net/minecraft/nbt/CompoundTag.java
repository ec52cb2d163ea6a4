// Stand-in for Minecraft 1.21.1's CompoundTag: string and int entries, written as SNBT with sorted keys.
package net.minecraft.nbt;

import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class CompoundTag implements Tag {
    final Map<String, Object> tags = new TreeMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Integer i ? i : 0;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.tags.putAll(tags);
        return copy;
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", "{", "}");
        // Keys are never quoted here; Minecraft quotes any key with characters outside letters,
        // digits and ._+-.
        tags.forEach((k, v) -> out.add(k + ":" + (v instanceof String s
                ? "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : v)));
        return out.toString();
    }
}
