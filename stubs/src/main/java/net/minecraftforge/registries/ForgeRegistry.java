// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Consumer<V> onAdd;

    public ForgeRegistry(ResourceLocation name, Consumer<V> onAdd) {
        this.name = name;
        this.onAdd = onAdd;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public synchronized void register(V value) {
        // Registration is never locked here, whereas Forge's registry refuses new entries once it
        // is frozen after the registry events.
        ResourceLocation id = value.getRegistryName();
        if (id == null) throw new IllegalArgumentException("Can't register an entry without a name in " + name);
        if (entries.containsKey(id)) throw new IllegalArgumentException("Duplicate entry " + id + " in " + name);
        entries.put(id, value);
        onAdd.accept(value);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return new LinkedHashSet<>(entries.keySet());
    }

    @Override
    public synchronized Collection<V> getValues() {
        return new ArrayList<>(entries.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
