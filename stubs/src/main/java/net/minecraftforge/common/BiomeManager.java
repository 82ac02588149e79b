// Stand-in for Forge's net.minecraftforge.common.BiomeManager: the weighted overworld biome list of each climate zone.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;

public final class BiomeManager {
    private static final Map<BiomeType, List<BiomeEntry>> BIOMES = new EnumMap<>(BiomeType.class);

    public enum BiomeType { DESERT, DESERT_LEGACY, WARM, COOL, ICY }

    static {
        for (BiomeType type : BiomeType.values()) BIOMES.put(type, new ArrayList<>());
        // Forge's vanilla defaults.
        add(BiomeType.DESERT, "desert", 30, "savanna", 20, "plains", 10);
        add(BiomeType.WARM, "forest", 10, "dark_forest", 10, "mountains", 10, "plains", 10, "birch_forest", 10, "swamp", 10);
        add(BiomeType.COOL, "forest", 10, "mountains", 10, "taiga", 10, "plains", 10);
        // No DESERT_LEGACY entries are added, so its list stays empty, unlike Forge, which gives
        // that zone a weighted default list too.
        add(BiomeType.ICY, "snowy_tundra", 30, "snowy_taiga", 10);
    }

    private BiomeManager() { }

    private static void add(BiomeType type, Object... idsAndWeights) {
        for (int i = 0; i < idsAndWeights.length; i += 2) {
            RegistryKey<Biome> key = RegistryKey.func_240903_a_(Registry.field_239720_u_,
                    new ResourceLocation("minecraft", (String) idsAndWeights[i]));
            addBiome(type, new BiomeEntry(key, (Integer) idsAndWeights[i + 1]));
        }
    }

    public static class BiomeEntry {
        public final int itemWeight;
        private final RegistryKey<Biome> key;

        public BiomeEntry(RegistryKey<Biome> key, int weight) {
            this.key = key;
            this.itemWeight = weight;
        }

        public RegistryKey<Biome> getKey() {
            return key;
        }
    }

    public static synchronized boolean addBiome(BiomeType type, BiomeEntry entry) {
        return BIOMES.get(type).add(entry);
    }

    public static synchronized List<BiomeEntry> getBiomes(BiomeType type) {
        return new ArrayList<>(BIOMES.get(type));
    }
}
