/*
 * Menu row with two callbacks: activation runs the main action and Right runs a second one, while
 * Left does nothing; the confirm flag is only exposed to callers.
 */
package com.example.adminmenu.client.menu;

import java.util.Objects;

import net.minecraft.network.chat.Component;

/** Item give/add row. Mirrors ActionEntry but has a separate action for Right. */
public final class ItemGiveEntry implements MenuEntry {
    private final Component label;
    private final Component hint;
    private final Runnable   onActivate;
    private final Runnable   onRight;
    private final boolean    confirm;
    private final String     stableId;

    public ItemGiveEntry(Component label,
                         Component hint,
                         Runnable onActivate,
                         Runnable onRight,
                         boolean confirm,
                         String stableId) {
        this.label      = Objects.requireNonNull(label);
        // A null hint becomes an empty component, so rightHint never returns null.
        this.hint       = hint == null ? Component.empty() : hint;
        this.onActivate = Objects.requireNonNull(onActivate);
        // A null Right action becomes a no-op, so onRight can always be called without a null
        // check.
        this.onRight    = onRight == null ? () -> {} : onRight;
        this.confirm    = confirm;
        // Without an explicit id, the label's plain text serves as the key.
        this.stableId   = stableId == null ? label.getString() : stableId;
    }

    public boolean requiresConfirm() { return confirm; }

    @Override public Component label() { return label; }
    @Override public Component rightHint() { return hint; }
    @Override public boolean isSelectable() { return true; }
    @Override public void onLeft() { /* no-op */ }
    @Override public void onRight() { onRight.run(); }
    @Override public void onActivate() { onActivate.run(); }
    @Override public String stableId() { return stableId; }
}
