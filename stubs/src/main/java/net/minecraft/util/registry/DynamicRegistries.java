// Stand-in for Minecraft's net.minecraft.util.registry.DynamicRegistries: a server's own copies of the world-gen registries.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RegistryKey;

public class DynamicRegistries {
    private final Map<RegistryKey<?>, MutableRegistry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> MutableRegistry<E> func_243612_b(RegistryKey<? extends Registry<E>> key) {
        return (MutableRegistry<E>) registries.computeIfAbsent(key,
                k -> new SimpleRegistry<>((RegistryKey<? extends Registry<E>>) k));
    }
}
