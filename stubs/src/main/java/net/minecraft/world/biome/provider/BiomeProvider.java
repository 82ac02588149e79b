// Stand-in for Minecraft's net.minecraft.world.biome.provider.BiomeProvider: which biome lies where.
package net.minecraft.world.biome.provider;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.world.biome.Biome;

public abstract class BiomeProvider {
    protected final List<Biome> biomes;

    protected BiomeProvider(Stream<Supplier<Biome>> biomes) {
        this.biomes = biomes.map(Supplier::get).distinct().collect(Collectors.toList());
    }

    /** Every biome this source can give. */
    public List<Biome> getBiomes() {
        return biomes;
    }

    protected abstract Codec<? extends BiomeProvider> func_230319_a_();

    public abstract BiomeProvider func_230320_a_(long seed);

    /** The biome at quarter-block (4x4x4) coordinates. */
    public abstract Biome func_225526_b_(int x, int y, int z);
}
