// Stand-in for Minecraft 1.21.1's ServerPlayer: a player on the server, with a permission level and a connection.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean hasPermissions(int level) {
        // Fixed at construction here; the real level is looked up from the server for the player's
        // profile.
        return permissionLevel >= level;
    }

    public void sendSystemMessage(Component component) {
        System.out.println("[to " + getGameProfile().getName() + "] " + component.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getGameProfile().getName());
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        moveTo(x, y, z, yRot, xRot);
    }

    /** Opens the menu here and, for the local player, its screen on the client at the client's next tick. */
    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        // Unlike the real method, this neither closes the previous menu, returns empty when the
        // provider gives null, nor sends an open-screen packet.
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(getUUID())) {
            mc.execute(() -> MenuScreens.create(menu.getType(), mc, id, provider.getDisplayName()));
        }
        return OptionalInt.of(id);
    }
}
