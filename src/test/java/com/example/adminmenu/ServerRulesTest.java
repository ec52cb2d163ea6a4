/*
 * Calls server-side code directly against an in-process MinecraftServer rooted in the temp
 * directory. It covers cooldowns, the audit log, InvSee and EnderSee slot layout and shift-click,
 * the payload handler's replies and argument limits, and kit storage. join builds players, and
 * handle runs payloads through ServerPayloadHandler while capturing the chat and command lines the
 * server prints to System.out.
 */
package com.example.adminmenu;

import static org.junit.jupiter.api.Assertions.*;

import com.example.adminmenu.menu.EnderSeeMenu;
import com.example.adminmenu.menu.InvSeeMenu;
import com.example.adminmenu.menu.ModMenus;
import com.example.adminmenu.net.AdminActionPayload;
import com.example.adminmenu.net.ServerPayloadHandler;
import com.example.adminmenu.server.ServerAudit;
import com.example.adminmenu.server.ServerKits;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's own rules, called as ServerPayloadHandler calls them. */
class ServerRulesTest {
    /**
     * The directory is fresh for each test, so log, kit and config files never carry over between
     * tests.
     */
    @TempDir
    Path dir;

    /**
     * Registers the mod's menu types once on a new event bus and posts the registry event; the
     * menu constructors call ModMenus.ENDERSEE.get() and the like, which need this to have
     * happened first.
     */
    @BeforeAll
    static void registerMenus() {
        IEventBus bus = BusBuilder.builder().build();
        ModMenus.MENUS.register(bus);
        bus.post(new RegisterEvent(BuiltInRegistries.MENU));
    }

