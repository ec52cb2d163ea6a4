/*
 * Lays out another player's container above the viewer's storage rows and hotbar, and moves stacks
 * between the two groups on shift-click. The ServerPlayer constructor wraps the target's live
 * inventory. The buffer constructor uses an empty 41-slot SimpleContainer, so slot indices match
 * on the client.
 */
package com.example.adminmenu.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Inventaire d'un autre joueur (36 + armure 4 + main secondaire 1), en six rangées comme un grand coffre,
 * puis l'inventaire et la hotbar de l'admin.
 */
public class InvSeeMenu extends AbstractContainerMenu {
	private final int targetSlots;
	private final ServerPlayer target; // null côté client

	public InvSeeMenu(int id, Inventory viewer, ServerPlayer target) {
		this(ModMenus.INVSEE.get(), id, viewer, target.getInventory(), 6, target);
	}

	public InvSeeMenu(int id, Inventory viewer, RegistryFriendlyByteBuf data) {
		this(ModMenus.INVSEE.get(), id, viewer, new SimpleContainer(41), 6, null);
	}

	protected InvSeeMenu(MenuType<?> type, int id, Inventory viewer, Container container, int rows, ServerPlayer target) {
		super(type, id);
		this.targetSlots = container.getContainerSize();
		this.target = target;

		for (int i = 0; i < targetSlots; i++) {
			addSlot(new Slot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
		}
		// Shifts the viewer's rows by 18 pixels for each container row beyond four: six rows give
		// 36, putting the hotbar at y 197, and three give -18, putting it at y 143.
		int offset = (rows - 4) * 18;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				addSlot(new Slot(viewer, 9 + row * 9 + col, 8 + col * 18, 103 + row * 18 + offset));
			}
		}
		for (int col = 0; col < 9; col++) {
			addSlot(new Slot(viewer, col, 8 + col * 18, 161 + offset));
		}
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;

		ItemStack stack = slot.getItem();
		ItemStack before = stack.copy();
		// Stacks from the target's slots go into the viewer's part starting at its last slot, the
		// hotbar end. Stacks from the viewer go into the target's container starting at slot 0.
		boolean moved = index < targetSlots
				? moveItemStackTo(stack, targetSlots, slots.size(), true)
				: moveItemStackTo(stack, 0, targetSlots, false);
		if (!moved) return ItemStack.EMPTY;

		if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
		else slot.setChanged();
		return before;
	}

	@Override
	public boolean stillValid(Player player) {
		// After a logout or reconnect, the player list returns another object or null, so the menu
		// closes. The client has a null target and always passes.
		return target == null || target.server.getPlayerList().getPlayer(target.getUUID()) == target;
	}
}
