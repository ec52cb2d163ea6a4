/*
 * Mod entry point: the loader passes the mod event bus to the constructor, which registers menu
 * types and then network setup on it.
 */
package com.example.adminmenu;

import com.example.adminmenu.menu.ModMenus;
import com.example.adminmenu.net.NetworkInit;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(AdminMenuMod.MODID)
public final class AdminMenuMod {

    public static final String MODID = "adminmenu";

    public AdminMenuMod(IEventBus modBus) {
        ModMenus.MENUS.register(modBus);
        NetworkInit.init(modBus);
    }
}
