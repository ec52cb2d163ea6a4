// Stand-in for Minecraft 1.21.1's Container: numbered slots of items.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * This stub gives an empty default, while Minecraft's Container leaves it abstract.
     */
    default void setChanged() {
    }

    void clearContent();
}
