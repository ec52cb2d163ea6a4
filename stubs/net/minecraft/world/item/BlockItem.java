// Stand-in for Minecraft 1.21.1's BlockItem: only its type matters to the item spawner's filters.
package net.minecraft.world.item;

public class BlockItem extends Item {
    public BlockItem(Item.Properties properties) {
        super(properties);
    }
}
