/*
 * Wires the admin menu into the client. On the mod bus it registers a key mapping and the screens
 * for the INVSEE and ENDERSEE menu types. On the game bus it polls that key each client tick and
 * draws a text overlay after the GUI renders. The key must be registered first, because the tick
 * handler returns early while the mapping is null. A press opens AdminMenuScreen only on a rising
 * edge, after the key has rearmed, and only when no screen is showing; the overlay shows the INFO
 * text from ClientUiData while ClientAdminHudState enables it.
 */
package com.example.adminmenu.client;

import com.example.adminmenu.AdminMenuMod;
import com.example.adminmenu.client.screen.EnderSeeScreen;
import com.example.adminmenu.client.screen.InvSeeScreen;
import com.example.adminmenu.menu.ModMenus;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = AdminMenuMod.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientInit {
    private ClientInit() {}

    /**
     * Set in registerKeys and read by the tick handler; the default key is F9, but the handler
     * asks the mapping for its current key, so a rebinding carries over.
     */
    public static KeyMapping OPEN_MENU;

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent e) {
        OPEN_MENU = new KeyMapping(
                "key.adminmenu.open",
                InputConstants.KEY_F9,
                "category.adminmenu"
        );
        e.register(OPEN_MENU);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Binds each menu type to the screen class that the client builds when a menu of that type
        // is opened.
        event.register(ModMenus.INVSEE.get(), InvSeeScreen::new);

        event.register(ModMenus.ENDERSEE.get(), EnderSeeScreen::new);
    }

    /** Open ONLY when physically released and pressed again. */
    @EventBusSubscriber(modid = AdminMenuMod.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
    public static final class ClientEvents {
        private static boolean armed = true;   // can open on the next press
        /**
         * Starts at 2 so the key is already armed on the first tick.
         */
        private static int upTicks = 2;        // must be up for 2 ticks before arming
        private static boolean downPrev = false;

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post e) {
            if (OPEN_MENU == null) return;

            Minecraft mc = Minecraft.getInstance();
            long window = mc.getWindow().getWindow();
            int key = OPEN_MENU.getKey().getValue();
            // Polls the raw key state of the game window each tick instead of relying on the
            // mapping's own press tracking.
            boolean down = InputConstants.isKeyDown(window, key);

            // Arm only after being released for a few ticks (prevents same-click instant open)
            if (!down) {
                // Trace: a press on tick 0 sets upTicks to 0; after release, tick 1 makes it 1 and
                // tick 2 makes it 2, which rearms, so a new press opens only after two released
                // ticks.
                upTicks++;
                if (upTicks >= 2) armed = true;
            } else {
                upTicks = 0;
            }

            // Rising edge: only when armed and no screen is open
            if (armed && down && !downPrev) {
                // Disarmed even when a screen is already open, so that press is used up and cannot
                // open the menu later while the key is still held.
                armed = false; // require release before next open
                if (mc.screen == null) {
                    mc.setScreen(new AdminMenuScreen());
                }
            }

            downPrev = down;
        }

        /** Draws the INFO data of the target player in the top-left corner. */
        @SubscribeEvent
        public static void onRenderGui(RenderGuiEvent.Post e) {
            if (!ClientAdminHudState.enabled) return;

            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;

            // A null or blank target falls back to the local player's profile name.
            final String targetName = (ClientAdminHudState.targetName == null || ClientAdminHudState.targetName.isBlank())
                    ? mc.player.getGameProfile().getName()
                    : ClientAdminHudState.targetName;

            String data = ClientUiData.get("INFO", targetName);
            if (data == null || data.isBlank()) return;

            GuiGraphics g = e.getGuiGraphics();
            Font font = mc.font;
            int x = 8;
            int y = 8;
            int pad = 4;

            // The regex splits on newlines, and String.split drops trailing empty lines, so a
            // final newline adds no blank row.
            String[] lines = data.split("\\n");
            int w = 0;
            for (String line : lines) {
                w = Math.max(w, font.width(line));
            }
            // Each row takes lineHeight plus 2 pixels; with 3 lines and a lineHeight of 9, h is 33
            // and the box spans y 4 to 45.
            int h = lines.length * (font.lineHeight + 2);

            // ARGB with alpha 0xAA gives a translucent black backdrop, filled before the text so
            // the text draws on top.
            g.fill(x - pad, y - pad, x + w + pad, y + h + pad, 0xAA000000);
            int yy = y;
            for (String line : lines) {
                g.drawString(font, line, x, yy, 0xFFFFFFFF, true);
                yy += font.lineHeight + 2;
            }
        }
    }
}
