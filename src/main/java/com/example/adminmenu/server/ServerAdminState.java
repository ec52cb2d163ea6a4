/*
 * Keeps per-player admin toggles (freeze, vanish, mute) and each player's last death pose in
 * static concurrent maps keyed by UUID, and applies one-off changes (speed, fly, health, food)
 * directly to the target. Every admin command first looks up the target by name through resolve.
 * When resolve returns null it has already told the sender why, and the command just stops. The
 * game-bus handlers read the same maps: the post-tick handler pins frozen players, the chat
 * handler cancels muted chat, the login handler hides vanished players from newcomers' tab list,
 * and the death handler records where a player died. The state lives only in memory and is lost
 * when the JVM stops.
 */
package com.example.adminmenu.server;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * État admin serveur : freeze, vanish, mute, speed, fly, etc.
 * - Stocké globalement (map UUID -> state) pour que ça fonctionne partout.
 * - Vanish = invisible + retrait packet d'ajout (TAB) pour les autres joueurs.
 */
@EventBusSubscriber(modid = "adminmenu", bus = EventBusSubscriber.Bus.GAME)
public final class ServerAdminState {

    private ServerAdminState() {}

    // ---------------- Freeze ----------------
    private record FrozenData(Vec3 pos, float yRot, float xRot, String dimensionKey) {}
    /**
     * A player is frozen exactly when an entry exists. The value is the pose to pin them to, and
     * it includes the dimension key string so the tick handler can detect a dimension change.
     */
    private static final Map<UUID, FrozenData> FROZEN = new ConcurrentHashMap<>();

    // ---------------- Vanish ----------------
    private static final Map<UUID, Boolean> VANISH = new ConcurrentHashMap<>();

	/**
	 * Loads the player-info remove packet class by name at runtime and builds it from a
	 * one-element list holding the target's UUID. Any failure, such as a missing class or a
	 * changed constructor, is swallowed, so vanish still goes ahead without removing the tab
	 * entry.
	 */
	private static void sendTabRemove(ServerPlayer viewer, ServerPlayer target) {
        try {
            Class<?> cls = Class.forName("net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket");
            Object pkt = cls.getConstructor(List.class).newInstance(List.of(target.getUUID()));
            viewer.connection.send((Packet<?>) pkt);
        } catch (Throwable ignored) {
        }
    }

	/**
	 * Uses the static factory createPlayerInitializing with the target in a collection to announce
	 * the target to the viewer again. Errors are swallowed the same way as in sendTabRemove.
	 */
	private static void sendTabAdd(ServerPlayer viewer, ServerPlayer target) {
        try {
            Class<?> cls = Class.forName("net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket");
            Method m = cls.getMethod("createPlayerInitializing", java.util.Collection.class);
            Object pkt = m.invoke(null, List.of(target));
            viewer.connection.send((Packet<?>) pkt);
        } catch (Throwable ignored) {
        }
    }

    // ---------------- Mute ----------------
    private static final Map<UUID, Boolean> MUTED = new ConcurrentHashMap<>();

    // ---------------- Death info ----------------
    public record DeathData(String dimensionKey, Vec3 pos, float yRot, float xRot) {}
    /**
     * Holds only the most recent death per UUID. getLastDeath returns null for a player who has
     * not died since startup.
     */
    private static final Map<UUID, DeathData> LAST_DEATH = new ConcurrentHashMap<>();

    // ============================================================
    // API
    // ============================================================

    public static void toggleFreeze(ServerPlayer sender, String targetName) {
        ServerPlayer target = resolve(sender, targetName);
        if (target == null) return;

        UUID id = target.getUUID();
        // An existing entry means the player is frozen, so it is removed. Otherwise the current
        // position, rotation and dimension become the pin point.
        if (FROZEN.containsKey(id)) {
            FROZEN.remove(id);
            sender.sendSystemMessage(Component.literal("[AdminMenu] Unfreeze: " + target.getGameProfile().getName()));
        } else {
            FROZEN.put(id, new FrozenData(
                    target.position(),
                    target.getYRot(),
                    target.getXRot(),
                    target.level().dimension().location().toString()
            ));
            sender.sendSystemMessage(Component.literal("[AdminMenu] Freeze: " + target.getGameProfile().getName()));
        }
    }

