// Stand-in for Minecraft 1.21.1's BowItem: only its type matters to the item spawner's filters.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}
