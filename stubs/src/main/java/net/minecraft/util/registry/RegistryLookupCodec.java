// Stand-in for Minecraft's net.minecraft.util.registry.RegistryLookupCodec: a codec field that injects a registry.
package net.minecraft.util.registry;

import com.mojang.serialization.MapCodec;

import net.minecraft.util.RegistryKey;

public final class RegistryLookupCodec<E> extends MapCodec<Registry<E>> {
    public final RegistryKey<? extends Registry<E>> registryKey;

    private RegistryLookupCodec(RegistryKey<? extends Registry<E>> registryKey) {
        super("registry");
        this.registryKey = registryKey;
    }

    public static <E> RegistryLookupCodec<E> func_244331_a(RegistryKey<? extends Registry<E>> registryKey) {
        return new RegistryLookupCodec<>(registryKey);
    }
}
