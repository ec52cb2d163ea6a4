// Stand-in for Minecraft 1.21.1's SwordItem: only its type matters to the item spawner's filters.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) {
        super(properties);
    }
}