    public static void toggleVanish(ServerPlayer sender, String targetName) {
        ServerPlayer target = resolve(sender, targetName);
        if (target == null) return;

        UUID id = target.getUUID();
        // A missing entry counts as not vanished, so the first toggle turns vanish on. When vanish
        // is turned off the entry is stored as false rather than removed.
        boolean next = !VANISH.getOrDefault(id, false);
        VANISH.put(id, next);

        if (next) {
            // Vanish ON: invisible + retrait TAB pour les autres
            target.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, MobEffectInstance.INFINITE_DURATION, 0, false, false, false));
            target.setInvisible(true);

            for (ServerPlayer other : sender.server.getPlayerList().getPlayers()) {
                // The target is skipped so the vanished player still sees themselves in their own
                // tab list.
                if (other == target) continue;
                sendTabRemove(other, target);
            }

            sender.sendSystemMessage(Component.literal("[AdminMenu] Vanish ON: " + target.getGameProfile().getName()));
        } else {
            // Vanish OFF: rendre visible + réajouter TAB
            target.removeEffect(MobEffects.INVISIBILITY);
            target.setInvisible(false);

            for (ServerPlayer other : sender.server.getPlayerList().getPlayers()) {
                if (other == target) continue;
                sendTabAdd(other, target);
            }

            sender.sendSystemMessage(Component.literal("[AdminMenu] Vanish OFF: " + target.getGameProfile().getName()));
        }
    }

    public static void toggleMute(ServerPlayer sender, String targetName) {
        ServerPlayer target = resolve(sender, targetName);
        if (target == null) return;

        UUID id = target.getUUID();
        // Same toggle rule as vanish: absent means unmuted, and entries flip between true and
        // false.
        boolean next = !MUTED.getOrDefault(id, false);
        MUTED.put(id, next);

        if (next) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Mute ON: " + target.getGameProfile().getName()));
            target.sendSystemMessage(Component.literal("[AdminMenu] Tu as été mute par un admin."));
        } else {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Mute OFF: " + target.getGameProfile().getName()));
            target.sendSystemMessage(Component.literal("[AdminMenu] Tu n'es plus mute."));
        }
    }

    /**
     * Returns false for any UUID that has never been toggled. onServerChat calls this.
     */
    public static boolean isMuted(UUID playerId) {
        return MUTED.getOrDefault(playerId, false);
    }

    public static DeathData getLastDeath(UUID playerId) {
        return LAST_DEATH.get(playerId);
    }

    public static void setSpeed(ServerPlayer sender, String targetName, int percent) {
        ServerPlayer target = resolve(sender, targetName);
        if (target == null) return;

        // Clamped to 10..300. For example, 500 becomes 300 and 5 becomes 10.
        percent = Math.max(10, Math.min(300, percent));

        // Base gameplay du joueur en Minecraft = 0.1
        final double base = 0.1D;
        // Example: 150% gives 0.1 * 1.5 = 0.15. Only the base value is replaced, so attribute
        // modifiers from effects still apply on top.
        double value = base * (percent / 100.0D);

        AttributeInstance inst = target.getAttribute(Attributes.MOVEMENT_SPEED);
        // If the attribute is missing, nothing changes and the sender gets no message.
        if (inst != null) {
            inst.setBaseValue(value);
            sender.sendSystemMessage(Component.literal("[AdminMenu] Speed " + target.getGameProfile().getName() + " = " + percent + "%"));
        }
    }

    public static void toggleFly(ServerPlayer sender, String targetName) {
        ServerPlayer target = resolve(sender, targetName);
        if (target == null) return;

        Abilities ab = target.getAbilities();
        boolean next = !ab.mayfly;
        ab.mayfly = next;

        // Removing flight permission also ends any flight in progress, so the player is not left
        // hovering.
        if (!next) ab.flying = false;

        // Sends the changed abilities to the client.
        target.onUpdateAbilities();
        sender.sendSystemMessage(Component.literal("[AdminMenu] Fly " + (next ? "ON" : "OFF") + ": " + target.getGameProfile().getName()));
    }

    public static void setHealth(ServerPlayer sender, String targetName, int halfHearts) {
        ServerPlayer target = resolve(sender, targetName);
        if (target == null) return;

        halfHearts = Math.max(2, Math.min(80, halfHearts)); // 1 -> 40 coeurs
        // Example: 7 becomes 3.5f, and 100 clamps to 80, which gives 40f.
        float hp = halfHearts / 2.0f;

        // Capped at the target's max health, so 40f on a player with max 20 sets 20.
        target.setHealth(Math.min(hp, target.getMaxHealth()));
        sender.sendSystemMessage(Component.literal("[AdminMenu] HP set: " + target.getGameProfile().getName()));
    }

    public static void setFood(ServerPlayer sender, String targetName, int foodLevel) {
        ServerPlayer target = resolve(sender, targetName);
        if (target == null) return;

        // Clamped to 0..20, so -5 sets 0.
        foodLevel = Math.max(0, Math.min(20, foodLevel));
        target.getFoodData().setFoodLevel(foodLevel);
        sender.sendSystemMessage(Component.literal("[AdminMenu] Food set: " + target.getGameProfile().getName()));
    }

    // ============================================================
    // Ticks / events
    // ============================================================

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        // Only server-side players are handled. Client-side ticks return here.
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;

        FrozenData data = FROZEN.get(sp.getUUID());
        if (data == null) return;

        String dim = sp.level().dimension().location().toString();
        // After a dimension change the player is pinned again at the arrival spot rather than
        // pulled back across dimensions, and this tick does no teleport.
        if (!dim.equals(data.dimensionKey())) {
            // si dimension changée, on refige à la nouvelle position
            FROZEN.put(sp.getUUID(), new FrozenData(sp.position(), sp.getYRot(), sp.getXRot(), dim));
            return;
        }

        // Velocity is zeroed and the stored pose restored after every tick, so any movement made
        // during the tick is undone.
        sp.setDeltaMovement(Vec3.ZERO);
        sp.teleportTo(sp.serverLevel(), data.pos().x, data.pos().y, data.pos().z, data.yRot(), data.xRot());
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent e) {
        if (!(e.getPlayer() instanceof ServerPlayer sp)) return;
        // Chat from unmuted players passes through untouched.
        if (!ServerAdminState.isMuted(sp.getUUID())) return;

        // Cancelling stops the message from being broadcast, and only the muted player gets a
        // notice.
        e.setCanceled(true);
        sp.sendSystemMessage(Component.literal("[AdminMenu] Tu es mute."));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // Vanish : retrait TAB aussi pour les joueurs arrivés après
        for (ServerPlayer other : sp.server.getPlayerList().getPlayers()) {
            // The newcomer receives a tab removal for each player already vanished. This handler
            // sends nothing to players who were already online.
            if (other != sp && VANISH.getOrDefault(other.getUUID(), false)) sendTabRemove(sp, other);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // Each death overwrites the previous entry with the dimension string, position and
        // rotation at the time of death.
        LAST_DEATH.put(sp.getUUID(),
                new DeathData(sp.level().dimension().location().toString(), sp.position(), sp.getYRot(), sp.getXRot()));
    }

    // ============================================================
    // Helpers
    // ============================================================

    private static ServerPlayer resolve(ServerPlayer sender, String targetName) {
        // A null sender returns silently, since there is no one to send an error to.
        if (sender == null) return null;
        if (targetName == null || targetName.isBlank()) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Cible invalide."));
            return null;
        }
        MinecraftServer server = sender.getServer();
        if (server == null) return null;

        // Only online players are found. An offline name produces the "not found" message.
        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);
        if (target == null) {
            sender.sendSystemMessage(Component.literal("[AdminMenu] Joueur introuvable: " + targetName));
            return null;
        }
        return target;
    }
}
