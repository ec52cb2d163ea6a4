// Stand-in for Minecraft 1.21.1's DiggerItem: only its type matters to the item spawner's filters.
package net.minecraft.world.item;

public class DiggerItem extends Item {
    public DiggerItem(Item.Properties properties) {
        super(properties);
    }
}
