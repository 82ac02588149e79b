// Stand-in for Minecraft's net.minecraft.util.registry.MutableRegistry.
package net.minecraft.util.registry;

import java.util.OptionalInt;

import com.mojang.serialization.Lifecycle;

import net.minecraft.util.RegistryKey;

public abstract class MutableRegistry<T> extends Registry<T> {
    protected MutableRegistry(RegistryKey<? extends Registry<T>> registryKey) {
        super(registryKey);
    }

    public abstract <V extends T> V register(RegistryKey<T> key, V value, Lifecycle lifecycle);

    /** Registers the value, replacing what the key held. */
    public abstract <V extends T> V func_241874_a(OptionalInt index, RegistryKey<T> key, V value, Lifecycle lifecycle);
}
