// Stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command.
package net.minecraft.commands;

public class CommandSourceStack {
    private final String textName;

    public CommandSourceStack(String textName) {
        this.textName = textName;
    }

    public String getTextName() {
        return textName;
    }
}
