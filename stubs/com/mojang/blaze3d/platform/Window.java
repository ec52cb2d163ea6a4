// Stand-in for Mojang Blaze3D's Window: only its GLFW handle.
package com.mojang.blaze3d.platform;

public final class Window {
    public long getWindow() {
        return 1L;
    }
}
