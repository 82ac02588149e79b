// Stand-in for Minecraft's net.minecraft.world.biome.provider.OverworldBiomeProvider: Forge's BiomeManager lists, by zone and cell.
package net.minecraft.world.biome.provider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.SimplexNoiseGenerator;
import net.minecraftforge.common.BiomeManager;

public class OverworldBiomeProvider extends BiomeProvider {
    public static final Codec<OverworldBiomeProvider> CODEC = new Codec<OverworldBiomeProvider>() { };
    /** Climate zone and biome cell sizes in blocks. */
    private static final int ZONE = 1024;
    private static final int CELL = 256;
    private static final BiomeManager.BiomeType[] ZONES = {
            BiomeManager.BiomeType.DESERT, BiomeManager.BiomeType.WARM, BiomeManager.BiomeType.COOL, BiomeManager.BiomeType.ICY};

    private final Registry<Biome> registry;
    private final long seed;
    private final Map<BiomeManager.BiomeType, List<Biome>> zoneBiomes = new EnumMap<>(BiomeManager.BiomeType.class);
    private final Map<BiomeManager.BiomeType, List<Integer>> zoneWeights = new EnumMap<>(BiomeManager.BiomeType.class);

    public OverworldBiomeProvider(Registry<Biome> registry, long seed) {
        super(entries(registry).stream().map(b -> (Supplier<Biome>) () -> b));
        this.registry = registry;
        this.seed = seed;
        for (BiomeManager.BiomeType zone : ZONES) {
            List<Biome> biomes = new ArrayList<>();
            List<Integer> weights = new ArrayList<>();
            for (BiomeManager.BiomeEntry entry : BiomeManager.getBiomes(zone)) {
                Biome biome = registry.func_82594_a(entry.getKey().getLocation());
                if (biome != null && entry.itemWeight > 0) {
                    biomes.add(biome);
                    weights.add(entry.itemWeight);
                }
            }
            zoneBiomes.put(zone, biomes);
            zoneWeights.put(zone, weights);
        }
    }

    private static List<Biome> entries(Registry<Biome> registry) {
        List<Biome> all = new ArrayList<>();
        for (BiomeManager.BiomeType zone : ZONES) {
            for (BiomeManager.BiomeEntry entry : BiomeManager.getBiomes(zone)) {
                all.add(registry.func_82594_a(entry.getKey().getLocation()));
            }
        }
        all.removeIf(Objects::isNull);
        return all;
    }

    @Override
    protected Codec<? extends BiomeProvider> func_230319_a_() {
        return CODEC;
    }

    @Override
    public BiomeProvider func_230320_a_(long seed) {
        return new OverworldBiomeProvider(registry, seed);
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z) {
        int bx = x << 2;
        int bz = z << 2;
        // A zone is hashed per 1024-block square and a weighted biome per 256-block cell; the real
        // provider runs the layered biome generator instead.
        long zoneHash = SimplexNoiseGenerator.hash(seed, Math.floorDiv(bx, ZONE), Math.floorDiv(bz, ZONE));
        BiomeManager.BiomeType zone = ZONES[(int) Math.floorMod(zoneHash, (long) ZONES.length)];
        List<Biome> biomes = zoneBiomes.get(zone);
        List<Integer> weights = zoneWeights.get(zone);
        int total = 0;
        for (int w : weights) total += w;
        long cell = SimplexNoiseGenerator.hash(seed + 1, Math.floorDiv(bx, CELL), Math.floorDiv(bz, CELL));
        int pick = (int) Math.floorMod(cell, (long) total);
        for (int i = 0; i < biomes.size(); i++) {
            pick -= weights.get(i);
            if (pick < 0) return biomes.get(i);
        }
        throw new IllegalStateException("No overworld biome for zone " + zone);
    }
}
