// Stand-in for Minecraft 1.21.1's ChatFormatting: the one colour the mod names.
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
