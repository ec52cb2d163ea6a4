package com.example.adminmenu.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiny, data-driven menu model.
 *
 * Each Category has a title and a list of entries.
 * Each Entry has a label and an onActivate action.
 */
public final class MenuModel {

    public static final int ITEMS_PER_PAGE = 10;

    private MenuModel() {}

    public static final class Category {
        public final String title;
        public final List<Entry> entries = new ArrayList<>();

        public Category(String title) {
            this.title = title;
        }

        /** Convenience adder */
        public Category add(String label, Runnable onActivate) {
            entries.add(new Entry(label, onActivate));
            return this;
        }
    }

    public static final class Entry {
        public final String label;
        public final Runnable onActivate;

        public Entry(String label, Runnable onActivate) {
            this.label = label;
            this.onActivate = onActivate;
        }
    }
}
