// Stand-in for Minecraft 1.21.1's ArmorItem: only its type matters to the item spawner's filters.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Item.Properties properties) {
        super(properties);
    }
}
