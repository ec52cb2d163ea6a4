/*
 * Client-side, keyboard-driven admin menu drawn as a paged list over the game, where each page is
 * a MenuNode built on demand and each entry either opens a child page, changes a local setting or
 * sends an AdminActionPayload to the server. Navigation keeps a stack of earlier pages, and push
 * and goBack reset the selection, search and confirm state so each page starts at its first row.
 * Key and char events drive search filtering, a confirm dialog for entries marked as needing it,
 * and a free-text reason prompt for kick and ban. tick polls the server for logs and player info,
 * and onAdminData rebuilds the open page when answers arrive, with the rebuilding flag stopping
 * send from firing during such rebuilds. Every action built through action() also records its
 * stable id in a recents list, which the Recents page resolves by rebuilding the whole menu tree.
 */
package com.example.adminmenu.client;

import com.example.adminmenu.client.menu.ActionEntry;
import com.example.adminmenu.client.menu.ItemGiveEntry;
import com.example.adminmenu.client.menu.MenuEntry;
import com.example.adminmenu.client.menu.MenuNode;
import com.example.adminmenu.client.menu.SliderEntry;
import com.example.adminmenu.client.menu.SubMenuEntry;
import com.example.adminmenu.client.menu.ToggleEntry;
import com.example.adminmenu.net.AdminActionPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AdminMenuScreen extends Screen {

    /**
     * Panel origin and width are in GUI pixels. Rows are ITEM_H tall, text is inset by PADDING
     * from the panel edges, and the list shows ITEMS_PER_PAGE rows, so a global entry index i sits
     * on page i / 12 at row i % 12.
     */
    private static final int MENU_X = 12;
    private static final int MENU_Y = 18;
    private static final int MENU_W = 280;
    private static final int HEADER_H = 28;
    private static final int ITEM_H = 18;
    private static final int PADDING = 7;
    private static final int ITEMS_PER_PAGE = 12;

    /**
     * Pages above the current one, most recent first, since push adds at the head. An empty stack
     * means the next goBack closes the screen.
     */
    private final Deque<MenuNode> stack = new ArrayDeque<>();
    private MenuNode current;

    /**
     * Only ever grows; keyPressed compares it against 5.
     */
    private int openTicks = 0;

    /**
     * Selection is stored as a page plus a row within that page rather than as one global index.
     * moveSelection converts to and from page * 12 + row, and render clamps both whenever the
     * visible list shrinks.
     */
    private int itemIndex = 0;
    private int page = 0;
    /**
     * While searchMode is on and searchQuery is non-blank, visibleEntries returns a filtered copy
     * instead of the page's own list; push and goBack clear both.
     */
    private boolean searchMode = false;
    private String searchQuery = "";

    /**
     * Set when Enter hits an entry that requires confirmation. The entry is held in pendingConfirm
     * until a second Enter activates it or Escape clears both fields.
     */
    private boolean confirmMode = false;
    private MenuEntry pendingConfirm = null;

    /**
     * Stable ids of recently activated actions, newest first and capped at 12 by pushRecent. The
     * list lives only as long as this screen object.
     */
    private final Deque<String> recents = new ArrayDeque<>();

    /**
     * Watch-mode flag and its tick counter. tick sends a logs request every 40 ticks while this is
     * on and the Logs page is showing.
     */
    private boolean watchLogs = false;
    private int watchTick = 0;

    private int spawnCount = 64;
    private String giveTarget = "@s";

    /**
     * Kick/ban reason prompt state. While reasonMode is on, keyPressed and charTyped route every
     * key into reasonText, and submitReasonPrompt or Escape resets all four fields.
     */
    private boolean reasonMode = false;
    private String reasonText = "";
    private String reasonTarget = "";
    private String reasonKind = "";

    /**
     * Counts ticks toward the next player-info request for the HUD, which is sent every 20 ticks.
     */
    private int hudTick = 0;

    /**
     * When true, send drops payloads. It is raised around page builds that must not talk to the
     * server: the full-tree rebuild for Recents and the in-place rebuild in onAdminData.
     */
    private boolean rebuilding = false;

    /**
     * The root page is built eagerly, so current is set before the first render, tick or key
     * event.
     */
    public AdminMenuScreen() {
        super(Component.literal("Admin Menu"));
        this.current = buildRoot();
        setPassEventsReflectively(false);

    }

    /**
     * Returning false keeps a single-player game running while the menu is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        openTicks++;
        super.tick();

        if (watchLogs) {
            if (current != null) {
                String t = current.title.getString();
                // The check is on the page title, not the root entry's label, so polling only runs
                // while the page built by buildLogs is current. Leaving that page stops requests
                // but leaves watchLogs on and watchTick where it was.
                if (t.startsWith("Logs")) {
                    watchTick++;
                    // At 40 ticks this is about one request every two seconds at the normal 20
                    // ticks per second. A later onAdminData call with kind LOGS then rebuilds the
                    // open Logs page.
                    if (watchTick >= 40) {
                        watchTick = 0;
                        send(AdminActionPayload.requestLogs());
                    }
                }
            }
        }

        // HUD polling runs on any page once the HUD toggle in Settings is on, but only while a
        // local player exists to supply the default target name.
        if (ClientAdminHudState.enabled && Minecraft.getInstance().player != null) {
            hudTick++;
            if (hudTick >= 20) {
                hudTick = 0;
                // A null or blank targetName stands for the local player; this is how the "Use
                // self" entry in buildHudTarget stores its choice.
                String target = (ClientAdminHudState.targetName == null || ClientAdminHudState.targetName.isBlank())
                        ? Minecraft.getInstance().player.getGameProfile().getName()
                        : ClientAdminHudState.targetName;
                send(AdminActionPayload.requestPlayerInfo(target));
            }
        }
    }

    @Override
    public void removed() {
        super.removed();

    }

    /**
     * Draws nothing, because render fills its own full-screen translucent backdrop as its first
     * step.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }
    /**
     * Colors are ARGB ints with alpha in the high byte, so the 0xAA and 0xCC prefixes give
     * translucent fills and the 0xFF ones are opaque text colors.
     */
    private static final int COLOR_HEADER = 0xAA36C6D1;
    private static final int COLOR_PANEL = 0xAA000000;
    private static final int COLOR_HILITE = 0xCCFF7A00;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFFB7B7B7;
    private static final int COLOR_DARK = 0xFF111111;

    /**
     * Each SubMenuEntry pairs a builder with openSelectedSubmenu as its open callback and a stable
     * id. The builder runs each time the page is opened, so pages always show fresh data. The id
     * "root/recents" is special-cased by flattenAll.
     */
    private MenuNode buildRoot() {
        MenuNode root = new MenuNode(Component.literal("Admin Menu"));

        root.add(new SubMenuEntry(Component.literal("Players"), this::buildPlayers, this::openSelectedSubmenu,
                "root/players"));
        root.add(new SubMenuEntry(Component.literal("World"), this::buildWorld, this::openSelectedSubmenu,
                "root/world"));
        root.add(new SubMenuEntry(Component.literal("Items"), this::buildItems, this::openSelectedSubmenu,
                "root/items"));
        root.add(new SubMenuEntry(Component.literal("Teleport"), this::buildTeleport, this::openSelectedSubmenu,
                "root/teleport"));
        root.add(new SubMenuEntry(Component.literal("Logs \ud83d\udcdc"), this::buildLogs, this::openSelectedSubmenu,
                "root/logs"));
        root.add(new SubMenuEntry(Component.literal("Kits"), this::buildKits, this::openSelectedSubmenu,
                "root/kits"));
        root.add(new SubMenuEntry(Component.literal("Recents \ud83d\udd58"), this::buildRecents, this::openSelectedSubmenu,
                "root/recents"));
        root.add(new SubMenuEntry(Component.literal("Settings"), this::buildSettings, this::openSelectedSubmenu,
                "root/settings"));
        // Setting the screen to null closes the menu. Close is built directly rather than through
        // action(), so activating it records nothing in recents.
        root.add(new ActionEntry(Component.literal("Close"), Component.empty(), () -> Minecraft.getInstance().setScreen(null), false,
                "root/close"));
        return root;
    }

    // ----------------- Players -----------------

    private MenuNode buildPlayers() {
        // The player list comes from the client's loaded level at build time and is sorted
        // case-insensitively, so reopening the page picks up joins and leaves.
        Minecraft mc = Minecraft.getInstance();
        MenuNode node = new MenuNode(Component.literal("Players"));

        // Without a level there are no players to list, so only a placeholder row that does
        // nothing is shown.
        if (mc.level == null) {
            node.add(new ActionEntry(Component.literal("(not in a world)"), Component.empty(), () -> {}, false,
                    "players/none"));
            return node;
        }

        // The bulk actions come first and are marked for confirmation, so Enter opens the confirm
        // dialog before anything is sent.
        node.add(action("Heal everyone", () -> send(AdminActionPayload.healAll()), true,
                "players/heal_all"));
        node.add(action("Feed everyone", () -> send(AdminActionPayload.feedAll()), true,
                "players/feed_all"));
        node.add(action("Bring everyone to me", () -> send(AdminActionPayload.bringAllToMe()), true,
                "players/bring_all"));

        List<String> names = mc.level.players().stream()
                .map(p -> p.getGameProfile().getName())
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();

        for (String name : names) {
            // Each player gets a submenu whose builder captures the name, so that player's action
            // page is built fresh each time it is opened.
            node.add(new SubMenuEntry(Component.literal(name), () -> buildPlayerActions(name), this::openSelectedSubmenu,
                    "player/" + name));
        }
        return node;
    }

    /**
     * Every stable id here embeds the target name, so recents for different players stay distinct,
     * e.g. "p/<name>/heal" for each name.
     */
    private MenuNode buildPlayerActions(String target) {
        MenuNode node = new MenuNode(Component.literal(target));

        node.add(action("TP to " + target, () -> send(AdminActionPayload.tpToPlayer(target)), false,
                "p/" + target + "/tp_to"));

        node.add(action("TP " + target + " to me", () -> send(AdminActionPayload.tpHere(target)), false,
                "p/" + target + "/tp_here"));

        node.add(new SubMenuEntry(Component.literal("TP " + target + " to another player"), () -> buildTpTargetToOther(target), this::openSelectedSubmenu,
                "p/" + target + "/tp_to_other"));

        node.add(action("Heal " + target, () -> send(AdminActionPayload.heal(target)), false,
                "p/" + target + "/heal"));

        node.add(action("Feed " + target, () -> send(AdminActionPayload.feed(target)), false,
                "p/" + target + "/feed"));

        node.add(new SubMenuEntry(Component.literal("Player info (refresh)"), () -> buildPlayerInfo(target), this::openSelectedSubmenu,
                "p/" + target + "/info"));

        node.add(action("InvSee (inventory)", () -> send(AdminActionPayload.invSee(target)), false,
                "p/" + target + "/invsee"));

        node.add(action("EnderChest", () -> send(AdminActionPayload.enderSee(target)), false,
                "p/" + target + "/ender"));

            node.add(action("Freeze toggle", () -> send(AdminActionPayload.freezeToggle(target)), false,
                "p/" + target + "/freeze"));

            node.add(action("Vanish (invisibility) toggle", () -> send(AdminActionPayload.vanishToggle(target)), false,
                "p/" + target + "/vanish"));

                    node.add(new SubMenuEntry(Component.literal("Movement"), () -> buildPlayerMovement(target), this::openSelectedSubmenu,
                        "p/" + target + "/move"));

                    node.add(new SubMenuEntry(Component.literal("Health / Food"), () -> buildPlayerVitals(target), this::openSelectedSubmenu,
                        "p/" + target + "/vitals"));

            node.add(new SubMenuEntry(Component.literal("Gamemode"), () -> buildGamemode(target), this::openSelectedSubmenu,
                    "p/" + target + "/gm"));

            node.add(action("Mute toggle", () -> send(AdminActionPayload.muteToggle(target)), false,
                "p/" + target + "/mute"));

            // Kick and ban send nothing here; they open the reason prompt, and the payload is sent
            // only when submitReasonPrompt runs on Enter. Because these entries require
            // confirmation, the confirm dialog comes first, then the prompt.
            node.add(action("Kick (with reason)", () -> startReasonPrompt("kick", target), true,
                "p/" + target + "/kick"));

            node.add(action("Ban (with reason)", () -> startReasonPrompt("ban", target), true,
                "p/" + target + "/ban"));

            node.add(action("Clear inventory", () -> send(AdminActionPayload.clearInv(target)), true,
                "p/" + target + "/clearinv"));

        node.add(action("Kill", () -> send(AdminActionPayload.kill(target)), true,
                "p/" + target + "/kill"));

        node.add(action("Back", this::goBack, false,
                "back"));
        return node;
    }

    /**
     * Slider values live on the screen rather than in the page, so they survive rebuilds and are
     * shared across targets. Setting 150 for one player and then opening another player's Movement
     * page shows 150.
     */
    private int speedPercent = 100;

    private MenuNode buildPlayerMovement(String target) {
        MenuNode node = new MenuNode(Component.literal("Movement: " + target));

        // Speed slider from 10 to 300 in steps of 5. Moving it only changes speedPercent; nothing
        // reaches the server until Apply speed is activated.
        node.add(new SliderEntry(Component.literal("Speed %"), 10, 300, 5,
            () -> speedPercent, v -> speedPercent = v, "%", "p/" + target + "/move/speed"));

        node.add(action("Apply speed", () -> send(AdminActionPayload.setSpeed(target, speedPercent)), false,
            "p/" + target + "/move/speed_apply"));

        node.add(action("Toggle fly", () -> send(AdminActionPayload.toggleFly(target)), false,
            "p/" + target + "/move/fly"));

        node.add(action("Back", this::goBack, false,
            "back"));

        return node;
    }

    /**
     * Health is counted in half-hearts, so the default of 40 is twenty hearts.
     */
    private int hpHalfHearts = 40;
    private int foodLevel = 20;

    private MenuNode buildPlayerVitals(String target) {
        MenuNode node = new MenuNode(Component.literal("Vitals: " + target));

        node.add(new SliderEntry(Component.literal("Health (half-hearts)"), 2, 80, 2,
            () -> hpHalfHearts, v -> hpHalfHearts = v, "", "p/" + target + "/vitals/hp"));

        // Applying health or food asks for confirmation and sends the field's value at activation
        // time, not a value captured when the page was built.
        node.add(action("Apply health", () -> send(AdminActionPayload.setHealth(target, hpHalfHearts)), true,
            "p/" + target + "/vitals/hp_apply"));

        node.add(new SliderEntry(Component.literal("Food"), 0, 20, 1,
            () -> foodLevel, v -> foodLevel = v, "", "p/" + target + "/vitals/food"));

        node.add(action("Apply food", () -> send(AdminActionPayload.setFood(target, foodLevel)), true,
            "p/" + target + "/vitals/food_apply"));

        node.add(action("Back", this::goBack, false,
            "back"));

        return node;
    }

    /**
     * The destination list excludes the target itself by a case-insensitive name match, so a
     * player cannot be sent to themselves from this page.
     */
    private MenuNode buildTpTargetToOther(String target) {
        Minecraft mc = Minecraft.getInstance();
        MenuNode node = new MenuNode(Component.literal("TP " + target + " to..."));

        if (mc.level == null) {
            node.add(new ActionEntry(Component.literal("(not in a world)"), Component.empty(), () -> {}, false,
                    "tp_other/none"));

            node.add(action("Back", this::goBack, false,
                "back"));
            return node;
        }

        List<String> names = mc.level.players().stream()
                .map(p -> p.getGameProfile().getName())
                .filter(n -> !n.equalsIgnoreCase(target))
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();

        // When the target is the only player online, the filtered list is empty and a placeholder
        // row replaces the destinations.
        if (names.isEmpty()) {
            node.add(new ActionEntry(Component.literal("(no other players online)"), Component.empty(), () -> {}, false,
                    "tp_other/empty"));
        } else {
            for (String dest : names) {
                // Each destination's id nests under the target, e.g. "p/<name>/tp_to/<dest>".
                node.add(action("\u2192 " + dest, () -> send(AdminActionPayload.tpPlayerToPlayer(target, dest)), false,
                        "p/" + target + "/tp_to/" + dest));
            }
        }

        node.add(action("Back", this::goBack, false,
            "back"));
        return node;
    }

    private MenuNode buildGamemode(String target) {
        MenuNode node = new MenuNode(Component.literal("Gamemode: " + target));

        // Gamemode names are sent as plain strings, and each choice has its own stable id, so
        // Recents can list a specific mode.
        node.add(action("Survival", () -> send(AdminActionPayload.gamemode(target, "survival")), false,
                "p/" + target + "/gm/survival"));

        node.add(action("Creative", () -> send(AdminActionPayload.gamemode(target, "creative")), false,
                "p/" + target + "/gm/creative"));

        node.add(action("Adventure", () -> send(AdminActionPayload.gamemode(target, "adventure")), false,
                "p/" + target + "/gm/adventure"));

        node.add(action("Spectator", () -> send(AdminActionPayload.gamemode(target, "spectator")), false,
                "p/" + target + "/gm/spectator"));

        node.add(action("Back", this::goBack, false,
                "back"));

        return node;
    }

    private MenuNode buildWorld() {
        MenuNode node = new MenuNode(Component.literal("World"));

        node.add(new SubMenuEntry(Component.literal("Weather"), this::buildWeather, this::openSelectedSubmenu,
                "world/weather"));
        node.add(new SubMenuEntry(Component.literal("Time"), this::buildTime, this::openSelectedSubmenu,
                "world/time"));

        // Both toggles send only a gamerule name through the same payload factory; only the name
        // and the stable id differ.
        node.add(action("Daylight cycle toggle", () -> send(AdminActionPayload.toggleGamerule("doDaylightCycle")), false,
            "world/gr/doDaylightCycle"));
    node.add(action("Keep inventory toggle", () -> send(AdminActionPayload.toggleGamerule("keepInventory")), false,
            "world/gr/keepInventory"));

        node.add(action("Back", this::goBack, false,
            "back"));

        return node;
    }

    private MenuNode buildWeather() {
        MenuNode node = new MenuNode(Component.literal("Weather"));

        node.add(action("Clear", () -> send(AdminActionPayload.weather("clear")), false,
                "world/weather/clear"));

        node.add(action("Rain", () -> send(AdminActionPayload.weather("rain")), false,
                "world/weather/rain"));
        node.add(action("Thunder", () -> send(AdminActionPayload.weather("thunder")), false,
                "world/weather/thunder"));

        node.add(action("Back", this::goBack, false,
                "back"));
        return node;
    }

    /**
     * Time-of-day value for the slider below, which runs from 0 to 24000 in steps of 250. It is
     * kept across rebuilds of the Time page.
     */
    private int timeValue = 1000;

    private MenuNode buildTime() {
        MenuNode node = new MenuNode(Component.literal("Time"));

        node.add(new SliderEntry(Component.literal("Time of day"), 0, 24000, 250,
            () -> timeValue, v -> timeValue = v, "", "world/time/value"));

        node.add(action("Apply time", () -> send(AdminActionPayload.setTime(timeValue)), false,
            "world/time/apply"));

        // The preset entries send fixed values and leave timeValue and its slider untouched.
        node.add(action("Day (1000)", () -> send(AdminActionPayload.setTime(1000)), false,
            "world/time/day"));
        node.add(action("Noon (6000)", () -> send(AdminActionPayload.setTime(6000)), false,
            "world/time/noon"));
        node.add(action("Night (13000)", () -> send(AdminActionPayload.setTime(13000)), false,
            "world/time/night"));

        node.add(action("Back", this::goBack, false,
            "back"));

        return node;
    }

    private MenuNode buildItems() {
        MenuNode node = new MenuNode(Component.literal("Items"));

        // Every spawner variant uses the same builder with a different filter and title. The
        // lambdas build a page only when it is opened, which matters because every variant walks
        // the whole item registry.
        node.add(new SubMenuEntry(Component.literal("Item spawner (All)"), () -> buildItemSpawner("All", ItemFilter.ALL), this::openSelectedSubmenu,
            "items/spawner/all"));
        node.add(new SubMenuEntry(Component.literal("Item spawner (Blocks)"), () -> buildItemSpawner("Blocks", ItemFilter.BLOCKS), this::openSelectedSubmenu,
            "items/spawner/blocks"));
        node.add(new SubMenuEntry(Component.literal("Item spawner (Food)"), () -> buildItemSpawner("Food", ItemFilter.FOOD), this::openSelectedSubmenu,
            "items/spawner/food"));
        node.add(new SubMenuEntry(Component.literal("Item spawner (Tools)"), () -> buildItemSpawner("Tools", ItemFilter.TOOLS), this::openSelectedSubmenu,
            "items/spawner/tools"));
        node.add(new SubMenuEntry(Component.literal("Item spawner (Combat)"), () -> buildItemSpawner("Combat", ItemFilter.COMBAT), this::openSelectedSubmenu,
            "items/spawner/combat"));
        node.add(new SubMenuEntry(Component.literal("Item favorites \u2b50"), this::buildItemFavorites, this::openSelectedSubmenu,
            "items/spawner/favs"));

        // These quick gives always target the local player with a fixed count of 64, ignoring
        // giveTarget and spawnCount.
        node.add(action("Give 64 diamonds", () -> send(AdminActionPayload.giveSelf("minecraft:diamond", 64)), true,
            "items/give/diamond64"));
        node.add(action("Give 64 netherite ingots", () -> send(AdminActionPayload.giveSelf("minecraft:netherite_ingot", 64)), true,
                "items/give/netherite64"));
        node.add(action("Clear my inventory", () -> send(AdminActionPayload.clearInv("@s")), true,
                "items/clear/self"));

        node.add(action("Back", this::goBack, false,
            "back"));
        return node;
    }

    private MenuNode buildItemFavorites() {
        MenuNode node = new MenuNode(Component.literal("Item Favorites"));
        node.add(new ActionEntry(Component.literal("Tip: press / to filter, Enter to give"), Component.empty(), () -> {}, false,
            "items/favs/tip"));
            node.add(action("Give target: " + ("@s".equals(giveTarget) ? "me" : giveTarget), () -> {}, false,
                "items/target/label"));
            node.add(new SubMenuEntry(Component.literal("Change give target"), this::buildGiveTargetPicker, this::openSelectedSubmenu,
                "items/target/pick"));
        // Count runs from 1 to 2304 in steps of 1; the quick entries below set spawnCount straight
        // to common values.
        node.add(new SliderEntry(Component.literal("Count"), 1, 2304, 1,
            () -> spawnCount, v -> spawnCount = v, "", "items/favs/count"));
        node.add(action("x1", () -> spawnCount = 1, false, "items/favs/q1"));
        node.add(action("x16", () -> spawnCount = 16, false, "items/favs/q16"));
        node.add(action("x64", () -> spawnCount = 64, false, "items/favs/q64"));
        node.add(action("x2304", () -> spawnCount = 2304, false, "items/favs/q2304"));

        // Favorites are read from ClientItemFavorites at build time, so an item toggled on a
        // spawner page shows here the next time this page is opened.
        List<String> favs = ClientItemFavorites.list();
        if (favs.isEmpty()) {
            node.add(new ActionEntry(Component.literal("(no favorite items yet)"), Component.empty(), () -> {}, false,
                "items/favs/empty"));
        } else {
            for (String id : favs) {
                // Each favorite gives through doGiveItem after a confirm step, reading giveTarget
                // and spawnCount at activation time.
                node.add(action("\u2b50 " + id, () -> doGiveItem(id), true,
                    "items/favs/" + id));
            }
        }
        node.add(action("Back", this::goBack, false,
            "back"));
        return node;
    }

    /**
     * passesFilter checks BLOCKS, FOOD, TOOLS and COMBAT; ALL skips the registry lookup entirely.
     */
    private enum ItemFilter { ALL, BLOCKS, FOOD, TOOLS, COMBAT }

    private MenuNode buildItemSpawner(String title, ItemFilter filter) {
        MenuNode node = new MenuNode(Component.literal("Spawner: " + title));
        node.add(new ActionEntry(Component.literal("Tip: press / then type to filter"), Component.empty(), () -> {}, false,
            "items/spawner/tip"));
            node.add(action("Give target: " + ("@s".equals(giveTarget) ? "me" : giveTarget), () -> {}, false,
                "items/target/label"));
            node.add(new SubMenuEntry(Component.literal("Change give target"), this::buildGiveTargetPicker, this::openSelectedSubmenu,
                "items/target/pick"));
        node.add(new SliderEntry(Component.literal("Count"), 1, 2304, 1,
            () -> spawnCount, v -> spawnCount = v, "", "items/spawner/count"));
        node.add(action("x1", () -> spawnCount = 1, false, "items/spawner/q1"));
        node.add(action("x16", () -> spawnCount = 16, false, "items/spawner/q16"));
        node.add(action("x64", () -> spawnCount = 64, false, "items/spawner/q64"));
        node.add(action("x2304", () -> spawnCount = 2304, false, "items/spawner/q2304"));

        // Ids are registry keys as namespace:path strings, filtered and then sorted
        // case-insensitively, so page order does not follow registration order.
        List<String> entries = BuiltInRegistries.ITEM.entrySet().stream()
                .map(e -> e.getKey().location().toString())
            .filter(id -> passesFilter(id, filter))
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();

        for (String id : entries) {
            // Favorite state is read once here when the page is built, and only decides whether
            // the label gets a star prefix.
            boolean fav = ClientItemFavorites.isFav(id);
            String label = (fav ? "\u2b50 " : "") + id;
            // ItemGiveEntry carries two callbacks. The first gives the item with the current count
            // and target, and the second toggles the id in favorites. The give path requires
            // confirmation like the other item gives.
            node.add(new ItemGiveEntry(Component.literal(label), Component.literal("\u2192 favorite"),
                () -> doGiveItem(id),
                () -> ClientItemFavorites.toggle(id),
                true,
                "items/spawner/" + id));
        }
        node.add(action("Back", this::goBack, false,
            "back"));
        return node;
    }

    /**
     * Choosing an entry only sets giveTarget. The picker stays open until Back, and the next
     * doGiveItem call uses the chosen name.
     */
    private MenuNode buildGiveTargetPicker() {
        Minecraft mc = Minecraft.getInstance();
        MenuNode node = new MenuNode(Component.literal("Give target"));
        node.add(action("Me (@s)", () -> giveTarget = "@s", false, "items/target/me"));
        if (mc.level != null) {
            for (String name : mc.level.players().stream().map(p -> p.getGameProfile().getName()).sorted(String.CASE_INSENSITIVE_ORDER).toList()) {
                node.add(action(name, () -> giveTarget = name, false, "items/target/" + name));
            }
        }
        node.add(action("Back", this::goBack, false, "back"));
        return node;
    }

    /**
     * Returns whether the registry item for id belongs to the filter's group. ALL returns true
     * before any lookup, and an item that resolves to null is excluded.
     */
    private boolean passesFilter(String id, ItemFilter filter) {
        if (filter == ItemFilter.ALL) return true;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id));
        if (item == null) return false;
        return switch (filter) {
            case BLOCKS -> item instanceof BlockItem;
            // Food is detected by the FOOD data component on a fresh default stack of the item,
            // not by class, so any item whose default components include food passes.
            case FOOD -> new ItemStack(item).get(DataComponents.FOOD) != null;
            case TOOLS -> item instanceof DiggerItem;
            // Combat accepts any of four item classes. The default branch can only be ALL, which
            // already returned above.
            case COMBAT -> item instanceof SwordItem || item instanceof BowItem || item instanceof CrossbowItem || item instanceof ArmorItem;
            default -> true;
        };
    }

    private void doGiveItem(String itemId) {
        if ("@s".equals(giveTarget)) {
            send(AdminActionPayload.giveSelf(itemId, spawnCount));
        } else {
            send(AdminActionPayload.giveTo(giveTarget, itemId, spawnCount));
        }
    }

    private MenuNode buildSettings() {
        MenuNode node = new MenuNode(Component.literal("Settings"));
        node.add(new ActionEntry(Component.literal("Note: blur is disabled by code fix"), Component.empty(), () -> {}, false,
            "settings/blur_note"));

        // The HUD toggle writes straight to the static ClientAdminHudState, so tick starts or
        // stops the info polling on its next call.
        node.add(new ToggleEntry(Component.literal("Admin HUD"),
            () -> ClientAdminHudState.enabled,
            v -> ClientAdminHudState.enabled = v,
            "settings/hud"));

        node.add(new SubMenuEntry(Component.literal("HUD target"), this::buildHudTarget, this::openSelectedSubmenu,
            "settings/hud_target"));

        node.add(action("Back", this::goBack, false,
            "back"));
        return node;
    }

    /**
     * Choosing a player stores the name in ClientAdminHudState and returns to Settings in one
     * step. The self choice stores an empty string, which tick resolves to the local player's
     * name.
     */
    private MenuNode buildHudTarget() {
        MenuNode node = new MenuNode(Component.literal("HUD target"));
        Minecraft mc = Minecraft.getInstance();

        if (mc.level == null) {
            node.add(new ActionEntry(Component.literal("(not in a world)"), Component.empty(), () -> {}, false,
                "hud/none"));
            node.add(action("Back", this::goBack, false, "back"));
            return node;
        }

        List<String> names = mc.level.players().stream()
                .map(p -> p.getGameProfile().getName())
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();

        node.add(action("Use self (@s)", () -> {
            ClientAdminHudState.targetName = "";
            goBack();
        }, false, "hud/self"));

        for (String n : names) {
            node.add(action(n, () -> {
                ClientAdminHudState.targetName = n;
                goBack();
            }, false, "hud/" + n));
        }

        node.add(action("Back", this::goBack, false, "back"));
        return node;
    }

    // ----------------- Teleport -----------------

    private MenuNode buildTeleport() {
        // The waypoint list is read once per build. Each waypoint becomes its own small submenu,
        // built on open and capturing that waypoint record.
        MenuNode node = new MenuNode(Component.literal("Teleport"));

        node.add(action("TP to last death", () -> send(AdminActionPayload.tpLastDeath("@s")), false,
            "tp/last_death"));

        node.add(action("Random safe TP (2000)", () -> send(AdminActionPayload.tpRandom(2000)), true,
            "tp/random"));

        node.add(action("Save waypoint (auto name)", () -> ClientWaypoints.addAutoFromPlayer(), false,
            "tp/save"));

        List<ClientWaypoints.Waypoint> wps = ClientWaypoints.list();
        // With no waypoints, the page returns early with only the fixed actions and a placeholder
        // row.
        if (wps.isEmpty()) {
            node.add(new ActionEntry(Component.literal("(no waypoints yet)"), Component.empty(), () -> {}, false,
                "tp/none"));
            return node;
        }

        for (ClientWaypoints.Waypoint wp : wps) {
            // The title shows name, dimension and coordinates rounded to whole numbers.
            // Locale.ROOT keeps the number format the same whatever the system locale; e.g. x =
            // 12.6 prints as 13.
            String title = wp.name() + "  [" + wp.dim() + "] " + String.format(Locale.ROOT, "%.0f %.0f %.0f", wp.x(), wp.y(), wp.z());
            // Waypoint ids are keyed by name, so two waypoints with the same name share ids, and
            // the later one wins in the Recents lookup.
            String sid = "tp/wp/" + wp.name();
            node.add(new SubMenuEntry(Component.literal(title), () -> {
                MenuNode sub = new MenuNode(Component.literal("Waypoint: " + wp.name()));
                // ClientWaypoints encodes the captured waypoint for the payload when the entry is
                // activated.
                sub.add(action("Teleport to waypoint", () -> send(AdminActionPayload.tpWaypoint(ClientWaypoints.encodeForServer(wp))), false,
                    sid + "/tp"));
                sub.add(action("Delete waypoint", () -> ClientWaypoints.delete(wp.name()), true,
                    sid + "/del"));
                return sub;
            }, this::openSelectedSubmenu, sid));
        }
        return node;
    }

    // ----------------- Logs -----------------

    private MenuNode buildLogs() {
        // Logs text is read from ClientUiData under LOGS and split into one inert row per
        // non-blank line. An empty cache shows a placeholder and returns early.
        MenuNode node = new MenuNode(Component.literal("Logs"));
        node.add(action("Refresh logs", () -> send(AdminActionPayload.requestLogs()), false,
            "logs/refresh"));

        node.add(new ToggleEntry(Component.literal("Watch mode"),
            () -> watchLogs,
            v -> watchLogs = v,
            "logs/watch"));

        node.add(new ActionEntry(Component.literal("Tip: press / to filter logs"), Component.empty(), () -> {}, false,
            "logs/tip"));

        String data = ClientUiData.get("LOGS", "");
        if (data == null || data.isBlank()) {
            node.add(new ActionEntry(Component.literal("(no logs yet)"), Component.empty(), () -> {}, false,
                "logs/empty"));
            return node;
        }

        for (String line : data.split("\n")) {
            if (!line.isBlank()) {
                // Log rows use the line's hashCode in their id, so identical lines get identical
                // ids.
                node.add(new ActionEntry(Component.literal(line), Component.empty(), () -> {}, false,
                        "logs/line/" + line.hashCode()));
            }
        }
        return node;
    }

    // ----------------- Kits -----------------

    private MenuNode buildKits() {
        // Every build of the Kits page asks the server for the kit list. When onAdminData rebuilds
        // this page, rebuilding is raised, so this call sends nothing and the rebuild does not
        // trigger another request.
        send(AdminActionPayload.kitList());

        MenuNode node = new MenuNode(Component.literal("Kits"));

        node.add(action("Save kit from my inventory (auto name)", () -> send(AdminActionPayload.kitSave("")), true,
            "kits/save"));

        node.add(action("Refresh kit list", () -> send(AdminActionPayload.kitList()), false,
            "kits/refresh"));

        String data = ClientUiData.get("KITS", "");
        List<String> kits = new ArrayList<>();
        // A null or blank cache, or text starting with '(', counts as no kits, so only the
        // non-blank lines of other data become kit names.
        if (data != null && !data.isBlank() && !data.startsWith("(")) {
            kits = Arrays.stream(data.split("\n"))
                    .filter(s -> !s.isBlank())
                    .toList();
        }

        if (kits.isEmpty()) {
            node.add(new ActionEntry(Component.literal("(no kits yet)"), Component.empty(), () -> {}, false,
                "kits/empty"));
        } else {
            // kits is reassigned above, so the lambda cannot capture it. An immutable copy is
            // taken instead and shared by the apply-to-player submenu and the per-kit rows.
            List<String> kitsFinal = List.copyOf(kits);
            node.add(new SubMenuEntry(Component.literal("Apply kit to..."), () -> buildKitApplyTarget(kitsFinal), this::openSelectedSubmenu,
                "kits/apply"));
            for (String k : kitsFinal) {
                // The local player's name is looked up when the entry is activated, and an empty
                // name is sent if there is no player at that moment.
                node.add(action("Apply to me: " + k, () -> send(AdminActionPayload.kitApply(k, Minecraft.getInstance().player != null ? Minecraft.getInstance().player.getGameProfile().getName() : "")), true,

                        "kits/apply/me/" + k));
            }
        }

        node.add(action("Back", this::goBack, false,
            "back"));
        return node;
    }

    /**
     * Two levels: a player list, then one row per kit for the chosen player, using the list
     * captured when the Kits page was built. A kit saved later shows up only after the Kits page
     * is built again.
     */
    private MenuNode buildKitApplyTarget(List<String> kits) {
        Minecraft mc = Minecraft.getInstance();
        MenuNode node = new MenuNode(Component.literal("Apply kit to player"));

        if (mc.level == null) {
            node.add(new ActionEntry(Component.literal("(not in a world)"), Component.empty(), () -> {}, false,
                "kits/apply/none"));
            node.add(action("Back", this::goBack, false, "back"));
            return node;
        }

        for (String target : mc.level.players().stream()
                .map(p -> p.getGameProfile().getName())
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList()) {
            node.add(new SubMenuEntry(Component.literal(target), () -> {
                MenuNode sub = new MenuNode(Component.literal("Kit -> " + target));
                for (String k : kits) {
                    sub.add(action(k, () -> send(AdminActionPayload.kitApply(k, target)), true,
                        "kits/apply/" + target + "/" + k));
                }
                sub.add(action("Back", this::goBack, false, "back"));
                return sub;
            }, this::openSelectedSubmenu, "kits/apply/" + target));
        }

        node.add(action("Back", this::goBack, false, "back"));
        return node;
    }

    // ----------------- Player Info -----------------

    private MenuNode buildPlayerInfo(String targetName) {
        // Opening the page requests fresh info every time. While the cache has nothing for this
        // name, a waiting row is shown, and onAdminData rebuilds the page in place once an INFO
        // answer for the same name arrives.
        send(AdminActionPayload.requestPlayerInfo(targetName));

        MenuNode node = new MenuNode(Component.literal("Info: " + targetName));
        node.add(action("Refresh", () -> send(AdminActionPayload.requestPlayerInfo(targetName)), false,
            "info/" + targetName + "/refresh"));

        String data = ClientUiData.get("INFO", targetName);
        if (data == null || data.isBlank()) {
            node.add(new ActionEntry(Component.literal("(waiting for server...)"), Component.empty(), () -> {}, false,
                "info/" + targetName + "/wait"));
            return node;
        }

        // Info text is split on newlines like the logs, with row ids scoped by the target name and
        // the line's hashCode.
        for (String line : data.split("\n")) {
            if (!line.isBlank()) {
                node.add(new ActionEntry(Component.literal(line), Component.empty(), () -> {}, false,
                        "info/" + targetName + "/l/" + line.hashCode()));
            }
        }
        return node;
    }

    // ----------------- Recents -----------------

    private MenuNode buildRecents() {
        // Entries are listed newest first, following the order of the recents deque.
        MenuNode node = new MenuNode(Component.literal("Recents"));
        if (recents.isEmpty()) {
            node.add(new ActionEntry(Component.literal("(no actions yet)"), Component.empty(), () -> {}, false,
                "recent/none"));
        } else {
            // Rebuild the whole menu tree and resolve the stored ids back to entries.
            rebuilding = true; // building the pages asks the server nothing
            // flattenAll walks every page reachable from a freshly built root, so every builder
            // runs once here. rebuilding stays true only for this walk, so actions activated later
            // from the Recents page still send normally.
            List<MenuEntry> all = flattenAll(buildRoot());
            rebuilding = false;
            Map<String, MenuEntry> byId = new HashMap<>();
            // A duplicate id overwrites the earlier one, so the entry found last in breadth-first
            // order wins.
            for (MenuEntry e : all) byId.put(e.stableId(), e);

            for (String id : recents) {
                MenuEntry e = byId.get(id);
                // Ids with no entry in the rebuilt tree, such as one for a player who has since
                // left, are skipped.
                if (e == null) continue;
                node.add(cloneEntryForRecents(e));
            }
        }

        node.add(action("Back", this::goBack, false,
            "back"));
        return node;
    }

    /**
     * Entries other than submenus are returned as the same object from the rebuilt tree. Their
     * callbacks point at this screen, so activating one behaves as it would on its original page.
     */
    private MenuEntry cloneEntryForRecents(MenuEntry e) {
        // For SubMenuEntry, re-open its menu when selected, not navigate to itself.
        if (e instanceof SubMenuEntry sm) {
            // The copy keeps the label, builder and stable id and only swaps the open callback.
            return new SubMenuEntry(sm.label(), sm::buildTarget, () -> push(sm.buildTarget()), sm.stableId());
        }
        return e;
    }

    /**
     * Breadth-first walk with q as a FIFO queue: each page's entries are appended in order, then
     * each submenu's target page is built and queued. A builder that throws is skipped, so one
     * failing page does not hide the rest.
     */
    private List<MenuEntry> flattenAll(MenuNode root) {
        List<MenuEntry> out = new ArrayList<>();
        Deque<MenuNode> q = new ArrayDeque<>();
        q.add(root);
        while (!q.isEmpty()) {
            MenuNode n = q.removeFirst();
            for (MenuEntry e : n.entries) {
                out.add(e);
                // The recents menu itself flattens the tree, so it is not expanded here.
                if (e instanceof SubMenuEntry sm && !"root/recents".equals(sm.stableId())) {
                    try {
                        q.add(sm.buildTarget());
                    } catch (Exception ignored) {}
                }
            }
        }
        return out;
    }

    // ----------------- Navigation + input -----------------

    private ActionEntry action(String label, Runnable r, boolean confirm, String stableId) {
        // Wraps the runnable so the stable id is recorded right after the action runs. For entries
        // that need confirmation, both happen only on the second Enter. The right hint is always
        // empty.
        return new ActionEntry(Component.literal(label), Component.empty(), () -> {
            r.run();
            pushRecent(stableId);
        }, confirm, stableId);
    }

    private void send(AdminActionPayload payload) {
        // This is the only place in the screen that sends payloads, so the rebuilding flag here
        // covers every builder that requests data.
        if (!rebuilding) PacketDistributor.sendToServer(payload);
    }

    /** Rebuilds the open Info, Logs or Kits page in place when the server's answer for it arrives (without asking again). */
    void onAdminData(String kind, String subject) {
        // The page title decides whether the answer belongs to what is on screen; answers for
        // other pages are ignored here. Only current is replaced, and the stack, selection and
        // search state are kept, with render clamping the selection if the new page is shorter.
        String t = current.title.getString();
        rebuilding = true;
        if ("INFO".equals(kind) && t.equals("Info: " + subject)) current = buildPlayerInfo(subject);
        else if ("LOGS".equals(kind) && t.equals("Logs")) current = buildLogs();
        else if ("KITS".equals(kind) && t.equals("Kits")) current = buildKits();
        rebuilding = false;
    }

    /**
     * Only records what to do; nothing is sent until Enter submits the prompt.
     */
    private void startReasonPrompt(String kind, String target) {
        reasonMode = true;
        reasonKind = kind;
        reasonTarget = target;
        reasonText = "";
    }

    private void submitReasonPrompt() {
        reasonMode = false;

        // The reason is trimmed, and an empty reason is still sent. A kind other than kick or ban
        // sends nothing but still clears the state.
        String reason = reasonText == null ? "" : reasonText.trim();

        if ("kick".equals(reasonKind)) {
            send(AdminActionPayload.kick(reasonTarget, reason));
        } else if ("ban".equals(reasonKind)) {
            send(AdminActionPayload.ban(reasonTarget, reason));
        }

        reasonKind = "";
        reasonTarget = "";
        reasonText = "";
    }

    /**
     * Saves the current page on the stack and starts the new page at row 0 of page 0, with search
     * and any pending confirmation cleared.
     */
    private void push(MenuNode node) {
        stack.push(current);
        current = node;
        itemIndex = 0;
        page = 0;
        searchMode = false;
        searchQuery = "";
        confirmMode = false;
        pendingConfirm = null;
    }

    /**
     * Returns to the page that was current before the last push, or closes the screen when the
     * stack is empty, so Back on the root exits the menu. The restored page is the same object as
     * before and is not rebuilt.
     */
    private void goBack() {
        if (!stack.isEmpty()) {
            current = stack.pop();
            itemIndex = 0;
            page = 0;
            searchMode = false;
            searchQuery = "";
            confirmMode = false;
            pendingConfirm = null;
        } else {
            Minecraft.getInstance().setScreen(null);
        }
    }

    /**
     * Opens the submenu under the current selection; a selection of any other type does nothing.
     */
    private void openSelectedSubmenu() {
        MenuEntry entry = selectedEntry();
        if (entry instanceof SubMenuEntry sm) {
            push(sm.buildTarget());
        }
    }

    /**
     * Moves through the visible list as one wrapped sequence across pages. With 20 entries, row 7
     * of page 1 is index 19, and +1 wraps to index 0 on page 0, while -1 from index 0 goes to 19.
     */
    private void moveSelection(int delta) {
        List<MenuEntry> list = visibleEntries();
        int total = list.size();
        if (total == 0) return;

        int globalIndex = page * ITEMS_PER_PAGE + itemIndex;
        globalIndex = Mth.positiveModulo(globalIndex + delta, total);
        page = globalIndex / ITEMS_PER_PAGE;
        itemIndex = globalIndex % ITEMS_PER_PAGE;
    }

    /**
     * Returns null when the stored position is past the end of the visible list, e.g. after a
     * search narrowed it; every caller here handles null.
     */
    private MenuEntry selectedEntry() {
        List<MenuEntry> list = visibleEntries();
        int total = list.size();
        int idx = page * ITEMS_PER_PAGE + itemIndex;
        if (idx >= 0 && idx < total) return list.get(idx);
        return null;
    }

    /**
     * With no active, non-blank query, the page's own list is returned rather than a copy. The
     * filtered list keeps only searchable entries whose label contains the query,
     * case-insensitively; e.g. "tp" matches "TP to ...".
     */
    private List<MenuEntry> visibleEntries() {
        if (!searchMode || searchQuery.isBlank()) return current.entries;
        String q = searchQuery.toLowerCase(Locale.ROOT);
        return current.entries.stream()
                .filter(MenuEntry::isSearchable)
                .filter(e -> e.label().getString().toLowerCase(Locale.ROOT).contains(q))
                .collect(Collectors.toList());
    }

    /**
     * Null or blank ids are ignored, and an existing id is moved to the front rather than
     * duplicated. Ids beyond the newest 12 are dropped from the old end.
     */
    private void pushRecent(String stableId) {
        if (stableId == null || stableId.isBlank()) return;
        // move to front
        recents.remove(stableId);
        recents.addFirst(stableId);
        while (recents.size() > 12) recents.removeLast();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Ignore Escape/Backspace during the first few ticks after opening.
        if (openTicks < 5 && (keyCode == InputConstants.KEY_ESCAPE || keyCode == InputConstants.KEY_BACKSPACE)) {
            return true;
        }

        // While the reason prompt is open every key is consumed, so navigation, search and confirm
        // keys cannot act on the page beneath; the typed text arrives through charTyped.
        if (reasonMode) {
            if (keyCode == InputConstants.KEY_ESCAPE) {
                reasonMode = false;
                reasonText = "";
                reasonKind = "";
                reasonTarget = "";
                return true;
            }
            if (keyCode == InputConstants.KEY_BACKSPACE) {
                if (!reasonText.isEmpty()) {
                    reasonText = reasonText.substring(0, reasonText.length() - 1);
                }
                return true;
            }
            if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
                submitReasonPrompt();
                return true;
            }
            return true;
        }

        // Escape first cancels a pending confirmation, and only goes back when none is open.
        if (keyCode == InputConstants.KEY_ESCAPE) {
            if (confirmMode) {
                confirmMode = false;
                pendingConfirm = null;
                return true;
            }
            goBack();
            return true;
        }

        // Backspace deletes from the search query while it has text and otherwise acts as Back;
        // emptying the query leaves searchMode on.
        if (keyCode == InputConstants.KEY_BACKSPACE) {
            if (searchMode && !searchQuery.isEmpty()) {
                searchQuery = searchQuery.substring(0, searchQuery.length() - 1);
                itemIndex = 0;
                page = 0;
                return true;
            }
            goBack();
            return true;
        }

        // Search stays on until push or goBack clears it.
        if (keyCode == InputConstants.KEY_SLASH || keyCode == 191) {
            searchMode = true;
            return true;
        }

        if (keyCode == InputConstants.KEY_UP) {
            moveSelection(-1);
            return true;
        }
        if (keyCode == InputConstants.KEY_DOWN) {
            moveSelection(1);
            return true;
        }

        // The selection is looked up once here and used by Left, Right and Enter.
        var sel = selectedEntry();
        if (keyCode == InputConstants.KEY_LEFT) {
            if (sel != null) sel.onLeft();
            return true;
        }
        if (keyCode == InputConstants.KEY_RIGHT) {
            if (sel != null) sel.onRight();
            return true;
        }

        // Enter resolves in order: a pending confirmation runs first, then submenus open, then
        // entries needing confirmation arm the dialog, and anything else activates at once.
        if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
            if (confirmMode && pendingConfirm != null) {
                pendingConfirm.onActivate();
                confirmMode = false;
                pendingConfirm = null;
                return true;
            }

            if (sel instanceof SubMenuEntry) {
                openSelectedSubmenu();
                return true;
            }

            if (requiresConfirm(sel)) {
                confirmMode = true;
                pendingConfirm = sel;
                return true;
            }

            if (sel != null) sel.onActivate();
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Only ActionEntry and ItemGiveEntry can ask for confirmation; null and every other entry type
     * return false.
     */
    private boolean requiresConfirm(MenuEntry e) {
        if (e instanceof ActionEntry a) return a.requiresConfirm();
        if (e instanceof ItemGiveEntry ig) return ig.requiresConfirm();
        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Control characters are dropped in both text modes. All typed characters are consumed
        // while the reason prompt is open.
        if (reasonMode) {
            if (!Character.isISOControl(codePoint)) {
                reasonText = reasonText + codePoint;
            }
            return true;
        }
        if (searchMode && !Character.isISOControl(codePoint)) {
            if (codePoint == '/' && searchQuery.isEmpty()) return true; // the '/' that opened the search
            // Each new character restarts the selection at the top of the filtered list.
            searchQuery = searchQuery + codePoint;
            itemIndex = 0;
            page = 0;
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Solid translucent backdrop over the whole screen.
        g.fill(0, 0, width, height, 0x88000000);

        List<MenuEntry> list = visibleEntries();
        int total = list.size();
        // Page math: 25 entries give ceil(25 / 12) = 3 pages, and an empty list still counts as
        // one page, so the pager reads 1/1. page is clamped here in case the list has shrunk.
        int pageCount = Math.max(1, (int) Math.ceil(total / (double) ITEMS_PER_PAGE));
        page = Mth.clamp(page, 0, pageCount - 1);

        // start to end is the slice shown on this page; e.g. the third page (page 2) of 25 entries
        // covers only index 24.
        int start = page * ITEMS_PER_PAGE;
        int end = Math.min(total, start + ITEMS_PER_PAGE);

        int panelH = 274;
        int x = MENU_X;
        int y = MENU_Y;

        // Panel + header
        g.fill(x, y, x + MENU_W, y + panelH, COLOR_PANEL);
        g.fill(x, y, x + MENU_W, y + HEADER_H, COLOR_HEADER);

        // Header title
        String header = "Admin Menu";
        // The header text is centered on the panel width.
        int headerW = font.width(header);
        g.drawString(font, header, x + (MENU_W - headerW) / 2, y + 8, COLOR_TEXT, true);

        // Breadcrumb (right aligned)
        String bc = breadcrumb();
        if (!bc.isBlank()) {
            int bcW = font.width(bc);
            g.drawString(font, Component.literal(bc).withStyle(ChatFormatting.GRAY), x + MENU_W - PADDING - bcW, y + 8, COLOR_MUTED, true);
        }

        // Menu title
        Component title = current.title.copy().withStyle(ChatFormatting.GRAY);
        // The title is copied before styling so the page's own component is left unchanged.
        g.drawString(font, title, x + PADDING, y + HEADER_H + 4, COLOR_TEXT, true);

        // Search row
        if (searchMode) {
            String s = "Search: " + searchQuery;
            g.drawString(font, s, x + PADDING, y + HEADER_H + 16, COLOR_TEXT, true);
        } else {
            g.drawString(font, "Press / to search", x + PADDING, y + HEADER_H + 16, COLOR_MUTED, true);
        }

        int listTop = y + HEADER_H + 34;
        itemIndex = Mth.clamp(itemIndex, 0, ITEMS_PER_PAGE - 1);
        // If the stored row falls past the last entry of a short final page, the selection moves
        // to that page's last row; e.g. with 3 entries on the page, row 7 becomes row 2.
        if (start + itemIndex >= end && total > 0) itemIndex = Math.max(0, end - start - 1);

        // All 12 row slots are walked, and slots past the end draw nothing.
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int rowY = listTop + i * ITEM_H;
            int idx = start + i;
            boolean inRange = idx < end;
            boolean selected = inRange && i == itemIndex;

            if (selected) g.fill(x, rowY, x + MENU_W, rowY + ITEM_H, COLOR_HILITE);
            if (!inRange) continue;

            MenuEntry e = list.get(idx);
            String left = e.label().getString();
            int leftColor = selected ? COLOR_DARK : COLOR_TEXT;

            g.drawString(font, left, x + PADDING, rowY + 5, leftColor, true);

            // The right hint is right-aligned against the panel edge in the same color as the
            // label.
            Component hint = e.rightHint();
            if (hint != null && !hint.getString().isBlank()) {
                String hs = hint.getString();
                int hw = font.width(hs);
                g.drawString(font, hs, x + MENU_W - PADDING - hw, rowY + 5, leftColor, true);
            }
        }

        // Footer (page)
        String pager = (page + 1) + "/" + pageCount;
        int pw = font.width(pager);
        g.drawString(font, pager, x + MENU_W - PADDING - pw, y + panelH - 14, COLOR_MUTED, true);

        // Confirmation dialog
        if (confirmMode && pendingConfirm != null) {
            // Both dialogs are drawn after the list, so they sit on top of it, and they are
            // centered on the whole screen rather than on the panel.
            int mw = 240;
            int mh = 68;
            int mx = (width - mw) / 2;
            int my = (height - mh) / 2;
            g.fill(mx, my, mx + mw, my + mh, 0xEE000000);
            g.fill(mx, my, mx + mw, my + 2, COLOR_HEADER);
            g.drawString(font, "Confirm action?", mx + 12, my + 14, COLOR_TEXT, true);
            g.drawString(font, pendingConfirm.label().getString(), mx + 12, my + 30, COLOR_TEXT, true);
            g.drawString(font, "Enter = OK   Esc = Cancel", mx + 12, my + 48, COLOR_MUTED, true);
        }

        // Reason prompt for kick/ban
        if (reasonMode) {
            int mw = 320;
            int mh = 90;
            int mx = (width - mw) / 2;
            int my = (height - mh) / 2;
            g.fill(mx, my, mx + mw, my + mh, 0xCC000000);
            g.fill(mx, my, mx + mw, my + 2, COLOR_HEADER);
            String promptTitle = ("kick".equals(reasonKind) ? "Kick" : "Ban") + " " + reasonTarget;
            g.drawString(font, promptTitle, mx + 12, my + 12, COLOR_TEXT, true);
            g.drawString(font, "Reason: " + reasonText + "_", mx + 12, my + 32, COLOR_TEXT, true);
            g.drawString(font, "Enter = Send   Esc = Cancel", mx + 12, my + 56, COLOR_MUTED, true);
        }
    }

    /**
     * Shows at most the last two levels. The descending iterator yields the oldest page first, so
     * with Admin Menu, Players and a player page open the result is "Players > <name>". On the
     * root, where the stack is empty, nothing is shown.
     */
    private String breadcrumb() {
        if (stack.isEmpty()) return "";
        List<String> parts = new ArrayList<>();
        Iterator<MenuNode> it = stack.descendingIterator();
        while (it.hasNext()) parts.add(it.next().title.getString());
        parts.add(current.title.getString());

        // A non-empty stack always gives at least two parts, so this branch covers exactly the
        // case of one level deep.
        if (parts.size() <= 2) return parts.get(0) + " > " + parts.get(1);
        return parts.get(parts.size() - 2) + " > " + parts.get(parts.size() - 1);
    }

    private void setPassEventsReflectively(boolean value) {
        // Best-effort and non-fatal if the field is missing.
        try {
            // Looks the field up by name on Screen itself and writes it on this instance; any
            // throwable along the way is swallowed.
            var f = Screen.class.getDeclaredField("passEvents");
            f.setAccessible(true);
            f.setBoolean(this, value);
        } catch (Throwable ignored) {
        }
    }
}
