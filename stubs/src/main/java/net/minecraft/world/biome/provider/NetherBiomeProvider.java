// Stand-in for Minecraft's net.minecraft.world.biome.provider.NetherBiomeProvider: the five vanilla Nether biomes, by cells.
package net.minecraft.world.biome.provider;

import java.util.Arrays;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.SimplexNoiseGenerator;

public class NetherBiomeProvider extends BiomeProvider {
    public static final Codec<NetherBiomeProvider> CODEC = new Codec<NetherBiomeProvider>() { };
    private static final String[] BIOMES = {
            "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas"};
    /** Cell size in blocks. */
    private static final int CELL = 128;

    private final Registry<Biome> registry;
    private final long seed;

    public NetherBiomeProvider(Registry<Biome> registry, long seed) {
        super(Arrays.stream(BIOMES).map(id -> (Supplier<Biome>) () -> registry.func_82594_a(new ResourceLocation(id))));
        this.registry = registry;
        this.seed = seed;
    }

    @Override
    protected Codec<? extends BiomeProvider> func_230319_a_() {
        return CODEC;
    }

    @Override
    public BiomeProvider func_230320_a_(long seed) {
        return new NetherBiomeProvider(registry, seed);
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z) {
        long h = SimplexNoiseGenerator.hash(seed, Math.floorDiv(x << 2, CELL), Math.floorDiv(z << 2, CELL));
        // The biome is an equal-odds pick per 128-block cell from a hash; the real provider picks
        // the nearest multi-noise climate point.
        return biomes.get((int) Math.floorMod(h, (long) biomes.size()));
    }
}
