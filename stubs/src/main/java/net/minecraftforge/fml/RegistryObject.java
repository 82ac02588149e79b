// Stand-in for Forge's net.minecraftforge.fml.RegistryObject: resolves once the registry event has made the entry.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    public RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Stores the given value directly, where Forge's looks the id up in a registry.
     */
    @SuppressWarnings("unchecked")
    public void updateReference(Object value) {
        this.value = (T) value;
    }
}
