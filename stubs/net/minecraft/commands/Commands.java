// Stand-in for Minecraft 1.21.1's Commands: prints each command as the server received it, and runs nothing.
package net.minecraft.commands;

public class Commands {
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        System.out.println("[command] " + source.getTextName() + ": /" + (command.startsWith("/") ? command.substring(1) : command));
    }
}
