/*
 * Container for one submenu level: a required title plus an ordered, publicly mutable list of
 * entries filled by chained add calls.
 */
package com.example.adminmenu.client.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;

/** A submenu container with a header label and child entries. */
public final class MenuNode {
    public final Component title;
    public final List<MenuEntry> entries = new ArrayList<>();

    public MenuNode(Component title) {
        this.title = Objects.requireNonNull(title);
    }

    /**
     * Returns this so calls can chain; null entries are not rejected here.
     */
    public MenuNode add(MenuEntry entry) {
        entries.add(entry);
        return this;
    }

    public MenuNode addAll(List<? extends MenuEntry> list) {
        entries.addAll(list);
        return this;
    }
}
