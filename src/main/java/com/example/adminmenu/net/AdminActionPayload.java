/*
 * Carries an admin action request from client to server as four strings: an action code, a menu
 * category, an entry and a target. The factory methods fix how each action packs its arguments, so
 * the receiving side must read entry and target with the same meaning for each action. Fields an
 * action does not use are sent as empty strings.
 */
package com.example.adminmenu.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AdminActionPayload(String action, String category, String entry, String target) implements CustomPacketPayload {
	public static final Type<AdminActionPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("adminmenu", "admin_action"));

	/**
	 * Writes and reads the four fields as UTF-8 strings in constructor order; reordering one
	 * getter pair without the constructor would swap fields on the wire.
	 */
	public static final StreamCodec<ByteBuf, AdminActionPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8,
			AdminActionPayload::action,
			ByteBufCodecs.STRING_UTF8,
			AdminActionPayload::category,
			ByteBufCodecs.STRING_UTF8,
			AdminActionPayload::entry,
			ByteBufCodecs.STRING_UTF8,
			AdminActionPayload::target,
			AdminActionPayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	/**
	 * Repeats the player name in both entry and target.
	 */
	public static AdminActionPayload tpToPlayer(String targetPlayer) {
		return new AdminActionPayload("TP_TO", "Players", targetPlayer, targetPlayer);
	}

	public static AdminActionPayload tpHere(String sourcePlayer) {
		return new AdminActionPayload("TP_HERE", "Players", sourcePlayer, sourcePlayer);
	}

	public static AdminActionPayload tpPlayerToPlayer(String sourcePlayer, String targetPlayer) {
		return new AdminActionPayload("TP_P2P", "Players", sourcePlayer, targetPlayer);
	}

	public static AdminActionPayload heal(String player) {
		return new AdminActionPayload("HEAL", "Players", player, player);
	}

	public static AdminActionPayload feed(String player) {
		return new AdminActionPayload("FEED", "Players", player, player);
	}

	/**
	 * Unlike most player actions, entry carries the mode and target carries the player.
	 */
	public static AdminActionPayload gamemode(String player, String mode) {
		return new AdminActionPayload("GAMEMODE", "Players", mode, player);
	}

	/**
	 * Entry is empty; only target names the player.
	 */
	public static AdminActionPayload clearInv(String player) {
		return new AdminActionPayload("CLEAR_INV", "Players", "", player);
	}

	public static AdminActionPayload kill(String player) {
		return new AdminActionPayload("KILL", "Players", "", player);
	}

	/**
	 * World actions leave target empty, and the argument travels in entry.
	 */
	public static AdminActionPayload weather(String mode) {
		return new AdminActionPayload("WEATHER", "World", mode, "");
	}

	/**
	 * Sends the tick count as decimal text, so 6000 becomes "6000".
	 */
	public static AdminActionPayload setTime(int ticks) {
		return new AdminActionPayload("SET_TIME", "World", Integer.toString(ticks), "");
	}

	public static AdminActionPayload toggleGamerule(String gameruleName) {
		return new AdminActionPayload("TOGGLE_GR", "World", gameruleName, "");
	}

	/**
	 * Here target holds the count, not a player: giveSelf("minecraft:stone", 64) yields entry
	 * "minecraft:stone" and target "64".
	 */
	public static AdminActionPayload giveSelf(String itemId, int count) {
		return new AdminActionPayload("GIVE_SELF", "Items", itemId, Integer.toString(count));
	}

	/**
	 * Packs item and count into entry with a pipe, as in "minecraft:stone|64", so target stays
	 * free for the player name.
	 */
	public static AdminActionPayload giveTo(String targetPlayer, String itemId, int count) {
		return new AdminActionPayload("GIVE_TO", "Items", itemId + "|" + count, targetPlayer);
	}

	public static AdminActionPayload invSee(String targetPlayer) {
		return new AdminActionPayload("INVSEE", "Players", "", targetPlayer);
	}

	public static AdminActionPayload enderSee(String targetPlayer) {
		return new AdminActionPayload("ENDERSEE", "Players", "", targetPlayer);
	}

	/**
	 * Acts on no single player, so entry and target are both empty.
	 */
	public static AdminActionPayload healAll() {
		return new AdminActionPayload("HEAL_ALL", "Players", "", "");
	}

	public static AdminActionPayload feedAll() {
		return new AdminActionPayload("FEED_ALL", "Players", "", "");
	}

	public static AdminActionPayload bringAllToMe() {
		return new AdminActionPayload("BRING_ALL", "Players", "", "");
	}

	public static AdminActionPayload freezeToggle(String targetPlayer) {
		return new AdminActionPayload("FREEZE_TOGGLE", "Players", "", targetPlayer);
	}

	public static AdminActionPayload vanishToggle(String targetPlayer) {
		return new AdminActionPayload("VANISH_TOGGLE", "Players", "", targetPlayer);
	}

	public static AdminActionPayload requestPlayerInfo(String targetPlayer) {
		return new AdminActionPayload("REQ_INFO", "Players", "", targetPlayer);
	}

	public static AdminActionPayload requestLogs() {
		return new AdminActionPayload("REQ_LOGS", "Logs", "", "");
	}

	/**
	 * A null reason is sent as an empty string, as in ban below.
	 */
	public static AdminActionPayload kick(String targetPlayer, String reason) {
		return new AdminActionPayload("KICK", "Players", reason == null ? "" : reason, targetPlayer);
	}

	public static AdminActionPayload ban(String targetPlayer, String reason) {
		return new AdminActionPayload("BAN", "Players", reason == null ? "" : reason, targetPlayer);
	}

	public static AdminActionPayload muteToggle(String targetPlayer) {
		return new AdminActionPayload("MUTE_TOGGLE", "Players", "", targetPlayer);
	}

	/**
	 * Passes the already encoded waypoint text through unchanged in entry.
	 */
	public static AdminActionPayload tpWaypoint(String encoded) {
		return new AdminActionPayload("TP_WAYPOINT", "Teleport", encoded, "");
	}

	public static AdminActionPayload tpLastDeath(String targetPlayer) {
		return new AdminActionPayload("TP_LAST_DEATH", "Teleport", "", targetPlayer == null ? "@s" : targetPlayer);
	}

	public static AdminActionPayload tpRandom(int radius) {
		return new AdminActionPayload("TP_RANDOM", "Teleport", Integer.toString(radius), "@s");
	}

	public static AdminActionPayload setSpeed(String targetPlayer, int percent) {
		return new AdminActionPayload("SET_SPEED", "Players", Integer.toString(percent), targetPlayer);
	}

	public static AdminActionPayload toggleFly(String targetPlayer) {
		return new AdminActionPayload("TOGGLE_FLY", "Players", "", targetPlayer);
	}

	/**
	 * Entry carries the half-heart count as text, so 20 becomes "20".
	 */
	public static AdminActionPayload setHealth(String targetPlayer, int halfHearts) {
		return new AdminActionPayload("SET_HP", "Players", Integer.toString(halfHearts), targetPlayer);
	}

	public static AdminActionPayload setFood(String targetPlayer, int foodLevel) {
		return new AdminActionPayload("SET_FOOD", "Players", Integer.toString(foodLevel), targetPlayer);
	}

	/**
	 * Kit actions put the kit name in entry and send a null name as an empty string; kitList sends
	 * no arguments.
	 */
	public static AdminActionPayload kitSave(String kitName) {
		return new AdminActionPayload("KIT_SAVE", "Kits", kitName == null ? "" : kitName, "");
	}

	public static AdminActionPayload kitApply(String kitName, String targetPlayer) {
		return new AdminActionPayload("KIT_APPLY", "Kits", kitName == null ? "" : kitName, targetPlayer);
	}

	public static AdminActionPayload kitList() {
		return new AdminActionPayload("KIT_LIST", "Kits", "", "");
	}
}
