// Stand-in for Minecraft 1.21.1's Registry: the look-ups the mod and the host use.
package net.minecraft.core;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();
}
