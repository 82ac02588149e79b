// Stand-in for Forge's net.minecraftforge.common.BiomeDictionary: named types per biome key.
package net.minecraftforge.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.RegistryKey;
import net.minecraft.world.biome.Biome;

public final class BiomeDictionary {
    private static final Map<RegistryKey<Biome>, Set<Type>> TYPES = new ConcurrentHashMap<>();

    private BiomeDictionary() { }

    /**
     * Unlike Forge's Type, this one has no predefined named constants, so every type comes from
     * getType.
     */
    public static final class Type {
        private static final Map<String, Type> BY_NAME = new ConcurrentHashMap<>();
        private final String name;

        private Type(String name) {
            this.name = name;
        }

        /** The type of that name, made on first use. */
        public static Type getType(String name) {
            return BY_NAME.computeIfAbsent(name.toUpperCase(), Type::new);
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static void addTypes(RegistryKey<Biome> biome, Type... types) {
        TYPES.computeIfAbsent(biome, k -> Collections.synchronizedSet(new LinkedHashSet<>())).addAll(Arrays.asList(types));
    }

    public static Set<Type> getTypes(RegistryKey<Biome> biome) {
        Set<Type> types = TYPES.get(biome);
        return types == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(types));
    }

    public static boolean hasType(RegistryKey<Biome> biome, Type type) {
        return getTypes(biome).contains(type);
    }
}