    /**
     * Creates a player with a random UUID and adds it to the server's player list, where name
     * lookups and stillValid look for it.
     */
    private static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name), 4);
        server.getPlayerList().getPlayers().add(p);
        return p;
    }

    /**
     * Builds a stack of the registry item found for the id string.
     */
    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)), count);
    }

    @Test
    void cooldownRefusesAQuickRepeatOfTheSameActionOnly() throws Exception {
        ServerPlayer p = join(new MinecraftServer(dir), "Dev");
        // A repeat of the same action is refused at once, but a different action is allowed, and
        // read-only requests are never refused. After 300 ms HEAL passes again, so the cooldown is
        // shorter than that.
        assertTrue(ServerAudit.checkCooldown(p, "HEAL"));
        assertFalse(ServerAudit.checkCooldown(p, "HEAL"));
        assertTrue(ServerAudit.checkCooldown(p, "FEED"));
        for (String readOnly : List.of("REQ_INFO", "REQ_LOGS", "KIT_LIST")) {
            assertTrue(ServerAudit.checkCooldown(p, readOnly));
            assertTrue(ServerAudit.checkCooldown(p, readOnly));
        }
        Thread.sleep(300);
        assertTrue(ServerAudit.checkCooldown(p, "HEAL"));
    }

    @Test
    void auditLogAppendsALineAnActionAndTailsTheLastOnes() throws Exception {
        MinecraftServer server = new MinecraftServer(dir);
        // Before any log exists, tailLogs returns an empty list.
        assertEquals(List.of(), ServerAudit.tailLogs(server, 5));
        ServerPlayer p = join(server, "Dev");
        ServerAudit.log(p, AdminActionPayload.heal("Alice"));
        ServerAudit.log(p, AdminActionPayload.kick("Bob", "spam"));
        ServerAudit.log(p, AdminActionPayload.weather("rain"));

        List<String> all = Files.readAllLines(dir.resolve("logs/adminmenu_audit.log"));
        assertEquals(3, all.size());
        // Each line holds the date, time, sender and action, then the entry and the target; for a
        // kick the reason is the entry and the player is the target.
        assertTrue(all.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Dev KICK entry=spam target=Bob"), all.get(1));
        List<String> tail = ServerAudit.tailLogs(server, 2);
        // A tail of 2 is the last two lines, in file order.
        assertEquals(all.subList(1, 3), tail);
    }

    @Test
    void shiftClickMovesBetweenTheTargetAndTheViewer() {
        MinecraftServer server = new MinecraftServer(dir);
        ServerPlayer admin = join(server, "Dev");
        ServerPlayer target = join(server, "Alice");
        target.getInventory().setItem(36, stack("minecraft:diamond_chestplate", 1));
        admin.getInventory().setItem(0, stack("minecraft:diamond", 10));
        target.getInventory().setItem(5, stack("minecraft:diamond", 60));

        AbstractContainerMenu inv = new InvSeeMenu(1, admin.getInventory(), target);
        // The menu has 41 target slots plus 36 for the viewer's inventory.
        assertEquals(41 + 36, inv.slots.size());
        // Rows are 18 apart. In InvSee the viewer's main rows start at y 139 and the hotbar is at
        // 197; in the three-row EnderSee the viewer section starts at 85.
        assertEquals(103 + 2 * 18, inv.slots.get(41).y);
        assertEquals(161 + 2 * 18, inv.slots.get(41 + 27).y);
        // The admin's slot 0 already holds diamonds, so the chestplate lands in admin slot 8.
        inv.quickMoveStack(admin, 36); // armor slot -> the admin's inventory, from the end
        assertTrue(target.getInventory().getItem(36).isEmpty());
        assertEquals("minecraft:diamond_chestplate x1", admin.getInventory().getItem(8).toString());
        // The target's 60 diamonds take 4 to reach 64, and the other 6 of Dev's 10 go to the
        // target's first empty slot, 0.
        inv.quickMoveStack(admin, 41 + 27); // the admin's hotbar slot 0 -> tops up the target's diamonds first
        assertEquals("minecraft:diamond x64", target.getInventory().getItem(5).toString());
        assertEquals("minecraft:diamond x6", target.getInventory().getItem(0).toString());
        assertTrue(admin.getInventory().getItem(0).isEmpty());

        target.getEnderChestInventory().setItem(26, stack("minecraft:bow", 1));
        AbstractContainerMenu ender = new EnderSeeMenu(2, admin.getInventory(), target);
        assertEquals(27 + 36, ender.slots.size());
        assertEquals(103 - 18, ender.slots.get(27).y);
        // The bow from ender slot 26 goes to admin slot 7, because slot 8 holds the chestplate.
        ender.quickMoveStack(admin, 26);
        assertTrue(target.getEnderChestInventory().getItem(26).isEmpty());
        assertEquals("minecraft:bow x1", admin.getInventory().getItem(7).toString());
        // 27 + 36 - 2 = 61 is the viewer's hotbar slot 7, so the bow moves back into ender slot 0,
        // the first empty one.
        ender.quickMoveStack(admin, 27 + 36 - 2);
        assertEquals("minecraft:bow x1", target.getEnderChestInventory().getItem(0).toString());
        assertTrue(ender.stillValid(admin));
        server.getPlayerList().getPlayers().remove(target);
        // stillValid turns false once the target has left the player list.
        assertFalse(ender.stillValid(admin));
    }

    /** What the server printed (messages and commands) while it handled these payloads from the sender. */
    private static String handle(ServerPlayer sender, AdminActionPayload... payloads) {
        // enqueueWork runs the task at once, so each payload is fully handled before
        // handleAdminAction returns.
        IPayloadContext context = new IPayloadContext() {
            public Player player() { return sender; }
            public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return null; }
        };
        // System.out is swapped for a buffer and restored in finally, so a handler that throws
        // does not leave the console redirected.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            for (AdminActionPayload payload : payloads) ServerPayloadHandler.handleAdminAction(payload, context);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    void badTargetsAndWaypointsAreReportedToTheSender() {
        MinecraftServer server = new MinecraftServer(dir);
        // An unknown player, an empty target and a waypoint that is not dimension|x|y|z each give
        // one message, in order, to the sender.
        assertEquals("[to Dev] [AdminMenu] Joueur introuvable: Zed\n[to Dev] [AdminMenu] Cible invalide.\n"
                + "[to Dev] [AdminMenu] Waypoint invalide.\n",
                handle(join(server, "Dev"), AdminActionPayload.invSee("Zed"), AdminActionPayload.freezeToggle(""),
                        AdminActionPayload.tpWaypoint("bad")));
        // A well-formed waypoint that names an unknown dimension is reported together with that
        // dimension.
        assertEquals("[to Eve] [AdminMenu] Dimension invalide: minecraft:nowhere\n",
                handle(join(server, "Eve"), AdminActionPayload.tpWaypoint("minecraft:nowhere|1|2|3")));
    }

    @Test
    void commandArgumentsAreClampedAndFallBackToDefaults() {
        MinecraftServer server = new MinecraftServer(dir);
        ServerPlayer sender = join(server, "Dev");
        join(server, "Alice");
        String out = handle(sender, AdminActionPayload.giveTo("Alice", "minecraft:stone", 9999), AdminActionPayload.giveSelf("minecraft:dirt", 0),
                AdminActionPayload.gamemode("Alice", "bad mode"), AdminActionPayload.kick("two words", "x".repeat(90) + "\nmore"),
                AdminActionPayload.weather(""));
        // 9999 is capped at 2304 and 0 is raised to 1, a bad game mode falls back to survival, and
        // an empty weather becomes clear. A target containing a space falls back to @s, and the
        // 90-character reason with a newline becomes its first 80 characters.
        assertEquals("[command] Dev: /give Alice minecraft:stone 2304\n[command] Dev: /give @s minecraft:dirt 1\n"
                + "[command] Dev: /gamemode survival Alice\n[command] Dev: /kick @s " + "x".repeat(80) + "\n"
                + "[command] Dev: /weather clear\n", out);
    }

    @Test
    void kitsKeepSlotOrderAndAreFoundByNameIgnoringCase() {
        MinecraftServer server = new MinecraftServer(dir);
        ServerPlayer sender = join(server, "Dev");
        ServerPlayer target = join(server, "Alice");
        sender.getInventory().setItem(3, stack("minecraft:bread", 7));
        sender.getInventory().setItem(38, stack("minecraft:diamond_chestplate", 1));
        sender.getInventory().setItem(40, stack("minecraft:bow", 1));
        target.getInventory().setItem(0, stack("minecraft:dirt", 1));

        // " my kit! " trims to "my kit!", then the space and the "!" become "_", giving "my_kit_".
        assertEquals("my_kit_", ServerKits.saveFrom(sender, " my kit! "));
        // An unknown name applies nothing and returns false; the next line finds the kit by name
        // even in upper case.
        assertFalse(ServerKits.applyTo(target, "nope"));
        assertTrue(ServerKits.applyTo(target, "MY_KIT_"));
        // Alice's dirt in slot 0 is gone, and each item returns to the slot it was saved from: 3,
        // 38 and 40.
        assertEquals(" 3=minecraft:bread x7 38=minecraft:diamond_chestplate x1 40=minecraft:bow x1", contents(target));
        assertEquals(List.of("my_kit_"), ServerKits.listNames(server));
    }

    /**
     * Lists the non-empty slots 0 to 40 as " slot=item", in slot order.
     */
    private static String contents(ServerPlayer p) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 41; i++) if (!p.getInventory().getItem(i).isEmpty()) out.append(' ').append(i).append('=').append(p.getInventory().getItem(i));
        return out.toString();
    }
}
