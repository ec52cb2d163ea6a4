/*
 * Registers two menu types in the adminmenu namespace through a deferred register. The suppliers
 * resolve only once MENUS has been registered on a mod event bus.
 */
package com.example.adminmenu.menu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
	private ModMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS =
			DeferredRegister.create(Registries.MENU, "adminmenu");

	/**
	 * IMenuTypeExtension lets the client-side constructor read extra data that the server sends
	 * when the menu opens.
	 */
	public static final Supplier<MenuType<InvSeeMenu>> INVSEE =
			MENUS.register("invsee", () -> IMenuTypeExtension.create(InvSeeMenu::new));

	public static final Supplier<MenuType<EnderSeeMenu>> ENDERSEE =
			MENUS.register("endersee", () -> IMenuTypeExtension.create(EnderSeeMenu::new));
}
