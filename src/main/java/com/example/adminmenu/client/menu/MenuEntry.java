package com.example.adminmenu.client.menu;

import net.minecraft.network.chat.Component;

public interface MenuEntry {
    Component label();

    /** Small hint on the right edge (e.g., "ON/OFF", ">"). */
    Component rightHint();

    /** Whether this entry can be selected. */
    boolean isSelectable();

    /** Left keypress (e.g., decrease) */
    void onLeft();

    /** Right keypress (e.g., increase) */
    void onRight();

    /** Entry activated */
    void onActivate();

    /** Whether this entry should appear in search results (default true). */
    default boolean isSearchable() { return true; }

    /** Stable key for persistence; defaults to label string. */
    default String stableId() { return label().getString(); }
}
