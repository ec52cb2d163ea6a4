// Stand-in for Minecraft 1.21.1's MappedRegistry: entries in the order they were registered.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T register(ResourceLocation id, T value) {
        // A repeated id silently replaces the earlier value here; the real registry rejects
        // duplicates and registrations once frozen.
        byKey.put(ResourceKey.create(key, id), value);
        return value;
    }

    @Override
    public T get(ResourceLocation id) {
        return id == null ? null : byKey.get(ResourceKey.create(key, id));
    }

    @Override
    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceKey<T>, T> e : byKey.entrySet()) {
            if (e.getValue() == value) return e.getKey().location();
        }
        return null;
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byKey.entrySet();
    }
}
