/*
 * Row that opens a submenu: activation and Right both run the open callback, Left does nothing,
 * and the hint is a fixed arrow; the target supplier is only invoked when buildTarget is called,
 * and each call asks it again.
 */
package com.example.adminmenu.client.menu;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** A row that runs its open callback when activated or pressed Right. */
public final class SubMenuEntry implements MenuEntry {
    private final Component label;
    private final Supplier<MenuNode> target;
    private final Runnable openCallback;
    private final String stableId;

    public SubMenuEntry(Component label, Supplier<MenuNode> target, Runnable openCallback, String stableId) {
        this.label = Objects.requireNonNull(label);
        this.target = Objects.requireNonNull(target);
        // A null callback becomes a no-op, so activating such a row does nothing on its own.
        this.openCallback = openCallback == null ? () -> {} : openCallback;
        this.stableId = stableId == null ? label.getString() : stableId;
    }

    public MenuNode buildTarget() { return target.get(); }

    @Override public Component label() { return label; }
    @Override public Component rightHint() { return Component.literal(">"); }
    @Override public boolean isSelectable() { return true; }
    @Override public void onLeft() { /* no-op */ }
    @Override public void onRight() { openCallback.run(); }
    @Override public void onActivate() { openCallback.run(); }
    @Override public String stableId() { return stableId; }
}
