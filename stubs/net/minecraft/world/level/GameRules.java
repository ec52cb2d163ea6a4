// Stand-in for Minecraft 1.21.1's GameRules: the two boolean rules the mod toggles.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>("keepInventory", false);

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public GameRules() {
        // Only these two rules exist here, unlike Minecraft's full built-in set.
        for (Key<BooleanValue> key : java.util.List.of(RULE_DAYLIGHT, RULE_KEEPINVENTORY)) {
            rules.put(key, new BooleanValue(key.defaultValue));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.get(key);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        rules.forEach((k, v) -> out.append(out.length() == 0 ? "" : " ").append(k.getId()).append('=').append(v));
        return out.toString();
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String getId() {
            return id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * Only stores the value; Minecraft's set also fires the rule's change callback with the
         * server, which is ignored here.
         */
        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }
}
