/*
 * Client screen for an InvSeeMenu: the constructor sizes the panel to the 176 by 222 chest
 * texture, and renderBg draws that texture in two pieces.
 */
package com.example.adminmenu.client.screen;

import com.example.adminmenu.menu.InvSeeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class InvSeeScreen extends AbstractContainerScreen<InvSeeMenu> {

	private static final ResourceLocation TEX = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

	public InvSeeScreen(InvSeeMenu menu, Inventory inv, Component title) {
		super(menu, inv, title);
		this.imageWidth = 176;
		this.imageHeight = 222;
		// 222 - 94 gives 128, so the inventory label sits above the lower slot block.
		this.inventoryLabelY = this.imageHeight - 94;
	}

	@Override
	protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		int x = this.leftPos;
		int y = this.topPos;
		int chestHeight = 125;
		// Top piece covers texture rows 0 to 124.
		g.blit(TEX, x, y, 0, 0, this.imageWidth, chestHeight);
		// Lower piece starts at texture row 126, 96 pixels tall, drawn directly below.
		g.blit(TEX, x, y + chestHeight, 0, 126, this.imageWidth, 96);
	}
}
