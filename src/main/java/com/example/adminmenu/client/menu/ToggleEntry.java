/*
 * Row for a boolean setting read and written through callbacks; activation, Left and Right all
 * flip it, and the hint shows ON or OFF.
 */
package com.example.adminmenu.client.menu;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** Boolean value toggled by activation or Left/Right. */
public final class ToggleEntry implements MenuEntry {
    private final Component label;
    private final Supplier<Boolean> getter;
    private final Consumer<Boolean> setter;
    private final String stableId;

    public ToggleEntry(Component label, Supplier<Boolean> getter, Consumer<Boolean> setter, String stableId) {
        this.label  = Objects.requireNonNull(label);
        this.getter = Objects.requireNonNull(getter);
        this.setter = Objects.requireNonNull(setter);
        this.stableId = stableId == null ? label.getString() : stableId;
    }

    @Override public Component label() { return label; }

    @Override public Component rightHint() {
        // Boolean.TRUE.equals treats a null from the getter as false, so the hint shows OFF
        // instead of throwing.
        boolean v = Boolean.TRUE.equals(getter.get());
        return Component.literal(v ? "ON" : "OFF");
    }

    @Override public boolean isSelectable() { return true; }

    @Override public void onLeft() { toggle(); }
    @Override public void onRight() { toggle(); }
    @Override public void onActivate() { toggle(); }

    private void toggle() {
        // The current value is read on each toggle rather than cached, so a null reading flips to
        // true and changes made elsewhere are respected.
        boolean v = Boolean.TRUE.equals(getter.get());
        setter.accept(!v);
    }

    @Override public String stableId() { return stableId; }
}
