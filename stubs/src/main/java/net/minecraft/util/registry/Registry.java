// Stand-in for Minecraft's net.minecraft.util.registry.Registry: ids to values, in registration order.
package net.minecraft.util.registry;

import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.Dimension;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;

public abstract class Registry<T> implements Iterable<T> {
    public static final RegistryKey<Registry<Biome>> field_239720_u_ =
            RegistryKey.getOrCreateRootKey(new ResourceLocation("worldgen/biome"));
    public static final RegistryKey<Registry<World>> WORLD_KEY =
            RegistryKey.getOrCreateRootKey(new ResourceLocation("dimension"));
    public static final RegistryKey<Registry<Dimension>> DIMENSION_KEY =
            RegistryKey.getOrCreateRootKey(new ResourceLocation("dimension"));
    /**
     * This registry starts empty here, whereas Minecraft fills it with the vanilla biome source
     * codecs when the class loads.
     */
    public static final Registry<Codec<? extends BiomeProvider>> field_239689_aA_ =
            new SimpleRegistry<>(RegistryKey.getOrCreateRootKey(new ResourceLocation("worldgen/biome_source")));

    private final RegistryKey<? extends Registry<T>> registryKey;

    protected Registry(RegistryKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    public RegistryKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }

    public static <V, T extends V> T func_218322_a(Registry<V> registry, ResourceLocation id, T value) {
        ((MutableRegistry<V>) registry).register(RegistryKey.func_240903_a_(registry.registryKey, id), value,
                Lifecycle.stable());
        return value;
    }

    public Optional<T> func_241873_b(ResourceLocation id) {
        return Optional.ofNullable(func_82594_a(id));
    }

    public T func_243576_d(RegistryKey<T> key) {
        T value = func_230516_a_(key);
        if (value == null) throw new IllegalStateException("Missing: " + key);
        return value;
    }

    /** The value under that id, or null. */
    public abstract T func_82594_a(ResourceLocation id);

    /** The value under that key, or null. */
    public abstract T func_230516_a_(RegistryKey<T> key);

    /** The id of a registered value, or null. */
    public abstract ResourceLocation getKey(T value);

    public abstract Set<ResourceLocation> keySet();
}
