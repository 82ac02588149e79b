// Stand-in for Minecraft's net.minecraft.util.RegistryKey: an interned (registry, id) pair.
package net.minecraft.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.registry.Registry;

public final class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> KEYS = new ConcurrentHashMap<>();

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends Registry<T>> registry, ResourceLocation id) {
        return create(registry.location, id);
    }

    /** Key naming a registry itself, in the root registry minecraft:root. */
    public static <T> RegistryKey<Registry<T>> getOrCreateRootKey(ResourceLocation id) {
        return create(new ResourceLocation("minecraft", "root"), id);
    }

    @SuppressWarnings("unchecked")
    private static <T> RegistryKey<T> create(ResourceLocation registry, ResourceLocation id) {
        return (RegistryKey<T>) KEYS.computeIfAbsent(registry + "/" + id, k -> new RegistryKey<>(registry, id));
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
