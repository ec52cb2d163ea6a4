// Stand-in for Minecraft 1.21.1's MutableComponent: plain text, styles are dropped.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text);
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Ignores the format, whereas Minecraft sets it in the style.
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
