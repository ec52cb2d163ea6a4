// Stand-in for Minecraft 1.21.1's BuiltInRegistries: a few vanilla items (one or more for each spawner filter) and the menus.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public final class BuiltInRegistries {
    /**
     * Unknown ids give null from this ITEM registry, while the real item registry falls back to
     * air, which is absent here.
     */
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final MappedRegistry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU);

    static {
        item("stone", new BlockItem(new Item.Properties()));
        item("dirt", new BlockItem(new Item.Properties()));
        item("bread", new Item(new Item.Properties().food(new FoodProperties(5, 6.0f))));
        item("apple", new Item(new Item.Properties().food(new FoodProperties(4, 2.4f))));
        item("diamond_pickaxe", new DiggerItem(new Item.Properties()));
        item("iron_shovel", new DiggerItem(new Item.Properties()));
        item("diamond_sword", new SwordItem(new Item.Properties()));
        item("bow", new BowItem(new Item.Properties()));
        item("crossbow", new CrossbowItem(new Item.Properties()));
        item("diamond_chestplate", new ArmorItem(new Item.Properties()));
        item("diamond", new Item(new Item.Properties()));
        item("netherite_ingot", new Item(new Item.Properties()));
    }

    private static void item(String path, Item item) {
        ITEM.register(ResourceLocation.withDefaultNamespace(path), item);
    }

    private BuiltInRegistries() {
    }
}
