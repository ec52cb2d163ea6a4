/*
 * Menu row that runs a fixed action when activated and ignores Left and Right; the confirm flag is
 * only reported through requiresConfirm, so asking for confirmation is up to the caller.
 */
package com.example.adminmenu.client.menu;

import java.util.Objects;

import net.minecraft.network.chat.Component;

/** Clickable action row. */
public final class ActionEntry implements MenuEntry {
    private final Component label;
    private final Component hint;
    private final Runnable action;

    // Optional confirm flag
    private final boolean confirm;

    /** Optional stable key; defaults to the label text */
    private final String stableId;

    public ActionEntry(Component label, Component hint, Runnable action, boolean confirm, String stableId) {
        this.label = Objects.requireNonNull(label);
        this.hint = hint == null ? Component.empty() : hint;
        this.action = Objects.requireNonNull(action);
        this.confirm = confirm;
        // A null id falls back to the label's plain text, so a row labelled Heal gets the id Heal,
        // and two rows with the same text share an id.
        this.stableId = stableId == null ? label.getString() : stableId;
    }

    public boolean requiresConfirm() { return confirm; }

    @Override public Component label() { return label; }
    @Override public Component rightHint() { return hint; }
    @Override public boolean isSelectable() { return true; }
    @Override public void onLeft() { /* no-op */ }
    @Override public void onRight() { /* no-op */ }
    @Override public void onActivate() { action.run(); }
    @Override public String stableId() { return stableId; }
}
