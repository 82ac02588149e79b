// Stand-in for Minecraft's net.minecraft.util.registry.SimpleRegistry.
package net.minecraft.util.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;

import com.mojang.serialization.Lifecycle;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;

public class SimpleRegistry<T> extends MutableRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public SimpleRegistry(RegistryKey<? extends Registry<T>> registryKey) {
        super(registryKey);
    }

    @Override
    public synchronized <V extends T> V register(RegistryKey<T> key, V value, Lifecycle lifecycle) {
        if (byId.containsKey(key.getLocation())) {
            throw new IllegalStateException("Duplicate registration for " + key.getLocation() + " in " + getRegistryKey());
        }
        return func_241874_a(OptionalInt.empty(), key, value, lifecycle);
    }

    @Override
    public synchronized <V extends T> V func_241874_a(OptionalInt index, RegistryKey<T> key, V value, Lifecycle lifecycle) {
        // The index argument is ignored, no numeric ids are kept and a null value is stored as
        // given; Minecraft's registry rejects null values and gives each entry a numeric id.
        T old = byId.put(key.getLocation(), value);
        if (old != null) ids.remove(old);
        ids.put(value, key.getLocation());
        return value;
    }

    @Override
    public synchronized T func_82594_a(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public T func_230516_a_(RegistryKey<T> key) {
        return func_82594_a(key.getLocation());
    }

    @Override
    public synchronized ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(byId.values()).iterator();
    }
}
