// Stand-in for the game itself: a console host that loads a mod as NeoForge does, runs server and client ticks, and reads one line of input each (see README).
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import io.netty.buffer.ByteBuf;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Runs a server and its client in one thread and one process, driven by lines read from standard
 * input: key presses, typed text, ticks, renders, shift-clicks, chat, deaths, moves, gifts and
 * status dumps. Unlike the real game, payloads pass through in-memory queues that are polled once
 * per tick instead of crossing a network connection. The client's levels and players are rebuilt
 * from the server's on every mirror, and the open menu's slots are copied to the client after each
 * tick.
 */
public final class ConsoleHost {
    private static final Map<String, Integer> KEYS = Map.of("F9", 298, "ESCAPE", 256, "ENTER", 257, "BACKSPACE", 259,
            "RIGHT", 262, "LEFT", 263, "DOWN", 264, "UP", 265, "SLASH", 47);

    private final MinecraftServer server;
    private final ServerPlayer local;
    private final Minecraft mc = Minecraft.getInstance();
    private long lastTick;

    /** A payload's context on the receiving side: its handling already runs on that side's main thread. */
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private ConsoleHost(Path gameDir, String username, int op, List<String> others) {
        FMLPaths.loadAbsolutePaths(gameDir);
        server = new MinecraftServer(gameDir);
        local = join(username, op, 0);
        for (int i = 0; i < others.size(); i++) join(others.get(i), 0, 16 * (i + 1));
        mirrorPlayers();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Map<String, String> opts = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        String players = opts.getOrDefault("players", "");
        ConsoleHost host = new ConsoleHost(Path.of(opts.getOrDefault("gameDir", "")).toAbsolutePath(),
                opts.getOrDefault("username", "Dev"), Integer.parseInt(opts.getOrDefault("op", "4")),
                players.isBlank() ? List.of() : List.of(players.split(",")));
        host.loadMods();
        host.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    private ServerPlayer join(String name, int op, int x) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, op);
        player.moveTo(x + 0.5, 64, 0.5, 0, 0);
        server.getPlayerList().getPlayers().add(player);
        return player;
    }

    /** As NeoForge does: the mods are where a META-INF/neoforge.mods.toml lies on the class path. */
    private void loadMods() throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        Enumeration<URL> tomls = ConsoleHost.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URI uri = tomls.nextElement().toURI();
            if ("jar".equals(uri.getScheme())) FileSystems.newFileSystem(uri, Map.of());
            Path root = Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
                    Class<?> c = Class.forName(name, false, ConsoleHost.class.getClassLoader());
                    if (c.isAnnotationPresent(Mod.class)) mods.add(c);
                    if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
                }
            }
        }
        for (Class<?> c : mods) {
            System.out.println("[loading] mod " + c.getAnnotation(Mod.class).value() + ": " + c.getName());
            c.getConstructor(IEventBus.class).newInstance(modBus);
        }
        for (Class<?> c : subscribers) {
            EventBusSubscriber.Bus bus = c.getAnnotation(EventBusSubscriber.class).bus();
            System.out.println("[loading] subscriber " + c.getName() + " on the " + bus + " bus");
            (bus == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        // Only the item and menu registries get a RegisterEvent here, and only after every mod and
        // subscriber is on its bus; NeoForge fires one for each registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.MENU));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        for (ServerPlayer p : server.getPlayerList().getPlayers()) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void run(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println(">> " + line);
            String[] words = line.split(" ");
            String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            switch (words[0]) {
                case "quit" -> { return; }
                case "press" -> press(KEYS.get(rest));
                case "type" -> rest.chars().forEach(c -> { if (mc.screen != null) mc.screen.charTyped((char) c, 0); });
                case "tick" -> { for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) tick(); }
                case "screen" -> {
                    GuiGraphics graphics = new GuiGraphics();
                    NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                    if (mc.screen != null) mc.screen.render(graphics, 0, 0, 0);
                }
                case "shift" -> {
                    local.containerMenu.quickMoveStack(local, Integer.parseInt(rest));
                    syncMenu();
                }
                case "chat" -> {
                    String text = line.substring(line.indexOf(' ', 5) + 1);
                    if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player(words[1]), text)).isCanceled()) {
                        for (ServerPlayer p : server.getPlayerList().getPlayers()) p.sendSystemMessage(Component.literal("<" + words[1] + "> " + text));
                    }
                }
                case "die" -> NeoForge.EVENT_BUS.post(new LivingDeathEvent(player(rest)));
                case "move" -> {
                    ServerPlayer p = player(words[1]);
                    ResourceKey<Level> dim = words.length > 5 ? ResourceKey.create(Registries.DIMENSION, ResourceLocation.tryParse(words[5])) : p.level().dimension();
                    p.teleportTo(server.getLevel(dim), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), p.getYRot(), p.getXRot());
                }
                case "give" -> player(words[1]).getInventory().add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(words[2])), Integer.parseInt(words[3])));
                case "status" -> status(rest);
                default -> System.out.println("unknown input: " + line);
            }
        }
    }

    private ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    private void press(int key) throws InterruptedException {
        InputConstants.DOWN.add(key);
        if (mc.screen != null) mc.screen.keyPressed(key, 0, 0);
        tick();
        InputConstants.DOWN.remove(key);
    }

    /** One game tick, 50 ms after the last: the server's, then the client's. */
    private void tick() throws InterruptedException {
        Thread.sleep(Math.max(0, lastTick + 50 - System.currentTimeMillis()));
        lastTick = System.currentTimeMillis();

        for (ByteBuf buffer; (buffer = PacketDistributor.TO_SERVER.poll()) != null; ) PayloadRegistrar.receive(buffer, new Context(local));
        for (ServerPlayer p : server.getPlayerList().getPlayers()) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        // An invalid menu is simply swapped for the inventory menu. Unlike Minecraft, which closes
        // it, nothing calls the menu's removed method and nothing tells the client.
        if (!local.containerMenu.stillValid(local)) local.containerMenu = local.inventoryMenu;

        mirrorPlayers();
        mc.runAllTasks();
        for (Map.Entry<ServerPlayer, ByteBuf> sent; (sent = PacketDistributor.TO_CLIENT.poll()) != null; ) {
            if (sent.getKey() == local) PayloadRegistrar.receive(sent.getValue(), new Context(mc.player));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (mc.screen != null) mc.screen.tick();
        syncMenu();
    }

    /** The client sees the server's players: same names, dimensions and positions. */
    private void mirrorPlayers() {
        // A new ClientLevel and LocalPlayer are built on each call, so a player reference kept
        // from an earlier tick goes stale, unlike Minecraft, which keeps its LocalPlayer.
        ClientLevel here = new ClientLevel(local.level().dimension());
        Map<ResourceKey<Level>, ClientLevel> levels = new HashMap<>(Map.of(here.dimension(), here));
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            ClientLevel level = levels.computeIfAbsent(p.level().dimension(), ClientLevel::new);
            AbstractClientPlayer seen = p == local ? new LocalPlayer(level, p.getGameProfile()) : new AbstractClientPlayer(level, p.getGameProfile());
            seen.moveTo(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
            here.players().add(seen);
            if (p == local) mc.player = (LocalPlayer) seen;
        }
        mc.level = here;
    }

    /** The client's copy of the open menu shows the server's slots; a menu closed on the client closes on the server. */
    private void syncMenu() {
        AbstractContainerMenu open = local.containerMenu;
        if (mc.screen instanceof AbstractContainerScreen<?> screen && screen.getMenu().containerId == open.containerId) {
            // Every slot is copied to the client on each call, whereas Minecraft sends only the
            // slots that changed.
            for (int i = 0; i < open.slots.size(); i++) screen.getMenu().slots.get(i).set(open.slots.get(i).getItem().copy());
        } else if (open != local.inventoryMenu) {
            local.containerMenu = local.inventoryMenu;
        }
    }

    private void status(String name) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (!name.isEmpty() && !p.getGameProfile().getName().equalsIgnoreCase(name)) continue;
            System.out.println(String.format(Locale.ROOT,
                    "%s: %s %.1f %.1f %.1f rot %.0f %.0f health %.1f food %d %s mayfly=%s flying=%s invisible=%s effects=%s speed=%.3f",
                    p.getGameProfile().getName(), p.level().dimension().location(), p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(),
                    p.getHealth(), p.getFoodData().getFoodLevel(), p.gameMode.getGameModeForPlayer().getName(), p.getAbilities().mayfly,
                    p.getAbilities().flying, p.isInvisible(), p.getActiveEffects(), p.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue()));
            System.out.println("  inventory:" + slots(p.getInventory()));
            System.out.println("  ender chest:" + slots(p.getEnderChestInventory()));
        }
        System.out.println("game rules: " + server.getGameRules());
    }

    private static String slots(Container container) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (!container.getItem(i).isEmpty()) out.append(' ').append(i).append('=').append(container.getItem(i));
        }
        return out.toString();
    }
}
