// Stand-in for Minecraft 1.21.1's GuiGraphics: draws no pixels; prints each text drawn, a line each, with its colour unless white.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        System.out.println((color | 0xFF000000) == 0xFFFFFFFF ? text : text + String.format(" [#%06x]", color & 0xFFFFFF));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }
}
