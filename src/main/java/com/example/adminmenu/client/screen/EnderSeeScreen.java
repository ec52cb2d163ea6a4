/*
 * Draws the EnderSeeMenu screen by copying two bands of the stock 54-slot chest texture: the title
 * with three slot rows, then the player inventory.
 */
package com.example.adminmenu.client.screen;

import com.example.adminmenu.menu.EnderSeeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class EnderSeeScreen extends AbstractContainerScreen<EnderSeeMenu> {

	private static final ResourceLocation TEX = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

	public EnderSeeScreen(EnderSeeMenu menu, Inventory inv, Component title) {
		super(menu, inv, title);
		this.imageWidth = 176;
		this.imageHeight = 168;
		// Places the inventory label 94 pixels above the bottom edge: 168 - 94 = 74.
		this.inventoryLabelY = this.imageHeight - 94;
	}

	@Override
	protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		int x = this.leftPos;
		int y = this.topPos;

		g.blit(TEX, x, y, 0, 0, this.imageWidth, 71);
		// The lower band starts at 17 + 3 * 18 = 71, directly below the 71-pixel top band.
		g.blit(TEX, x, y + 17 + (3 * 18), 0, 126, this.imageWidth, 96);
	}
}
