// Stand-in for Minecraft 1.21.1's DataComponents: the one component the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;

public final class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>() {
    };

    private DataComponents() {
    }
}
