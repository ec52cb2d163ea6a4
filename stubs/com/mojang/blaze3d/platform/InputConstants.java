// Stand-in for Mojang Blaze3D's InputConstants: GLFW key codes, and which keys are down.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    public static final int KEY_SLASH = 47;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_F9 = 298;
    public static final int KEY_NUMPADENTER = 335;

    /** The keys held down now, as GLFW would report them. */
    public static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();

    /**
     * Ignores the window and reads DOWN, unlike Minecraft, which asks GLFW.
     */
    public static boolean isKeyDown(long window, int key) {
        return DOWN.contains(key);
    }

    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
