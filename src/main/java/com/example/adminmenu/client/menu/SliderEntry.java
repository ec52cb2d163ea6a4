/*
 * Integer setting shown as value plus unit and changed by Left and Right in fixed steps; it never
 * stores the number itself but reads it through the getter and writes through the setter on each
 * use.
 */
package com.example.adminmenu.client.menu;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** Numeric value adjusted by Left/Right, activating does nothing. */
public final class SliderEntry implements MenuEntry {
    private final Component label;
    private final int min, max, step;
    private final IntSupplier getter;
    private final Consumer<Integer> setter;
    private final String unit; // suffix shown after the value
    private final String stableId;

    public SliderEntry(Component label, int min, int max, int step,
                       IntSupplier getter, Consumer<Integer> setter, String unit, String stableId) {
        this.label  = Objects.requireNonNull(label);
        this.min    = min;
        this.max    = max;
        // Steps below 1 become 1, so a zero or negative step still moves the value.
        this.step   = Math.max(1, step);
        this.getter = Objects.requireNonNull(getter);
        this.setter = Objects.requireNonNull(setter);
        this.unit   = unit == null ? "" : unit;
        this.stableId = stableId == null ? label.getString() : stableId;
    }

    @Override public Component label() { return label; }

    @Override public Component rightHint() {
        int v = getter.getAsInt();
        // Only the displayed value is clamped; an out-of-range backing value stays as it is until
        // the next bump.
        v = Mth.clamp(v, min, max);
        return Component.literal(v + unit);
    }

    @Override public boolean isSelectable() { return true; }

    @Override public void onLeft() { bump(-step); }
    @Override public void onRight() { bump(step); }
    @Override public void onActivate() { /* no-op */ }

    private void bump(int delta) {
        int v = getter.getAsInt();
        // Clamping after adding keeps the range: with min 0, max 10, step 3 and value 9, Right
        // computes 12 and stores 10.
        v = Mth.clamp(v + delta, min, max);
        setter.accept(v);
    }

    @Override public String stableId() { return stableId; }
}
