package com.example.adminmenu.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/** Coffre de l'End d'un autre joueur (27 slots, trois rangées) : même disposition et shift-clic qu'InvSeeMenu. */
public class EnderSeeMenu extends InvSeeMenu {

	public EnderSeeMenu(int id, Inventory viewer, ServerPlayer target) {
		super(ModMenus.ENDERSEE.get(), id, viewer, target.getEnderChestInventory(), 3, target);
	}

	public EnderSeeMenu(int id, Inventory viewer, RegistryFriendlyByteBuf data) {
		super(ModMenus.ENDERSEE.get(), id, viewer, new SimpleContainer(27), 3, null);
	}
}
