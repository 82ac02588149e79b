// Stand-in for Minecraft's net.minecraft.world.biome.provider.EndBiomeProvider: vanilla's End zones by island height.
package net.minecraft.world.biome.provider;

import java.util.Arrays;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.SimplexNoiseGenerator;

public class EndBiomeProvider extends BiomeProvider {
    public static final Codec<EndBiomeProvider> CODEC = new Codec<EndBiomeProvider>() { };

    private final Registry<Biome> registry;
    private final long seed;
    private final SimplexNoiseGenerator islands;
    private final Biome theEnd;
    private final Biome highlands;
    private final Biome midlands;
    private final Biome barrens;
    private final Biome smallIslands;

    public EndBiomeProvider(Registry<Biome> registry, long seed) {
        super(Arrays.stream(new String[]{"the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens"})
                .map(id -> (Supplier<Biome>) () -> registry.func_82594_a(new ResourceLocation(id))));
        this.registry = registry;
        this.seed = seed;
        this.islands = new SimplexNoiseGenerator(seed);
        this.theEnd = registry.func_82594_a(new ResourceLocation("the_end"));
        this.highlands = registry.func_82594_a(new ResourceLocation("end_highlands"));
        this.midlands = registry.func_82594_a(new ResourceLocation("end_midlands"));
        this.barrens = registry.func_82594_a(new ResourceLocation("end_barrens"));
        this.smallIslands = registry.func_82594_a(new ResourceLocation("small_end_islands"));
    }

    /**
     * The outer islands' height at a block column: above 40 the highlands, 0 to 40 the midlands,
     * -20 to 0 the barrens, below -20 only small islands.
     */
    public static float getIslandHeight(SimplexNoiseGenerator noise, int blockX, int blockZ) {
        // This is one scaled noise sample; the real height sums falloff over nearby island cells,
        // so zone shapes differ from vanilla.
        return (float) (noise.getValue(blockX / 320.0, blockZ / 320.0) * 110.0 + 5.0);
    }

    public SimplexNoiseGenerator getIslandNoise() {
        return islands;
    }

    @Override
    protected Codec<? extends BiomeProvider> func_230319_a_() {
        return CODEC;
    }

    @Override
    public BiomeProvider func_230320_a_(long seed) {
        return new EndBiomeProvider(registry, seed);
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z) {
        int bx = x << 2;
        int bz = z << 2;
        if ((long) bx * bx + (long) bz * bz <= 1024L * 1024L) return theEnd;
        float h = getIslandHeight(islands, bx, bz);
        if (h > 40.0F) return highlands;
        if (h >= 0.0F) return midlands;
        return h < -20.0F ? smallIslands : barrens;
    }
}
